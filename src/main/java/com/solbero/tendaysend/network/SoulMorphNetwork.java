/*
 * Carries soul-morph traffic over one Forge SimpleChannel. The server sends a player the forms
 * SoulMorphCatalog offers them (Choices), the client answers with the chosen id (Select), which
 * the server applies through SoulMorph.select, and the server pushes each player's current form
 * (State) to clients. register must run before any send, because that is where the three message
 * classes get their ids. Handling on the client goes to SoulMorphClient, and handling on the
 * server goes to SoulMorph.
 */
package com.solbero.tendaysend.network;

import com.solbero.tendaysend.client.SoulMorphClient;
import com.solbero.tendaysend.data.SoulMorphCatalog;
import com.solbero.tendaysend.echo.SoulMorph;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class SoulMorphNetwork {
    /**
     * Both sides advertise version "1" and accept only an exact "1", so a client and a server
     * built with different version strings refuse each other's channel; change all three together.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("tendaysend_echoes", "soul_morph"),
            () -> "1",
            "1"::equals,
            "1"::equals);

    public static void register() {
        // Discriminators 0, 1 and 2 identify messages on the wire and must be registered with the
        // same ids on client and server; each message is bound to one direction, so a packet
        // arriving the other way is not handled.
        CHANNEL.registerMessage(0, Choices.class, Choices::encode, Choices::decode, Choices::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(1, Select.class, Select::encode, Select::decode, Select::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(2, State.class, State::encode, State::decode, State::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static void open(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Choices(SoulMorphCatalog.available(player)));
    }

    public static void select(String id) {
        CHANNEL.sendToServer(new Select(id));
    }

    public static void sync(ServerPlayer player) {
        // Goes to every client tracking this player plus the player's own client, so everyone who
        // can see the player gets the form in one call.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new State(player.m_20148_(), SoulMorph.form(player)));
    }

    /**
     * Sends the target's current form only to viewer, leaving other tracking clients untouched.
     */
    public static void syncTo(ServerPlayer target, ServerPlayer viewer) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer),
                new State(target.m_20148_(), SoulMorph.form(target)));
    }

    public static void forget(ServerPlayer target, ServerPlayer viewer) {
        // Same State message as syncTo, but with an empty form string in place of SoulMorph.form,
        // sent only to viewer's client.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer), new State(target.m_20148_(), ""));
    }

    public record Choices(List<ResourceLocation> forms) {
        static void encode(Choices msg, FriendlyByteBuf buf) {
            buf.m_236828_(msg.forms, FriendlyByteBuf::m_130085_);
        }

        static Choices decode(FriendlyByteBuf buf) {
            return new Choices(buf.m_236845_(FriendlyByteBuf::m_130281_));
        }

        static void handle(Choices msg, Supplier<NetworkEvent.Context> context) {
            // enqueueWork moves the work from the network thread onto the main thread; the nested
            // supplier given to DistExecutor keeps SoulMorphClient from being touched anywhere but
            // a physical client.
            context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> SoulMorphClient.open(msg.forms)));
            context.get().setPacketHandled(true);
        }
    }

    public record Select(String form) {
        static void encode(Select msg, FriendlyByteBuf buf) {
            // The 128 limit here must equal the one in decode, or a longer id written here is
            // refused when read.
            buf.m_130072_(msg.form, 128);
        }

        static Select decode(FriendlyByteBuf buf) {
            return new Select(buf.m_130136_(128));
        }

        static void handle(Select msg, Supplier<NetworkEvent.Context> context) {
            // The sender is read from the context before the work is queued; it is null when no
            // server player sent the packet, and the selection is then dropped.
            ServerPlayer sender = context.get().getSender();
            context.get().enqueueWork(() -> {
                if (sender != null) SoulMorph.select(sender, msg.form);
            });
            context.get().setPacketHandled(true);
        }
    }

    public record State(UUID player, String form) {
        static void encode(State msg, FriendlyByteBuf buf) {
            // The UUID is written before the form, and decode must read them in that same order.
            buf.m_130077_(msg.player);
            buf.m_130072_(msg.form, 128);
        }

        static State decode(FriendlyByteBuf buf) {
            return new State(buf.m_130259_(), buf.m_130136_(128));
        }

        static void handle(State msg, Supplier<NetworkEvent.Context> context) {
            context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> SoulMorphClient.update(msg.player, msg.form)));
            context.get().setPacketHandled(true);
        }
    }
}
