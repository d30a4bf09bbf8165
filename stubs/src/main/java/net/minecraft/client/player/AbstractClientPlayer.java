// Stand-in for Minecraft's AbstractClientPlayer: a player living in a client level.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
    }

    /** getModelName: "default" or "slim" skin model, from the profile id as the host picks it. */
    public String m_108564_() {
        return m_36316_() != null && m_36316_().getId() != null && (m_36316_().getId().hashCode() & 1) == 1 ? "slim" : "default";
    }
}
