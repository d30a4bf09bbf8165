// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with what permission; only what this mod calls.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final String textName;
    private final Component displayName;
    private final int permission;
    private final Entity entity;
    /** Feedback lines sent to this source (success and failure), in order. */
    public final List<String> feedback = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, String textName, Component displayName, int permission, Entity entity) {
        this.server = server; this.level = level; this.position = position; this.textName = textName;
        this.displayName = displayName; this.permission = permission; this.entity = entity;
    }
    /** The source of a command typed by a player (permission from the server's operator list). */
    public static CommandSourceStack of(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        return new CommandSourceStack(server, player.m_284548_(), player.m_20182_(), player.m_36316_().getName(),
                player.m_5446_(), server.m_6846_().permissionLevel(player.m_36316_()), player);
    }

    public MinecraftServer m_81377_() { return server; }
    public ServerLevel m_81372_() { return level; }
    public boolean m_6761_(int level) { return permission >= level; }
    /** Throws when the source is not a player. */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here", null, 0);
    }
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { show(message.get(), false); }
    public void m_81352_(Component message) { show(message, true); }
    private void show(Component message, boolean failure) {
        String text = message.getString();
        feedback.add(failure ? "[failure] " + text : text);
        if (entity instanceof ServerPlayer p) p.m_213846_(message);
        else server.m_213846_(message);
    }
}
