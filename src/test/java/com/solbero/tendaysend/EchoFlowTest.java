package com.solbero.tendaysend;

import static org.junit.jupiter.api.Assertions.*;

import com.solbero.tendaysend.client.ClientHooks;
import com.solbero.tendaysend.client.screen.*;
import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.echo.EchoCategory;
import com.solbero.tendaysend.echo.EchoType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.*;
import org.lwjgl.glfw.GLFW;

/** Jobs 2, 3, 4 and 24 as the player drives them: screens, keys and clicks on the stand-in client. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EchoFlowTest {
    static Minecraft mc() { return Host.session().minecraft(); }
    static ServerPlayer player() { return Host.session().current(); }

    /** Clicks the centre of the widget whose label contains the text. */
    static void click(String label) {
        for (var child : mc().f_91080_.m_6702_())
            if (child instanceof AbstractWidget w && w.m_6035_().getString().contains(label)) {
                mc().clickMouse(w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0, 0);
                Host.ticks(3);
                return;
            }
        fail("no widget " + label + " on " + mc().f_91080_);
    }

    static void key(int key) { mc().pressKey(key); mc().releaseKey(key); Host.ticks(3); }

    @Test @Order(1)
    void firstChoiceHoldsThePlayerThenGrantsAnEchoFromThePool() {
        Host.ticks(41);
        assertInstanceOf(ChoiceScreen.class, mc().f_91080_);
        float health = player().m_21223_();
        assertFalse(player().m_6469_(player().m_269291_().m_269264_(), 4.0F) && player().m_21223_() < health, "no damage before choosing");
        click("先活下去");
        assertTrue(EchoData.hasChosen(player()));
        assertEquals(EchoCategory.SURVIVAL, EchoData.initial(player()).orElseThrow().category());
        assertNull(mc().f_91080_, "the choice screen closes on sync");
    }

    @Test @Order(2)
    void theWheelActivatesTheClickedEchoAndSpendsItsSan() {
        EchoData.restoreSan(player(), 500.0);
        Host.ticks(3);
        double before = EchoData.san(player());
        EchoType echo = ClientHooks.owned().get(0);
        key(GLFW.GLFW_KEY_R);
        assertInstanceOf(EchoMenuScreen.class, mc().f_91080_);
        // The top of the ring is sector 0, the first owned echo.
        int cx = mc().f_91080_.f_96543_ / 2, cy = mc().f_91080_.f_96544_ / 2;
        mc().clickMouse(cx + 2, cy - 60, 0);
        Host.ticks(3);
        assertNull(mc().f_91080_);
        assertEquals(before - echo.sanCost(), EchoData.san(player()), 1e-6, echo + " spent its cost");
    }

    @Test @Order(3)
    void theWheelCentreChangesIdentityToMadman() {
        key(GLFW.GLFW_KEY_R);
        click("身份转换");
        assertInstanceOf(IdentityChangeScreen.class, mc().f_91080_);
        click("成为颠人");
        assertEquals(EchoType.MADMAN, EchoData.initial(player()).orElseThrow());
        assertTrue(EchoData.installed(player()).isEmpty());
    }

    @Test @Order(4)
    void compendiumAndQuestKeysOpenTheirScreens() {
        key(GLFW.GLFW_KEY_G);
        assertInstanceOf(EchoCompendiumScreen.class, mc().f_91080_);
        mc().m_91152_(null);
        key(GLFW.GLFW_KEY_J);
        assertInstanceOf(QuestScreen.class, mc().f_91080_);
        mc().f_91080_.m_7379_();
        assertNull(mc().f_91080_);
    }
}
