/*
 * Enforces a lock on players whose UUIDs are in LOCKED, at two layers: a Netty handler drops their
 * serverbound game packets, and highest-priority Forge handlers cancel interaction, attacks, item
 * use and block changes. lock records the UUID and installs the handler. unlock only removes the
 * UUID, since the handler rechecks locked(p) on every packet. forceDeath marks a UUID in
 * FORCED_DEATH for the length of a lethal hit so the lowest-priority death handler can un-cancel
 * that death. Other uncanceled player deaths are reported to EchoAbilityService.mindBodyDied, and
 * logout and server stop hand cleanup to EchoAbilityService.
 */
package com.solbero.tendaysend.echo;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockChangedAckPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tendaysend_echoes")
public final class MindSeizeGuard {
    /**
     * Concurrent sets, because locked(p) is read inside the Netty handler as well as from the
     * event handlers.
     */
    private static final Set<UUID> LOCKED = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> FORCED_DEATH = ConcurrentHashMap.newKeySet();
    public static boolean locked(Player p) { return LOCKED.contains(p.m_20148_()); }
    public static boolean forced(Player p) { return FORCED_DEATH.contains(p.m_20148_()); }
    public static void lock(ServerPlayer p) {
        // The UUID goes in before install, so the handler drops packets as soon as it is added.
        // install does nothing if the handler already exists.
        LOCKED.add(p.m_20148_()); p.m_5810_(); p.m_6915_(); p.m_8127_(); p.m_20334_(0, 0, 0); install(p);
    }
    /**
     * The network handler stays in the pipeline. Removing the UUID is enough, because channelRead
     * passes everything through once locked(p) is false.
     */
    public static void unlock(ServerPlayer p) { LOCKED.remove(p.m_20148_()); p.f_36095_.m_182423_(); }
    // Every serverbound game packet is blocked except the ones needed to keep the connection alive and chat working
    public static boolean blocks(Object packet) {
        // Matching uses the full class-name prefix. Packets outside the game protocol package, and
        // any clientbound class, return false and are never blocked.
        if (!packet.getClass().getName().startsWith("net.minecraft.network.protocol.game.Serverbound")) return false;
        String name = packet.getClass().getSimpleName();
        return !Set.of(
                "ServerboundKeepAlivePacket", "ServerboundPongPacket",
                "ServerboundAcceptTeleportationPacket", "ServerboundClientInformationPacket",
                "ServerboundChatAckPacket", "ServerboundChatPacket", "ServerboundResourcePackPacket")
                .contains(name);
    }
    private static void install(ServerPlayer p) {
        // Returns without installing when the connection or its channel is missing. login also
        // calls install, so a joining player gets the handler anyway.
        if (p.f_8906_ == null || p.f_8906_.f_9742_ == null) return;
        Channel channel = p.f_8906_.f_9742_.channel();
        if (channel == null) return;
        // Pipeline edits run on the channel's own event loop. The name check means repeated calls
        // from lock and login add only one handler.
        channel.eventLoop().execute(() -> {
            if (channel.pipeline().get("echo_mind_lock") != null) {
                return;
            }
            // Placed before packet_handler, so packets are filtered before the game handler sees
            // them.
            channel.pipeline().addBefore("packet_handler", "echo_mind_lock", new ChannelInboundHandlerAdapter() {
                @Override
                public void channelRead(ChannelHandlerContext ctx, Object packet) throws Exception {
                    if (locked(p) && blocks(packet)) {
                        // A dropped use-on-block packet still needs a reply. Through f_8924_ the
                        // server acknowledges its sequence and resends block updates for the hit
                        // position and the neighbour given by hit.m_82434_(), so the client's view
                        // matches the server.
                        if (packet instanceof ServerboundUseItemOnPacket use) {
                            BlockHitResult hit = use.m_134706_();
                            int seq = use.m_238008_();
                            p.f_8924_.execute(() -> {
                                p.f_8906_.m_9829_(new ClientboundBlockChangedAckPacket(seq));
                                p.f_8906_.m_9829_(new ClientboundBlockUpdatePacket(p.m_9236_(), hit.m_82425_()));
                                p.f_8906_.m_9829_(new ClientboundBlockUpdatePacket(
                                        p.m_9236_(), hit.m_82425_().m_121945_(hit.m_82434_())));
                            });
                        } else if (packet instanceof ServerboundPlayerActionPacket action) {
                            // Block actions get the same acknowledgement plus an update for their
                            // single position.
                            BlockPos pos = action.m_134281_();
                            int seq = action.m_237987_();
                            p.f_8924_.execute(() -> {
                                p.f_8906_.m_9829_(new ClientboundBlockChangedAckPacket(seq));
                                p.f_8906_.m_9829_(new ClientboundBlockUpdatePacket(p.m_9236_(), pos));
                            });
                        }
                        // A dropped packet never reaches later handlers, so its reference-counted
                        // content is released here. A custom payload releases its
                        // getInternalData() buffer instead of the packet object.
                        if (packet instanceof ServerboundCustomPayloadPacket payload) {
                            ReferenceCountUtil.safeRelease(payload.getInternalData());
                        } else {
                            ReferenceCountUtil.safeRelease(packet);
                        }
                        return;
                    }
                    // Unlocked players and whitelisted packets continue down the pipeline
                    // unchanged.
                    super.channelRead(ctx, packet);
                }
            });
        });
    }
    public static void forceDeath(ServerPlayer p) {
        // Marked before the hit so the death handler sees forced(p). The finally block clears the
        // mark even if the damage call throws.
        FORCED_DEATH.add(p.m_20148_());
        try {
            p.m_20331_(false);
            p.m_6469_(p.m_269291_().m_287172_(), Float.MAX_VALUE);
            // If m_6084_ still returns true after the Float.MAX_VALUE hit, m_21153_(0) and m_6667_
            // run with the same damage source as a second path.
            if (p.m_6084_()) {
                p.m_21153_(0);
                p.m_6667_(p.m_269291_().m_287172_());
            }
        } finally {
            FORCED_DEATH.remove(p.m_20148_());
        }
    }
    /**
     * Requires f_46443_ to be false. isCancelable is checked because some PlayerInteractEvent
     * subtypes cannot be canceled, and setCanceled on them throws.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void interact(PlayerInteractEvent e){if(!e.getLevel().f_46443_&&locked(e.getEntity())&&e.isCancelable())e.setCanceled(true);}
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void attack(AttackEntityEvent e){if(locked(e.getEntity()))e.setCanceled(true);}
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void use(LivingEntityUseItemEvent.Start e){if(e.getEntity() instanceof Player p&&locked(p))e.setCanceled(true);}
    /**
     * Besides canceling each use tick, calls m_5810_, the same call lock makes first.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void useTick(LivingEntityUseItemEvent.Tick e){if(e.getEntity() instanceof Player p&&locked(p)){e.setCanceled(true);p.m_5810_();}}
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void breakBlock(BlockEvent.BreakEvent e){if(locked(e.getPlayer()))e.setCanceled(true);}
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void place(BlockEvent.EntityPlaceEvent e){if(e.getEntity() instanceof Player p&&locked(p))e.setCanceled(true);}
    /**
     * LOWEST with receiveCanceled runs after other listeners and also sees canceled events. A
     * forced death is un-canceled, so an earlier cancellation cannot stop it, and it returns
     * before mindBodyDied. Any other player death is reported only if it is still uncanceled.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true) public static void death(LivingDeathEvent e){if(e.getEntity() instanceof ServerPlayer p){if(forced(p)){e.setCanceled(false);return;}if(!e.isCanceled())EchoAbilityService.mindBodyDied(p);}}
    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent e){if(e.getEntity() instanceof ServerPlayer p)install(p);}
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e){if(e.getEntity() instanceof ServerPlayer p)EchoAbilityService.endMindSeize(p);}
    /**
     * Both sets are emptied after the service ends every seize, so no UUID carries over into the
     * next server start.
     */
    @SubscribeEvent public static void stop(ServerStoppingEvent e){EchoAbilityService.endAllMindSeize(e.getServer());LOCKED.clear();FORCED_DEATH.clear();}
}
