package com.solbero.tendaysend;

import static org.junit.jupiter.api.Assertions.*;

import com.solbero.tendaysend.echo.EchoCategory;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.text.ModText;
import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.Test;

/** The text and echo-table rules that the displays, the choice and the eyes rest on. */
class TextAndEchoRulesTest {
    @Test
    void perceptionTranslatesEachBellLineWithItsEchoAsArgument() {
        Host.session();
        assertEquals("I heard the echo of Heal; I saw the surge of Heal",
                ModText.perception("我听到了治愈的回响；我看到了治愈的激荡").getString());
        // A line that is not a perception is translated whole, never split.
        assertEquals(ModText.component("等待感知信号").getString(), ModText.perception("等待感知信号").getString());
        // A key nobody translated falls back to its Chinese source.
        assertEquals("未收录的文字", ModText.component("未收录的文字").getString());
    }

    @Test
    void echoLookupAndPools() {
        assertEquals(EchoType.HEAL, EchoType.byId("HEAL").orElseThrow());
        assertTrue(EchoType.byId(null).isEmpty() && EchoType.byId("nope").isEmpty());
        for (EchoCategory category : EchoCategory.values())
            assertTrue(!EchoType.pool(category).isEmpty() && EchoType.pool(category).stream().allMatch(e -> e.isInitial() && e.category() == category));
        RandomSource random = RandomSource.m_216335_(7L);
        for (int i = 0; i < 200; i++) assertNotEquals(EchoType.MADMAN, EchoType.randomExploration(random));
    }
}
