/*
 * Keeps players in the TerminusTrain.DIMENSION level under fixed rules. On every server tick end
 * and dimension change, update saves a player's game mode id under MODE in persistent data and
 * forces adventure mode, then restores the saved id once they leave. Clone carries that saved id
 * to the new player object. The other handlers cancel or empty block-changing, bucket, teleport
 * and item actions inside the train, unless maintenance exempts the player.
 */
package com.solbero.tendaysend.world;

import com.solbero.tendaysend.data.EchoData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tendaysend_echoes")
public final class TrainRules {
    // Game mode the player had before being forced into adventure mode on the train
    private static final String MODE = "TrainOriginalMode";

    public static boolean inside(Entity entity) {
        return entity.m_9236_().m_46472_().equals(TerminusTrain.DIMENSION);
    }

    // Operators in creative or spectator mode are exempt from the train restrictions
    public static boolean maintenance(Player p) {
        return p.m_20310_(2) && (p.m_7500_() || p.m_5833_());
    }

    public static void update(ServerPlayer p) {
        CompoundTag data = p.getPersistentData();
        if (inside(p)) {
            // A pending phase is ended here, before the maintenance check, so every player gets
            // phase_previous_mode back; the mode recorded below is then the restored one.
            if (EchoData.state(p, "phase_active") == 1) {
                int mode = EchoData.state(p, "phase_previous_mode");
                EchoData.setState(p, "phase_active", 0);
                EchoData.setState(p, "phase_until", 0);
                p.m_143403_(GameType.m_46393_(mode));
            }

            // Exempt players are neither recorded nor switched; any MODE already saved stays until
            // they leave.
            if (maintenance(p)) return;

            // Recorded only when absent, so later ticks never overwrite the original with
            // ADVENTURE.
            if (!data.m_128441_(MODE)) data.m_128405_(MODE, p.f_8941_.m_9290_().m_46392_());
            // Skipped when already in adventure, so steady ticks change nothing.
            if (p.f_8941_.m_9290_() != GameType.ADVENTURE) p.m_143403_(GameType.ADVENTURE);
        } else if (data.m_128441_(MODE)) {
            int id = data.m_128451_(MODE);
            data.m_128473_(MODE);
            p.m_143403_(GameType.m_46393_(id));
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        // Player ticks fire on both sides and in two phases; only the server player at END is
        // handled.
        if (e.phase == TickEvent.Phase.END && e.player instanceof ServerPlayer p) update(p);
    }

    @SubscribeEvent
    public static void change(PlayerEvent.PlayerChangedDimensionEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) update(p);
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone e) {
        CompoundTag old = e.getOriginal().getPersistentData();
        // Without this copy the new player object would lack MODE and keep adventure mode after
        // leaving.
        if (old.m_128441_(MODE)) e.getEntity().getPersistentData().m_128405_(MODE, old.m_128451_(MODE));
    }

    @SubscribeEvent
    public static void breaking(BlockEvent.BreakEvent e) {
        if (inside(e.getPlayer()) && !maintenance(e.getPlayer())) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void placing(BlockEvent.EntityPlaceEvent e) {
        // Placement without an entity is ignored; non-player entities are always blocked.
        if (e.getEntity() != null && inside(e.getEntity())) {
            if (!(e.getEntity() instanceof Player p) || !maintenance(p)) e.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void explosion(ExplosionEvent.Detonate e) {
        // The explosion still happens, but its block list is emptied so no block inside is
        // changed.
        if (e.getLevel().m_46472_().equals(TerminusTrain.DIMENSION)) e.getAffectedBlocks().clear();
    }

    @SubscribeEvent
    public static void grief(EntityMobGriefingEvent e) {
        if (inside(e.getEntity())) e.setResult(Event.Result.DENY);
    }

    @SubscribeEvent
    public static void bucket(FillBucketEvent e) {
        if (inside(e.getEntity()) && !maintenance(e.getEntity())) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void pearl(EntityTeleportEvent.EnderPearl e) {
        // Only players are stopped; other entities may still teleport.
        if (inside(e.getEntity()) && e.getEntity() instanceof Player p && !maintenance(p)) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void chorus(EntityTeleportEvent.ChorusFruit e) {
        if (inside(e.getEntity()) && e.getEntity() instanceof Player p && !maintenance(p)) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void use(PlayerInteractEvent.RightClickBlock e) {
        if (!inside(e.getEntity()) || maintenance(e.getEntity())) return;
        Item item = e.getItemStack().m_41720_();
        // Blocks any BucketItem plus the two listed items when used on a block.
        if (item instanceof BucketItem || item == Items.f_42409_ || item == Items.f_42613_) e.setCanceled(true);
    }
}
