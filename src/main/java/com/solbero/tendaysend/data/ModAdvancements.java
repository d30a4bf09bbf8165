/*
 * Looks up the advancement at the given path in the tendaysend_echoes namespace through the
 * server's advancement list and awards its "done" criterion to the player, skipping paths that
 * resolve to nothing. grantEcho maps an echo to the path echoes/ followed by its id.
 */
package com.solbero.tendaysend.data;

import com.solbero.tendaysend.echo.EchoType;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** Grants advancements from the mod's datapack namespace. */
public final class ModAdvancements {
    private ModAdvancements() {
    }

    public static void grant(ServerPlayer player, String path) {
        Advancement advancement = player.m_20194_().m_129889_()
            .m_136041_(new ResourceLocation("tendaysend_echoes", path));
        if (advancement != null) player.m_8960_().m_135988_(advancement, "done");
    }

    public static void grantEcho(ServerPlayer player, EchoType type) {
        grant(player, "echoes/" + type.id());
    }
}
