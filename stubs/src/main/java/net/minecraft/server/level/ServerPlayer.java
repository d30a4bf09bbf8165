// Stand-in for Minecraft's ServerPlayer: game mode, connection, teleports, advancements, stats, menus, messages; only what this mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    public final ServerPlayerGameMode f_8941_;
    private PlayerAdvancements advancements;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private int containerCounter;
    /** Chat / system lines shown to the player, and action-bar lines, in order (the launcher prints them). */
    public final List<String> messages = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();
    /** Titles and subtitles sent to the player, in order. */
    public final List<String> titles = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
        this.f_8941_.setMode(server.m_130008_());
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    @Override public MinecraftServer m_20194_() { return f_8924_; }
    public PlayerAdvancements m_8960_() {
        if (advancements == null) advancements = new PlayerAdvancements(f_8924_, this);
        return advancements;
    }
    public void setAdvancements(PlayerAdvancements a) { advancements = a; }
    public ServerStatsCounter m_8951_() { return stats; }

    // ---- game mode ----
    public boolean m_143403_(GameType mode) {
        GameType current = f_8941_.m_9290_();
        PlayerEvent.PlayerChangeGameModeEvent event = new PlayerEvent.PlayerChangeGameModeEvent(this, current, mode);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        mode = event.getNewGameMode();
        if (mode == current) return false;
        f_8941_.setMode(mode);
        m_6885_();
        return true;
    }
    /** Applies the abilities a game mode gives. */
    void applyAbilities(GameType mode) {
        Abilities a = m_150110_();
        a.f_35936_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        if (!a.f_35936_) a.f_35935_ = false;
        if (mode == GameType.SPECTATOR) a.f_35935_ = true;
        a.f_35934_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        a.f_35937_ = mode == GameType.CREATIVE;
        a.f_35938_ = mode == GameType.SURVIVAL || mode == GameType.CREATIVE;
    }
    @Override public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }
    @Override public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }
    @Override public boolean m_7099_(Player other) { return f_8924_.m_129799_() && super.m_7099_(other); }
    /** hasPermissions: this player's level in the server's operator list. */
    @Override public boolean m_20310_(int level) { return f_8924_.m_6846_().permissionLevel(m_36316_()) >= level; }

    // ---- teleports ----
    @Override public void m_6021_(double x, double y, double z) { m_8999_(m_284548_(), x, y, z, m_146908_(), m_146909_()); }
    /** Teleports within the level, or moves the player to another level posting PlayerChangedDimensionEvent. */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yaw, float pitch) {
        ServerLevel from = m_284548_();
        if (target == from) {
            m_7678_(x, y, z, yaw, pitch);
            f_19789_ = 0;
            return;
        }
        ResourceKey<Level> fromKey = from.m_46472_();
        from.removeEntity(this);
        m_284535_(target);
        m_7678_(x, y, z, yaw, pitch);
        f_19789_ = 0;
        target.addPlayerHost(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, target.m_46472_()));
    }

    /** Player tick, then the open menu is synced and closed when no longer valid. */
    @Override public void m_8119_() {
        super.m_8119_();
        m_8960_().checkInventory();
        if (f_36096_ != f_36095_ && !f_36096_.m_6875_(this)) m_6915_();
        f_36096_.m_38946_();
    }

    // ---- menus ----
    public int m_9217_() { containerCounter = containerCounter % 100 + 1; return containerCounter; }
    /** openMenu: closes the open menu, creates the server menu and tells the client to open its screen. */
    @Override public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null || m_9236_().f_46443_) return OptionalInt.empty();
        if (f_36096_ != f_36095_) m_6915_();
        int id = m_9217_();
        AbstractContainerMenu menu = provider.m_7208_(id, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        if (f_8906_ != null) f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundOpenScreenPacket(id, menu.m_6772_(), provider.m_5446_(), new byte[0], menu));
        return OptionalInt.of(id);
    }
    @Override public void m_6915_() {
        if (f_36096_ != f_36095_) {
            AbstractContainerMenu closing = f_36096_;
            closing.m_6877_(this);
            f_36096_ = f_36095_;
            if (f_8906_ != null) f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundContainerClosePacket(closing.f_38840_));
        }
    }

    // ---- messages ----
    /** Keeps the title lines of packets sent to this player. */
    public void noteSent(net.minecraft.network.protocol.Packet<?> packet) {
        if (packet instanceof net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket t) titles.add("[title] " + t.getText().getString());
        else if (packet instanceof net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket t) titles.add("[subtitle] " + t.getText().getString());
    }
    @Override public void m_5661_(Component message, boolean actionBar) {
        String text = message.getString();
        if (actionBar) this.actionBar.add(text); else messages.add(text);
    }
    @Override public void m_213846_(Component message) { messages.add(message.getString()); }

    /** The player typing a chat line: a leading slash runs a command; otherwise ServerChatEvent, then broadcast unless canceled. */
    public void chat(String text) {
        if (text.startsWith("/")) { runCommand(text.substring(1)); return; }
        Component line = Component.m_237113_("<" + m_36316_().getName() + "> " + text);
        net.minecraftforge.event.ServerChatEvent event = new net.minecraftforge.event.ServerChatEvent(this, text, line);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        f_8924_.m_6846_().m_240416_(event.getMessage(), false);
    }
    /** Runs a command as this player (permission from the operator list). */
    public int runCommand(String command) {
        return f_8924_.m_129892_().m_230957_(net.minecraft.commands.CommandSourceStack.of(this), command);
    }

    /** Copies the kept state from the player this one replaces (respawn or return from the End) and posts PlayerEvent.Clone. */
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        this.f_8906_ = old.f_8906_;
        if (f_8906_ != null) f_8906_.f_9743_ = this;
        this.advancements = old.m_8960_();
        this.advancements.setPlayer(this);
        this.f_8941_.setMode(old.f_8941_.m_9290_());
        this.stats.copyFrom(old.stats);
        this.messages.addAll(old.messages);
        this.actionBar.addAll(old.actionBar);
        m_20084_(old.m_20148_());
        if (keepEverything || m_9236_().m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46133_)) {
            m_150109_().m_36006_(old.m_150109_());
            f_36078_ = old.f_36078_;
        }
        if (keepEverything) m_21153_(old.m_21223_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, old, !keepEverything));
    }
}
