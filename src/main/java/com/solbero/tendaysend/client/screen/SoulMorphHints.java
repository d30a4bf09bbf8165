/*
 * Builds a tooltip of three lines for a morph form id. The first line is a translated prefix
 * followed by the name from SoulMorphClient.SKILL, the second an active-skill text and the third a
 * passive text. Both texts are chosen only by the id's path, so forms from any namespace with a
 * matching path get the same text. Paths not listed in a switch get that switch's default text.
 */
package com.solbero.tendaysend.client.screen;

import com.solbero.tendaysend.client.SoulMorphClient;
import com.solbero.tendaysend.client.UiText;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Tooltip text describing the skill key, active skill and passive traits of a morph form. */
final class SoulMorphHints {
    /**
     * The two switches are independent. blaze or ghast gets a specific text in both, while spider
     * gets the default active text and a specific passive one.
     */
    static Component tooltip(ResourceLocation id) {
        String active = switch (id.m_135815_()) {
            case "ender_dragon" -> "\u9f99\u606f\u5f39\uff1b\u6280\u80fd\u51b7\u53745\u79d2";
            case "wither" -> "\u51cb\u7075\u5934\u9885\uff1b\u6280\u80fd\u51b7\u53741\u79d2";
            case "blaze" -> "\u5c0f\u706b\u7403\uff1b\u6280\u80fd\u51b7\u53742\u79d2";
            case "ghast" -> "\u5927\u706b\u7403\uff1b\u6280\u80fd\u51b7\u53743\u79d2";
            case "skeleton", "stray", "pillager" -> "\u5c04\u7bad\uff1b\u6280\u80fd\u51b7\u53742\u79d2";
            case "snow_golem" -> "\u96ea\u7403\uff1b\u6280\u80fd\u51b7\u53742\u79d2";
            case "shulker" -> "\u8ffd\u8e2a\u5f39\uff1a\u9700\u898124\u683c\u5185\u76ee\u6807\uff1b\u51b7\u53744\u79d2";
            case "warden" -> "\u97f3\u7206\uff1a\u9700\u898120\u683c\u5185\u76ee\u6807\uff1b\u51b7\u537410\u79d2";
            case "enderman" -> "\u5b89\u5168\u4f20\u9001\uff1a\u6700\u8fdc24\u683c\uff1b\u51b7\u53744\u79d2";
            case "witch" -> "\u55b7\u6e85\u5267\u6bd2\u836f\u6c34\uff1b\u6280\u80fd\u51b7\u53745\u79d2";
            case "evoker" -> "\u5c16\u7259\uff1a\u9700\u898116\u683c\u5185\u6709\u5730\u9762\u76ee\u6807\uff1b\u51b7\u53745\u79d2";
            case "guardian" -> "16\u683c\u5149\u675f\uff0c\u84c4\u529b4\u79d2\uff1b\u4ece\u53d1\u52a8\u8d77\u51b7\u53746\u79d2";
            case "elder_guardian" -> "16\u683c\u5149\u675f\uff0c\u84c4\u529b3\u79d2\uff1b\u4ece\u53d1\u52a8\u8d77\u51b7\u53745\u79d2";
            case "creeper" -> "\u5371\u9669\uff1a\u5f15\u71c31.5\u79d2\u540e\u81ea\u7206\uff0c\u901a\u5e38\u4f1a\u6b7b\u4ea1\uff1b\u89e3\u9664\u53d8\u8eab\u53ef\u53d6\u6d88";
            default -> "\u6b64\u5f62\u6001\u6682\u65e0\u4e13\u5c5e\u4e3b\u52a8\u6280\u80fd";
        };
        String passive = switch (id.m_135815_()) {
            case "spider", "cave_spider" -> "\u88ab\u52a8\uff1a\u6500\u5899\u3001\u4e2d\u6bd2\u514d\u75ab";
            case "cat", "ocelot" -> "\u88ab\u52a8\uff1a\u6454\u843d\u514d\u75ab";
            case "chicken" -> "\u88ab\u52a8\uff1a\u7f13\u964d\u3001\u6454\u843d\u514d\u75ab";
            // Several paths in one case share one text. A path may appear in only one case per
            // switch, since duplicate labels do not compile.
            case "cod", "salmon", "pufferfish", "tropical_fish", "squid", "glow_squid" -> "\u6c34\u4e0b\u547c\u5438\uff1b\u6ce8\u610f\u79bb\u6c34\u540e\u4f1a\u5e72\u6db8\u53d7\u4f24";
            case "blaze", "vex", "allay", "bat", "bee", "parrot", "phantom", "ghast", "ender_dragon", "wither" -> "\u53ef\u98de\u884c\uff1a\u53cc\u51fb\u8df3\u8dc3\uff1b\u514d\u75ab\u6454\u843d";
            default -> "\u57fa\u7840\u5c5e\u6027\u968f\u5f62\u6001\u53d8\u5316\uff1b\u90e8\u5206\u4e13\u5c5e\u884c\u4e3a\u4ecd\u5728\u9002\u914d";
        };
        // The SKILL name is appended as a component, while the other parts are strings run through
        // UiText.tr. Lines are separated by appending literal newline strings.
        return Component.m_237113_(UiText.tr("\u6280\u80fd\u952e\uff1a")).m_7220_(SoulMorphClient.SKILL.m_90863_())
                .m_130946_("\n").m_130946_(UiText.tr(active))
                .m_130946_("\n").m_130946_(UiText.tr(passive));
    }
}
