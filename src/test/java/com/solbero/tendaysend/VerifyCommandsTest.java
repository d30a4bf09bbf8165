/*
 * Runs each verification command as the session's current player and checks the chat lines it
 * printed.
 */
package com.solbero.tendaysend;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** The development checks the code carries, typed as commands by the operator. */
class VerifyCommandsTest {
    /**
     * Counts messages first, so only the lines added by this command and the two ticks after it
     * are returned, joined by newlines; the command's result must be 1.
     */
    static String run(String command) {
        ServerPlayer player = Host.session().current();
        int before = player.messages.size();
        assertEquals(1, player.runCommand(command), command);
        Host.ticks(2);
        return String.join("\n", player.messages.subList(before, player.messages.size()));
    }

    @Test
    void echoVerifyPasses() {
        assertTrue(run("echo_verify").contains("ECHO_VERIFY PASS"));
    }

    @Test
    void environmentFindsFourBiomesOnSolidTerrain() {
        String out = run("echo_verify_environment");
        assertTrue(out.contains("ECHO_ENVIRONMENT PASS"), out);
        // split yields one more piece than there are markers, so exactly four biome lines give
        // five pieces and 5 - 1 = 4.
        assertEquals(4, out.split("ECHO_ENVIRONMENT biome=").length - 1);
    }

    @Test
    void buildingsAreQueued() {
        assertTrue(run("echo_verify_buildings").contains("Queued isolated development structures"));
    }
}
