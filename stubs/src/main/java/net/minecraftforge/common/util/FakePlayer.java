// Stand-in for Forge's FakePlayer: a server player with no client; only what this mod calls.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, GameProfile profile) {
        super(level.m_7654_(), level, profile);
        ServerGamePacketListenerImpl.attach(level.m_7654_(), this, false, false);
    }
    @Override public void m_8119_() { }
    @Override public boolean m_7099_(net.minecraft.world.entity.player.Player other) { return false; }
}
