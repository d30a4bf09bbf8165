/*
 * Runs each listed client driver in its own JVM and judges it only by its console log. Each CSV
 * row gives the mode, a pass marker and a completion marker. The run must end within six minutes,
 * print neither FAIL nor Exception, and print both markers.
 */
package com.solbero.tendaysend;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The client acceptance drivers the code carries, each started as the README starts the
 * mod, in the dedicated acceptance save, with ECHO_VISUAL_ACCEPTANCE set to its mode.
 */
class AcceptanceTest {
    @ParameterizedTest
    @CsvSource({
            "ui, ECHO_UI_LANGUAGE_SWITCH PASS, ECHO_UI_VISUAL_ACCEPTANCE_COMPLETE",
            "devices, ECHO_DEVICE_SIGNAL PASS, ECHO_DEVICES_VISUAL_COMPLETE",
            "train, TRAIN_INVITATION PASS, TRAIN_VISUAL_COMPLETE",
            "records, ECHO_COMBAT_VERIFY PASS, ECHO_RECORDS_VISUAL_ACCEPTANCE_COMPLETE",
            "environment, ECHO_ENVIRONMENT, ECHO_ENVIRONMENT_VISUAL_COMPLETE",
            "1, VISUAL_CAPTURE, ECHO_VISUAL_ACCEPTANCE_COMPLETE",
            "morph, MORPH_CLIENT_SYNC PASS, SOUL_MORPH_VISUAL_COMPLETE"})
    void driverRunsToCompletion(String mode, String pass, String complete) throws Exception {
        // A fresh temporary working directory for each mode keeps the runs' files apart. It is
        // deleted before the assertions run, so a failing mode leaves no files behind.
        Path dir = Files.createTempDirectory("acceptance-" + mode);
        Path log = dir.resolve("out.txt");
        // The child reuses this JVM's java binary and classpath and starts the client main class
        // with the argument echo-visual-acceptance. Its stdout and stderr both go into out.txt.
        ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main", "echo-visual-acceptance")
                .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(log.toFile());
        builder.environment().put("ECHO_VISUAL_ACCEPTANCE", mode);
        Process process = builder.start();
        // Input stays open, so only the driver's own stop ends the run.
        boolean ended = process.waitFor(6, TimeUnit.MINUTES);
        // A run still going after six minutes is killed, and ended stays false for the first
        // assertion.
        if (!ended) process.destroyForcibly();
        String out = Files.readString(log, StandardCharsets.UTF_8);
        process.getOutputStream().close();
        try (var files = Files.walk(dir)) {
            // Reverse order lists children before their directories, so each directory is already
            // empty when it is deleted.
            files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        assertTrue(ended, mode + " did not stop:\n" + tail(out));
        // Any FAIL or Exception anywhere in the log fails the mode, even when both markers appear.
        assertFalse(out.contains("FAIL") || out.contains("Exception"), tail(out));
        assertTrue(out.contains(pass) && out.contains(complete), tail(out));
    }

    /**
     * Keeps the last 3000 characters, or all of a shorter log, for the failure message.
     */
    static String tail(String out) { return out.substring(Math.max(0, out.length() - 3000)); }
}
