// Stand-in for Minecraft's PlayerList: online players, operators, login/logout, respawn; only what this mod calls.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Keeps the online players and their operator levels, and holds logged-out players' NBT and
 * advancements in memory by UUID for their next login, where Minecraft writes them to the world's
 * player data files.
 */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> ops = new HashMap<>();
    /** Saved player NBT and advancements of players who logged out, by UUID, read back on their next login. */
    private final Map<UUID, CompoundTag> savedPlayers = new HashMap<>();
    private final Map<UUID, PlayerAdvancements> savedAdvancements = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }
    public List<ServerPlayer> m_11314_() { return Collections.unmodifiableList(new ArrayList<>(players)); }
    public ServerPlayer m_11259_(UUID id) { for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p; return null; }

    // ---- operators ----
    public void m_5749_(GameProfile profile) { ops.put(profile.getId(), 4); }
    public void opWithLevel(GameProfile profile, int level) { ops.put(profile.getId(), level); }
    public boolean m_11303_(GameProfile profile) { return ops.containsKey(profile.getId()); }
    public int permissionLevel(GameProfile profile) { return ops.getOrDefault(profile.getId(), 0); }

    /** Makes a player for the profile in the overworld (or its saved level), logs it in and returns it. */
    public ServerPlayer login(GameProfile profile, boolean hasClient, boolean localClient) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        ServerGamePacketListenerImpl.attach(server, player, hasClient, localClient);
        m_11261_(player);
        return player;
    }
    /** placeNewPlayer: loads saved data, puts the player in its level, posts PlayerLoggedInEvent. */
    public void m_11261_(ServerPlayer player) {
        UUID id = player.m_20148_();
        ServerLevel level = player.m_284548_();
        CompoundTag saved = savedPlayers.remove(id);
        if (saved != null) {
            player.m_20258_(saved);
            ServerLevel savedLevel = levelByName(saved.m_128461_("StandinDimension"));
            if (savedLevel != null) level = savedLevel;
        } else {
            net.minecraft.core.BlockPos spawn = level.m_220360_();
            player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0F, 0.0F);
        }
        PlayerAdvancements adv = savedAdvancements.remove(id);
        if (adv != null) { adv.setPlayer(player); player.setAdvancements(adv); }
        if (player.m_9236_() != level) player.m_284535_(level);
        players.add(player);
        level.addPlayerHost(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }
    private ServerLevel levelByName(String name) {
        for (ServerLevel l : server.m_129785_()) if (l.m_46472_().m_135782_().toString().equals(name)) return l;
        return null;
    }
    /** Logout: PlayerLoggedOutEvent, saves the player, takes it out of its level. */
    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_6915_();
        CompoundTag tag = player.m_20240_(new CompoundTag());
        tag.m_128359_("StandinDimension", player.m_9236_().m_46472_().m_135782_().toString());
        savedPlayers.put(player.m_20148_(), tag);
        savedAdvancements.put(player.m_20148_(), player.m_8960_());
        player.m_284548_().removeEntity(player);
        players.remove(player);
        if (player.f_8906_ != null) player.f_8906_.m_9942_(Component.m_237113_("Logged out"));
    }

    /** Respawn: a new player object at the world spawn copying from the old one (PlayerEvent.Clone). */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.m_284548_().removeEntity(old);
        // The fresh player goes to the overworld spawn, or stays at its old position when
        // keepEverything is set; Minecraft uses the player's own respawn point, and no
        // PlayerRespawnEvent is posted here, though Forge posts one.
        ServerLevel level = keepEverything ? old.m_284548_() : server.m_129783_();
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_());
        fresh.m_9015_(old, keepEverything);
        if (keepEverything) fresh.m_7678_(old.m_20185_(), old.m_20186_(), old.m_20189_(), old.m_146908_(), old.m_146909_());
        else {
            net.minecraft.core.BlockPos spawn = level.m_220360_();
            fresh.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0F, 0.0F);
        }
        players.add(fresh);
        level.addPlayerHost(fresh);
        return fresh;
    }

    /** Runs each player's connection work (queued packet handling). */
    public void m_11288_() {
        for (ServerPlayer p : m_11314_()) if (p.f_8906_ != null) p.f_8906_.m_9933_();
    }
    public void m_240416_(Component message, boolean overlay) {
        server.m_213846_(message);
        for (ServerPlayer p : m_11314_()) p.m_5661_(message, overlay);
    }
    public void m_11268_(net.minecraft.network.protocol.Packet<?> packet) {
        for (ServerPlayer p : m_11314_()) if (p.f_8906_ != null) p.f_8906_.m_9829_(packet);
    }
}
