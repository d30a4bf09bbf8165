/*
 * Server-side dispatcher for the player echo abilities: activate runs a fixed chain of guards
 * (train restriction, mind-seize lock, self-only limits, SAN lock and seal), then calls one
 * handler per echo type. Each handler spends SAN through spend and then applies its effect. It
 * returns true only when the activation should be announced to nearby spirit-sense owners and
 * synced to the client. Abilities that last over time keep their state in two static maps,
 * MIND_SEIZE and DISASTERS, or in EchoData state keys. tick must run once per player per server
 * tick to advance those sessions. Targeting helpers (targetLiving, targetPlayer, rayBlock) and
 * message formatting are shared by every handler.
 */
package com.solbero.tendaysend.echo;

import com.solbero.tendaysend.blockentity.GiantBellBlockEntity;
import com.solbero.tendaysend.data.ConsciousnessOverload;
import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.menu.EchoCraftingMenu;
import com.solbero.tendaysend.menu.EchoStorageContainer;
import com.solbero.tendaysend.menu.EyeInstallMenu;
import com.solbero.tendaysend.menu.PickpocketContainer;
import com.solbero.tendaysend.network.ModNetwork;
import com.solbero.tendaysend.registry.ModItems;
import com.solbero.tendaysend.text.ModText;
import com.solbero.tendaysend.world.TrainRules;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class EchoAbilityService {
    /**
     * Fixed modifier ids, so a repeated harden or brute-force cast replaces its own
     * knockback-resistance modifier instead of stacking a second one.
     */
    public static final UUID HARDEN_KNOCKBACK_ID = UUID.fromString("dbab1a44-a110-48f8-9f33-b36c83515001");
    public static final UUID FORCE_KNOCKBACK_ID = UUID.fromString("dbab1a44-a110-48f8-9f33-b36c83515002");
    /**
     * Each active session is stored twice, under the caster's UUID and under the target's, so
     * either participant's tick, death or logout path can find it. A player can be in at most one
     * session.
     */
    private static final Map<UUID, MindSeizeSession> MIND_SEIZE = new HashMap<>();
    /**
     * At most one disaster per caster, keyed by the caster's UUID. Each entry is an immutable
     * record that is replaced after every strike.
     */
    private static final Map<UUID, DisasterSession> DISASTERS = new HashMap<>();

    private EchoAbilityService() {
    }

    /**
     * The guard order matters. Restricted and forbidden cases return before any SAN is spent, and
     * GRAFT opens its menu before the SAN-lock and seal checks, so those two checks never block
     * it.
     */
    public static void activate(ServerPlayer player, EchoType echo) {
        // Inside the train only the listed movement, area and player-affecting echoes are refused,
        // and maintenance mode lifts even that restriction.
        if (TrainRules.inside(player) && !TrainRules.maintenance(player)
                && EnumSet.of(EchoType.PHASE, EchoType.LEAP, EchoType.DISINTEGRATE, EchoType.DISASTER,
                EchoType.VERDURE, EchoType.MIND_SEIZE, EchoType.SOUL_TETHER, EchoType.PICKPOCKET).contains(echo)) {
            player.m_5661_(Component.m_237115_("train.adventure_restricted"), true);
            return;
        }
        // A mind-seized target is refused silently: no message is sent and no SAN is touched.
        if (MindSeizeGuard.locked(player)) {
            return;
        }
        // These four echoes only make sense against another player, and under self-only targeting
        // they would hit the caster, so they are refused before any cost is paid.
        if (DivineAbilities.selfOnly(player) && (echo == EchoType.PUPPET || echo == EchoType.PICKPOCKET
                || echo == EchoType.MIND_SEIZE || echo == EchoType.DISINTEGRATE)) {
            message(player, "缄默：此回响不能以自身为合法目标，未消耗SAN");
            return;
        }
        if (echo == EchoType.GRAFT) {
            EyeInstallMenu.open(player, player);
            return;
        }
        if (EchoData.sanLocked(player)) { message(player, "SAN尚未恢复到20，能力锁定"); return; }
        // Two separate seals are checked. The overload lock is active while above zero; the
        // break-all seal is inclusive, so at game time 1000 with echo_sealed_until 1000 the echo
        // is still blocked.
        if (ConsciousnessOverload.echoLock(player) > 0
                || player.m_9236_().m_46467_() <= EchoData.state(player, "echo_sealed_until")) {
            message(player, "破万法正在封禁你的回响");
            return;
        }
        // Handlers return false both on failure and on purely informational or deferred results
        // (MADMAN, GRAFT, TRACK), which suppresses the announcement and sync below.
        boolean success = switch (echo) {
            case ENERGY_STORE -> energyStore(player);
            case PHASE -> phase(player);
            case HEAL -> heal(player);
            case HARDEN -> harden(player);
            case SMOKE -> smoke(player);
            case PICKPOCKET -> pickpocket(player);
            case CRAFT -> craft(player);
            case COUNTERFEIT -> counterfeit(player);
            case WIND -> wind(player);
            case ITEM_STORAGE -> itemStorage(player);
            case SCAPEGOAT -> scapegoat(player);
            case DISINTEGRATE -> disintegrate(player);
            case BRUTE_FORCE -> bruteForce(player);
            case TRACK -> track(player);
            case EXPLOSIVE -> explosive(player);
            case SPIRIT_HEARING, SPIRIT_SIGHT, SPIRIT_SMELL -> spiritSense(player, echo);
            case GRAFT -> false;
            case LUCK -> luck(player);
            case MIND_SEIZE -> mindSeize(player);
            case DISASTER -> disaster(player);
            case INSPIRE -> inspire(player);
            case HEAVENLY_VIGOR -> heavenlyVigor(player);
            case LEAP -> leap(player);
            case THUNDER -> thunder(player);
            case CONCEAL -> conceal(player);
            case BREAK_ALL -> breakAll(player);
            case TWIN_FLOWER -> twinFlower(player);
            case PUPPET, SOUL_TETHER, VERDURE, IMMORTAL, FORGET_SORROW, SILENCE ->
                    DivineAbilities.activate(player, echo);
            case MADMAN -> passiveInfo(player,
                    "颠人 Lv.%s：累计吞食%s个；每10个升级，每次获得%s秒使用权",
                    EchoData.echoLevel(player, echo), EchoData.madmanEatenCount(player),
                    EchoData.madmanDurationSeconds(player));
        };
        // Announcing and syncing only on success keeps failed or free informational uses invisible
        // to spirit-sense owners and to the giant bell.
        if (success) { signalActivation(player, echo); ModNetwork.sync(player); }
    }

    public static void signalActivation(ServerPlayer player, EchoType echo) {
        notifySpiritUsers(player, echo);
    }


    /**
     * Advances the per-player timed effects. Divine abilities run first, then the mind-seize
     * session, then this player's disaster.
     */
    public static void tick(ServerPlayer player) {
        DivineAbilities.tick(player);
        MindSeizeSession session = MIND_SEIZE.get(player.m_20148_());
        // The session is reachable from both players, so whichever participant ticks first after
        // endTime restores both of them. The second participant then finds no entry.
        if (session != null && player.m_9236_().m_46467_() >= session.endTime()) {
            restoreMindSeize(player.m_20194_(), session);
        } else if (session != null && player.m_20148_().equals(session.targetId())) {
            player.m_5810_(); player.m_20334_(0.0, 0.0, 0.0); player.f_19789_ = 0;
            if (player.f_36096_ != player.f_36095_) player.m_6915_();
            // The anchor is the caster's pre-swap snapshot position, which is where the target was
            // moved. That keeps the target pinned there even across dimensions.
            Vec3 anchor = session.caster().position();
            ServerLevel anchorLevel = player.m_20194_().m_129880_(session.caster().dimension());
            // The target is teleported back if it is in a different level, or if it has drifted
            // more than 0.1 blocks (0.01 squared) from the anchor.
            if (anchorLevel != null && (player.m_284548_() != anchorLevel
                    || player.m_20182_().m_82557_(anchor) > 0.01D))
                player.m_8999_(anchorLevel, anchor.f_82479_, anchor.f_82480_, anchor.f_82481_,
                        player.m_146908_(), player.m_146909_());
        }
        tickDisaster(player);
    }

    /**
     * Swaps inventories, positions and health between caster and target for 400 × levelScale
     * ticks. For example, a scale of 1.5 gives 600 ticks (30 s) at a range of 150 blocks.
     */
    private static boolean mindSeize(ServerPlayer player) {
        ServerPlayer target = targetPlayer(player, 100 * EchoData.levelScale(player, EchoType.MIND_SEIZE));
        // Checking both UUIDs rejects a caster who is already in a session and a target who is
        // already seized by someone else.
        if (target == null || MIND_SEIZE.containsKey(player.m_20148_()) || MIND_SEIZE.containsKey(target.m_20148_())) {
            message(player, "当前等级射程内没有可夺心的玩家，或目标正在被夺心");
            return false;
        }
        if (!spend(player, EchoType.MIND_SEIZE.sanCost())) return false;
        // Both snapshots are taken before anything is swapped, so each one records the player's
        // original inventory, position, health and effects for the later restore.
        MindSeizeSession session = new MindSeizeSession(player.m_20148_(), target.m_20148_(),
                snapshot(player), snapshot(target), player.m_9236_().m_46467_()
                + Math.round(400 * EchoData.levelScale(player, EchoType.MIND_SEIZE)));
        // Open menus are closed first, so no container slot still holds a reference into an
        // inventory while the inventories are exchanged.
        player.m_6915_(); target.m_6915_(); target.m_5810_();
        swapInventories(player, target);
        // Both positions are read before either teleport; otherwise the second teleport would read
        // the already-moved first player.
        Vec3 originalPlayer = player.m_20182_(), originalTarget = target.m_20182_();
        player.m_6021_(originalTarget.f_82479_, originalTarget.f_82480_, originalTarget.f_82481_);
        target.m_6021_(originalPlayer.f_82479_, originalPlayer.f_82480_, originalPlayer.f_82481_);
        // Each player takes the other's snapshot health, capped at their own maximum.
        player.m_21153_(Math.min(player.m_21233_(), session.target().health()));
        target.m_21153_(Math.min(target.m_21233_(), session.caster().health()));
        MIND_SEIZE.put(player.m_20148_(), session); MIND_SEIZE.put(target.m_20148_(), session);
        MindSeizeGuard.lock(target);
        // The tick-based end time is narrowed to an int for the client-synced state.
        EchoData.setState(player, "mind_seize_until", (int) session.endTime());
        EchoData.setState(target, "mind_seize_until", (int) session.endTime());
        message(player, "夺心魄已发动，倒计时结束后恢复双方状态");
        message(target, "你的心神被夺取，无法操作；被占据的原身死亡时，你也将立即死亡");
        ModNetwork.sync(target);
        return true;
    }

    /**
     * Captures everything the restore puts back. Item stacks and effect instances are copied, so
     * later changes to the live inventory do not alter the snapshot.
     */
    private static PlayerSnapshot snapshot(ServerPlayer player) {
        List<ItemStack> items = new ArrayList<>();
        for (int index = 0; index < player.m_150109_().m_6643_(); index++) {
            items.add(player.m_150109_().m_8020_(index).m_41777_());
        }
        List<MobEffectInstance> effects = player.m_21220_().stream().map(MobEffectInstance::new).toList();
        return new PlayerSnapshot(player.m_284548_().m_46472_(), player.m_20182_(), player.m_21223_(), items, effects);
    }

    /**
     * Only the common number of slots is swapped. The first stack is copied before its slot is
     * overwritten, so neither player loses an item in the exchange.
     */
    private static void swapInventories(ServerPlayer first, ServerPlayer second) {
        int size = Math.min(first.m_150109_().m_6643_(), second.m_150109_().m_6643_());
        for (int index = 0; index < size; index++) {
            ItemStack firstItem = first.m_150109_().m_8020_(index).m_41777_();
            first.m_150109_().m_6836_(index, second.m_150109_().m_8020_(index).m_41777_());
            second.m_150109_().m_6836_(index, firstItem);
        }
    }

    /**
     * Ends a session for both participants. An offline participant (null lookup) is skipped, and a
     * participant who is dead keeps their current state but is still unlocked and has the timer
     * cleared.
     */
    private static void restoreMindSeize(MinecraftServer server, MindSeizeSession session) {
        MIND_SEIZE.remove(session.casterId()); MIND_SEIZE.remove(session.targetId());
        ServerPlayer caster = server.m_6846_().m_11259_(session.casterId());
        ServerPlayer target = server.m_6846_().m_11259_(session.targetId());
        if (caster != null) {
            if (caster.m_6084_()) restoreSnapshot(server, caster, session.caster());
            MindSeizeGuard.unlock(caster); EchoData.setState(caster, "mind_seize_until", 0);
        }
        if (target != null) {
            if (target.m_6084_()) restoreSnapshot(server, target, session.target());
            MindSeizeGuard.unlock(target); EchoData.setState(target, "mind_seize_until", 0);
        }
        MIND_SEIZE.remove(session.casterId()); MIND_SEIZE.remove(session.targetId());
        if (caster != null) ModNetwork.sync(caster);
        if (target != null) ModNetwork.sync(target);
    }

    /**
     * Moves the player back to the recorded dimension and position when that level still exists.
     * It then rewrites each recorded slot by index, restores health capped at the current maximum,
     * and replaces all active effects with copies of the recorded ones.
     */
    private static void restoreSnapshot(MinecraftServer server, ServerPlayer player, PlayerSnapshot snapshot) {
        ServerLevel level = server.m_129880_(snapshot.dimension());
        if (level != null) {
            player.m_8999_(level, snapshot.position().f_82479_, snapshot.position().f_82480_,
                    snapshot.position().f_82481_, player.m_146908_(), player.m_146909_());
        }
        for (int index = 0; index < snapshot.items().size(); index++) {
            player.m_150109_().m_6836_(index, snapshot.items().get(index).m_41777_());
        }
        player.m_21153_(Math.min(player.m_21233_(), snapshot.health()));
        player.m_21219_();
        snapshot.effects().forEach(effect -> player.m_7292_(new MobEffectInstance(effect)));
        // Marks the inventory as changed, so the rewritten slots are sent to the client.
        player.m_150109_().m_6596_();
    }

    /**
     * Ends the player's session if there is one, and always unlocks the player even when no
     * session remains.
     */
    public static void endMindSeize(ServerPlayer player) {
        MindSeizeSession session = MIND_SEIZE.get(player.m_20148_());
        if (session != null) restoreMindSeize(player.m_20194_(), session);
        MindSeizeGuard.unlock(player);
    }

    /**
     * The values are copied into a set because each session appears under two keys, and
     * restoreMindSeize removes entries from the map while the loop runs.
     */
    public static void endAllMindSeize(MinecraftServer server) {
        for (MindSeizeSession session : new HashSet<>(MIND_SEIZE.values())) restoreMindSeize(server, session);
        MIND_SEIZE.clear();
    }

    /**
     * Called when a participant dies. The session is dropped without restoring either snapshot,
     * and both players are unlocked and synced.
     */
    public static void mindBodyDied(ServerPlayer dead) {
        MindSeizeSession session = MIND_SEIZE.get(dead.m_20148_());
        if (session == null) {
            return;
        }
        MIND_SEIZE.remove(session.casterId());
        MIND_SEIZE.remove(session.targetId());
        for (UUID id : List.of(session.casterId(), session.targetId())) {
            ServerPlayer participant = dead.m_20194_().m_6846_().m_11259_(id);
            // The dead player is used directly rather than through the player-list lookup, so the
            // state reset reaches them whatever that lookup returns.
            if (id.equals(dead.m_20148_())) {
                participant = dead;
            }
            if (participant != null) {
                EchoData.setState(participant, "mind_seize_until", 0);
                MindSeizeGuard.unlock(participant);
                ModNetwork.sync(participant);
            }
        }
        // Only the caster's death is passed on: the seized target, if still alive, is forced to
        // die too. A target's death does not kill the caster.
        if (dead.m_20148_().equals(session.casterId())) {
            ServerPlayer victim = dead.m_20194_().m_6846_().m_11259_(session.targetId());
            if (victim != null && victim.m_6084_()) {
                MindSeizeGuard.forceDeath(victim);
            }
        }
    }

    /**
     * Starts a 12-round disaster. The first strike lands 20 ticks after the cast and each later
     * one 20 ticks after the previous, so the rounds land at +20, +40 … +240 ticks.
     */
    private static boolean disaster(ServerPlayer player) {
        if (DISASTERS.containsKey(player.m_20148_())) { message(player, "招灾仍在持续，请等待灾害结束"); return false; }
        BlockHitResult hit = rayBlock(player, 50);
        BlockPos center = hit.m_82425_();
        // When the 50-block ray hits no block, the center falls back to 20 blocks from the
        // caster's feet along their horizontal facing direction.
        if (hit.m_6662_() != HitResult.Type.BLOCK) center = player.m_20183_().m_5484_(player.m_6350_(), 20);
        if (!spend(player, EchoType.DISASTER.sanCost())) return false;
        // Whether the caster was self-only at cast time is stored, so the session keeps hurting
        // only the caster even if that status ends later.
        DISASTERS.put(player.m_20148_(), new DisasterSession(player.m_284548_().m_46472_(), center,
                player.m_9236_().m_46467_() + 20, 12, DivineAbilities.selfOnly(player)));
        message(player, "招灾已发动：半径8格，每秒一轮，共12轮灾害");
        return true;
    }

    /**
     * Does nothing until the next strike time. The session is dropped outright if its level is
     * gone, the caster is dead, or the caster has left that dimension.
     */
    private static void tickDisaster(ServerPlayer player) {
        DisasterSession session = DISASTERS.get(player.m_20148_());
        if (session == null || player.m_9236_().m_46467_() < session.nextStrike()) return;
        ServerLevel level = player.m_20194_().m_129880_(session.dimension());
        if (level == null || !player.m_6084_() || player.m_284548_() != level) { DISASTERS.remove(player.m_20148_()); return; }
        // Self-only rounds deal 6 damage to the caster alone and skip all area effects and world
        // changes. They still count down the rounds.
        if (session.selfOnly() || DivineAbilities.selfOnly(player)) {
            player.m_6469_(player.m_269291_().m_269548_(), 6); int left = session.remaining() - 1;
            if (left <= 0) DISASTERS.remove(player.m_20148_()); else DISASTERS.put(player.m_20148_(),
                    new DisasterSession(session.dimension(), session.center(), session.nextStrike() + 20, left, session.selfOnly()));
            return;
        }
        Vec3 center = Vec3.m_82512_(session.center());
        // The box is inflated by 8 around the center block, and the squared-distance test (64 =
        // 8²) trims it to a sphere. Players count only when they are not in creative, PvP is
        // allowed, and the caster can harm them.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, new AABB(session.center()).m_82400_(8),
                entity -> entity != player && entity.m_6084_() && !entity.m_5833_()
                        && entity.m_20238_(center) <= 64
                        && (!(entity instanceof Player other) || (!other.m_7500_()
                        && player.m_20194_().m_129799_() && player.m_7099_(other))));
        for (LivingEntity target : targets) {
            EchoDamage.hurt(target, player.m_269291_().m_269075_(player), 4, player);
            level.m_8767_(ParticleTypes.f_123783_, target.m_20185_(), target.m_20186_() + 1, target.m_20189_(), 8, 0.3D, 0.5D, 0.3D, 0.02D);
        }
        level.m_8767_(ParticleTypes.f_123762_, center.f_82479_, center.f_82480_ + 1, center.f_82481_, 50, 4.0D, 2.0D, 4.0D, 0.04D);
        // Each round also picks one random point within the sphere and applies one of three
        // strikes there: visual-only lightning, a block dropped from 12 above, or a block placed
        // on the position above the point, but only if that position is air.
        BlockPos offset = randomSphereOffset(player.m_217043_(), 8);
        BlockPos strike = session.center().m_7918_(offset.m_123341_(), offset.m_123342_(), offset.m_123343_());
        int type = player.m_217043_().m_188503_(3);
        if (type == 0) {
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            if (bolt != null) { bolt.m_20874_(true); bolt.m_20219_(Vec3.m_82539_(strike)); level.m_7967_(bolt); }
        } else if (type == 1) {
            FallingBlockEntity.m_201971_(level, strike.m_6630_(12), Blocks.f_50652_.m_49966_());
        } else if (level.m_8055_(strike.m_7494_()).m_60795_()) {
            level.m_46597_(strike.m_7494_(), Blocks.f_50083_.m_49966_());
        }
        // Records are immutable, so the countdown writes a new session with the next strike 20
        // ticks later. The session is removed once no rounds are left.
        int left = session.remaining() - 1;
        if (left <= 0) DISASTERS.remove(player.m_20148_());
        else DISASTERS.put(player.m_20148_(), new DisasterSession(session.dimension(), session.center(), session.nextStrike() + 20, left, session.selfOnly()));
    }

    /**
     * Rejection sampling: draws a point in the cube from -radius to +radius on each axis and keeps
     * it only if it lies in the sphere. With radius 8, each axis uses nextInt(17) − 8. The origin
     * always qualifies, so the loop ends with probability 1.
     */
    private static BlockPos randomSphereOffset(RandomSource random, int radius) {
        while (true) {
            int x = random.m_188503_(radius * 2 + 1) - radius;
            int y = random.m_188503_(radius * 2 + 1) - radius;
            int z = random.m_188503_(radius * 2 + 1) - radius;
            if (x * x + y * y + z * z <= radius * radius) return new BlockPos(x, y, z);
        }
    }

    /**
     * Without a player in the 10-block cone, the caster inspires themself.
     */
    private static boolean inspire(ServerPlayer player) {
        ServerPlayer target = targetPlayer(player, 10); if (target == null) target = player;
        if (!spend(player, EchoType.INSPIRE.sanCost())) return false;
        // An effectively final copy is needed, because target is reassigned above and so cannot be
        // captured by the lambda.
        ServerPlayer recipient = target;
        List<EchoType> options = EchoType.explorationPool().stream()
                .filter(echo -> !EchoData.owns(recipient, echo)).toList();
        // If the recipient already owns every pool echo, the whole pool is used again, so
        // options.get never runs on an empty list.
        if (options.isEmpty()) options = EchoType.explorationPool();
        EchoType granted = options.get(player.m_217043_().m_188503_(options.size()));
        // 600 ticks is the 30 seconds shown in the message.
        EchoData.grantTemporary(target, granted, player.m_9236_().m_46467_() + 600);
        ModNetwork.sync(target); message(target, "激发获得临时回响：%s（30秒）", granted.displayComponent());
        return true;
    }

    private static boolean heavenlyVigor(ServerPlayer player) {
        if (!spend(player, EchoType.HEAVENLY_VIGOR.sanCost())) return false;
        // 3600 ticks (180 s) at a scale of 1. The message divides by 20 to show seconds.
        int duration = (int) Math.round(3_600 * EchoData.levelScale(player, EchoType.HEAVENLY_VIGOR));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration, 4));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, duration, 4));
        // Amplifier 9 is level X; at 4 health per level that is 40 health, the "20 extra hearts"
        // in the message.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19616_, duration, 9));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, duration, 4));
        EchoData.setState(player, "heavenly_vigor_until", (int) (player.m_9236_().m_46467_() + duration));
        message(player, "天行健：力量V、抗性提升V、额外20颗心、生命恢复V，持续%s秒", duration / 20);
        return true;
    }

    /**
     * Teleports to the looked-at block face at up to 256 × levelScale blocks. The SAN cost is one
     * point per 3 blocks, rounded up.
     */
    private static boolean leap(ServerPlayer player) {
        BlockHitResult hit = rayBlock(player, 256 * EchoData.levelScale(player, EchoType.LEAP));
        if (hit.m_6662_() != HitResult.Type.BLOCK) { message(player, "目光所及没有跃迁落点"); return false; }
        // The landing spot is the block adjacent to the hit face. Both it and the block above must
        // be air, so the player fits in two blocks.
        BlockPos feet = hit.m_82425_().m_121945_(hit.m_82434_());
        if (!player.m_9236_().m_8055_(feet).m_60795_() || !player.m_9236_().m_8055_(feet.m_7494_()).m_60795_()) { message(player, "跃迁落点不安全"); return false; }
        double exactDistance = Math.sqrt(player.m_20238_(Vec3.m_82512_(feet)));
        int distance = Math.max(1, (int) Math.ceil(exactDistance));
        // Worked example: an exact distance of 10.2 gives a displayed distance of 11 and a cost of
        // ceil(3.4) = 4 SAN.
        int cost = Math.max(1, (int) Math.ceil(exactDistance / 3.0D));
        int currentSan = (int) Math.floor(EchoData.san(player));
        // This check runs before spend, so the player sees the distance and the needed SAN instead
        // of the generic shortage message.
        if (EchoData.san(player) < cost) {
            message(player, "跃迁取消：距离 %s 格，需要 %s SAN，当前仅有 %s SAN", distance, cost, currentSan);
            return false;
        }
        if (!spend(player, cost)) return false;
        // Adding 0.5 on x and z centers the player on the block.
        player.m_6021_(feet.m_123341_() + 0.5D, feet.m_123342_(), feet.m_123343_() + 0.5D);
        message(player, "跃迁完成：%s 格，消耗 %s SAN", distance, cost);
        return true;
    }

    /**
     * Deals a fixed 20 damage to the nearest living entity in the aim cone. The lightning is
     * visual only, so the bolt itself adds no damage or fire.
     */
    private static boolean thunder(ServerPlayer player) {
        LivingEntity target = targetLiving(player, 20 * EchoData.levelScale(player, EchoType.THUNDER));
        if (target == null) { message(player, "当前等级射程内没有惊雷目标"); return false; }
        if (!spend(player, EchoType.THUNDER.sanCost())) return false;
        EchoDamage.hurt(target, player.m_269291_().m_269548_(), 20, player);
        LightningBolt bolt = EntityType.f_20465_.m_20615_(player.m_9236_());
        if (bolt != null) { bolt.m_20219_(target.m_20182_()); bolt.m_20874_(true); player.m_9236_().m_7967_(bolt); }
        target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100));
        return true;
    }

    private static boolean conceal(ServerPlayer player) {
        if (!spend(player, EchoType.CONCEAL.sanCost())) return false;
        // The two false flags make the effect non-ambient with its particles hidden.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 600, 0, false, false));
        EchoData.setState(player, "conceal_until", (int) (player.m_9236_().m_46467_() + 600));
        // Only mobs currently targeting the caster within 64 blocks drop their target. Under
        // self-only the filter rejects every mob.
        for (Mob mob : player.m_9236_().m_6443_(Mob.class, player.m_20191_().m_82400_(64),
                mob -> !DivineAbilities.selfOnly(player) && mob.m_5448_() == player
                        && mob.m_20280_(player) <= 64 * 64))
            mob.m_6710_(null);
        return true;
    }

    /**
     * Seals echoes for 1200 ticks (60 s); activate and trackSelected enforce the seal through
     * echo_sealed_until. The caster is excluded from the area seal.
     */
    private static boolean breakAll(ServerPlayer player) {
        if (!spend(player, EchoType.BREAK_ALL.sanCost())) return false;
        long until = player.m_9236_().m_46467_() + 1_200;
        int count = 0;
        if (DivineAbilities.selfOnly(player)) {
            EchoData.setState(player,"echo_sealed_until",(int) until); clearEchoStates(player);
            message(player,"缄默：破万法仅封禁了自身的回响"); return true;
        }
        // Every player in the caster's level within 30 blocks (900 squared) is sealed and stripped
        // of the caster-side echo timers.
        for (ServerPlayer target : player.m_284548_().m_8795_(p -> p != player && p.m_20280_(player) <= 30 * 30)) {
            EchoData.setState(target,"echo_sealed_until",(int) until); clearEchoStates(target); count++;
        }
        message(player, "破万法封禁了%s名玩家的回响60秒", count);
        return true;
    }

    /**
     * Zeroes the timed echo states and removes the five effects that conceal, brute force, harden
     * and heavenly vigor grant.
     */
    private static void clearEchoStates(ServerPlayer p) {
        for (String key : List.of("energy_active","harden_until","smoke_until","scapegoat_until",
                "force_until","track_until","conceal_until", "heavenly_vigor_until"))
            EchoData.setState(p,key,0);
        p.m_21195_(MobEffects.f_19609_); p.m_21195_(MobEffects.f_19600_);
        p.m_21195_(MobEffects.f_19606_); p.m_21195_(MobEffects.f_19616_);
        p.m_21195_(MobEffects.f_19605_);
    }

    /**
     * The link is written on both sides, so either player's state points at the other for 1200
     * ticks (60 s).
     */
    private static boolean twinFlower(ServerPlayer player) {
        ServerPlayer target = targetPlayer(player, 256);
        if (target == null) { message(player, "目光范围内没有双生花目标"); return false; }
        if (!spend(player, EchoType.TWIN_FLOWER.sanCost())) return false;
        long until = player.m_9236_().m_46467_() + 1_200; EchoData.setUuidState(player, "twin", target.m_20148_());
        EchoData.setUuidState(target, "twin", player.m_20148_()); EchoData.setState(player, "twin_until", (int) until);
        EchoData.setState(target, "twin_until", (int) until); message(player, "已与%s建立双生花联系60秒", target.m_7755_());
        return true;
    }

    /**
     * Central SAN gate: returns true only when EchoData accepted the deduction, and otherwise
     * tells the player the required amount.
     */
    private static boolean spend(ServerPlayer player, int amount) {
        if (EchoData.spendSan(player, amount)) return true;
        message(player, "SAN不足，需要 %s 点", amount); return false;
    }

    /**
     * Two-phase toggle. The first use pays SAN and opens a 200-tick window; the second use
     * releases the stored amount for free and resets the state.
     */
    private static boolean energyStore(ServerPlayer player) {
        if (EchoData.state(player, "energy_active") == 1) {
            double stored = EchoData.doubleState(player, "energy_stored");
            if (stored <= 0) { message(player, "尚未储存伤害"); return false; }
            AABB area = player.m_20191_().m_82400_(6);
            // Each entity within 6 blocks (36 squared) takes the stored amount, capped at 20, and
            // is pushed directly away from the caster with 0.5 upward.
            for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class, area,
                    e -> !DivineAbilities.selfOnly(player) && e != player && e.m_20280_(player) <= 36)) {
                EchoDamage.hurt(target, player.m_269291_().m_269075_(player), (float) Math.min(20, stored));
                target.m_5997_(target.m_20185_() - player.m_20185_(), 0.5, target.m_20189_() - player.m_20189_());
            }
            // Under self-only the entity filter matches nothing, and the capped amount hits the
            // caster instead.
            if (DivineAbilities.selfOnly(player))
                player.m_6469_(player.m_269291_().m_269425_(),
                            (float) Math.min(20, stored));
            EchoData.setState(player, "energy_active", 0); EchoData.setDoubleState(player, "energy_stored", 0);
            message(player, "释放了 %s 点储能", (int) stored);
            return true;
        }
        if (!spend(player, EchoType.ENERGY_STORE.sanCost())) return false;
        EchoData.setState(player, "energy_active", 1);
        EchoData.setState(player, "energy_until", (int) (player.m_9236_().m_46467_() + 200));
        EchoData.setDoubleState(player, "energy_stored", 0);
        message(player, "开始储能：10秒内吸收50%伤害，再次使用释放"); return true;
    }

    private static boolean phase(ServerPlayer player) {
        if (EchoData.state(player, "phase_active") == 1) { message(player, "穿梭已在持续中"); return false; }
        if (!spend(player, EchoType.PHASE.sanCost())) return false;
        // The previous game mode's id is saved before switching, so it can be restored when
        // phase_until expires.
        EchoData.setState(player, "phase_previous_mode", player.f_8941_.m_9290_().m_46392_());
        EchoData.setState(player, "phase_active", 1);
        EchoData.setState(player, "phase_until", (int) (player.m_9236_().m_46467_() + 100));
        player.m_143403_(GameType.SPECTATOR); message(player, "穿梭：进入旁观者模式5秒"); return true;
    }

    private static boolean heal(ServerPlayer player) {
        if (!spend(player, EchoType.HEAL.sanCost())) return false;
        // The distance test has no caster exclusion, so the caster is always among the healed; 25
        // is 5 blocks squared.
        List<ServerPlayer> healed = DivineAbilities.selfOnly(player) ? List.of(player)
                : player.m_284548_().m_8795_(p -> p.m_20280_(player) <= 25); // 5 blocks
        // Each healed player regains 8 health and loses two effects.
        for (ServerPlayer target : healed) { target.m_5634_(8); target.m_21195_(MobEffects.f_19614_);
            target.m_21195_(MobEffects.f_19615_); }
        message(player, "已治疗自身及附近5格内玩家（共%s人）", healed.size());
        return true;
    }

    private static boolean harden(ServerPlayer player) {
        if (!spend(player, EchoType.HARDEN.sanCost())) return false;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 600, 1));
        applyKnockbackResistance(player, HARDEN_KNOCKBACK_ID, "Echo hardening", 0.75D);
        EchoData.setState(player, "harden_until", (int) (player.m_9236_().m_46467_() + 600));
        message(player, "硬化：抗性提升II，持续30秒"); return true;
    }

    private static boolean smoke(ServerPlayer player) {
        if (!spend(player, EchoType.SMOKE.sanCost())) return false;
        // The origin position, 200-tick expiry and self-only flag are stored as state for the
        // smoke's ongoing effect after this call returns.
        SmokeVisuals.emit(player.m_284548_(), player.m_20182_());
        EchoData.setDoubleState(player, "smoke_x", player.m_20185_());
        EchoData.setDoubleState(player, "smoke_y", player.m_20186_());
        EchoData.setDoubleState(player, "smoke_z", player.m_20189_());
        EchoData.setState(player, "smoke_until", (int) (player.m_9236_().m_46467_() + 200));
        EchoData.setState(player, "smoke_self_only", DivineAbilities.selfOnly(player) ? 1 : 0);
        return true;
    }

    /**
     * Opens the target's live inventory as a 4-row chest view. Only an empty inventory is refused,
     * and SAN is spent only after a target is confirmed.
     */
    private static boolean pickpocket(ServerPlayer player) {
        ServerPlayer target = targetPlayer(player, 12 * EchoData.levelScale(player, EchoType.PICKPOCKET));
        if (target == null) { message(player, "准星附近没有可探囊的玩家"); return false; }
        if (target.m_150109_().m_7983_()) { message(player, "目标背包为空"); return false; }
        if (!spend(player, EchoType.PICKPOCKET.sanCost())) return false;
        player.m_5893_(new SimpleMenuProvider((id, inventory, ignored) -> new ChestMenu(
                        MenuType.f_39960_, id, inventory, new PickpocketContainer(player, target), 4) {
                    // A quick move from the target's rows makes the same single take as a click.
                    @Override
                    public ItemStack m_7648_(Player thief, int index) {
                        // Slots from 36 upward belong to the thief's own inventory and keep the
                        // default quick move. Lower slots are the target's 4 × 9 rows.
                        if (index >= 36) return super.m_7648_(thief, index);
                        // Takes exactly one item from the target slot and places it in the thief's
                        // inventory; the taken stack is returned as the moved result.
                        ItemStack one = m_38853_(index).m_150647_(1, 1, thief);
                        thief.m_150109_().m_150079_(one);
                        return one;
                    }
                },
                ModText.component("探囊·%s（只能取一个）", target.m_7755_())));
        return true;
    }

    private static boolean craft(ServerPlayer player) {
        if (!spend(player, EchoType.CRAFT.sanCost())) return false;
        // The flag is set before the menu opens, so the first qualifying craft in that menu can
        // find it.
        EchoData.setState(player, "craft_ready", 1);
        player.m_5893_(new SimpleMenuProvider((id, inventory, ignored) -> new EchoCraftingMenu(id, inventory,
                ContainerLevelAccess.m_39289_(player.m_9236_(), player.m_20183_())),
                ModText.component("巧物工作台")));
        message(player, "下一件从巧物工作台合成的可附魔装备将获得随机1级附魔");
        return true;
    }

    private static boolean counterfeit(ServerPlayer player) {
        ItemStack held = player.m_21205_();
        // Already-tagged counterfeits are refused, so a fake can never be copied again.
        if (held.m_41619_() || held.m_41784_().m_128471_("Counterfeit")) {
            message(player, "请手持非赝品物品"); return false;
        }
        if (!spend(player, EchoType.COUNTERFEIT.sanCost())) return false;
        // The copy is a single item, whatever the held stack count. It is tagged with a flag and
        // the owner's UUID for the decay described in the message.
        ItemStack copy = held.m_41777_(); copy.m_41764_(1);
        copy.m_41784_().m_128379_("Counterfeit", true);
        copy.m_41784_().m_128362_("CounterfeitOwner", player.m_20148_());
        // When the inventory has no room, the copy is dropped into the world instead of lost.
        if (!player.m_150109_().m_36054_(copy)) player.m_36176_(copy, false);
        message(player, "已制造赝品；离开持有者10秒后化为泥土"); return true;
    }

    /**
     * Pushes everything in front of the caster along the look direction, and extinguishes fire in
     * a cube ahead.
     */
    private static boolean wind(ServerPlayer player) {
        if (!spend(player, EchoType.WIND.sanCost())) return false;
        Vec3 look = player.m_20154_();
        // Self-only launches the caster forward and skips both the area push and the fire removal.
        if (DivineAbilities.selfOnly(player)) {
            player.m_5997_(look.f_82479_ * 2.2D, look.f_82480_ * 2.2D + 0.25D, look.f_82481_ * 2.2D);
            player.f_19864_ = true; return true;
        }
        double reach = 12 * EchoData.levelScale(player, EchoType.WIND);
        // The search box is the caster's box swept along the look vector by the reach, then grown
        // by 5 blocks.
        for (Entity target : player.m_9236_().m_45933_(player, player.m_20191_()
                .m_82369_(look.m_82490_(reach)).m_82400_(5))) {
            Vec3 delta = target.m_20182_().m_82546_(player.m_20182_());
            // The squared distance must be within reach, and the normalized direction must be
            // within about 63 degrees of the look (dot product above 0.45).
            if (delta.m_82556_() <= 0 || delta.m_82556_() > reach * reach
                    || delta.m_82541_().m_82526_(look) <= 0.45) continue;
            target.m_5997_(look.f_82479_ * 2.2D, look.f_82480_ * 2.2D + 0.25D, look.f_82481_ * 2.2D);
            // Setting hurtMarked makes the server send the new velocity to the client.
            target.f_19864_ = true;
        }
        ServerLevel level = player.m_284548_();
        // The 9 × 9 × 9 cube is centered 5 blocks ahead of the eyes. Only fire blocks in it are
        // removed, which covers the fire that disaster places.
        BlockPos center = BlockPos.m_274446_(player.m_146892_().m_82549_(look.m_82490_(5)));
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-4, -4, -4), center.m_7918_(4, 4, 4))) {
            if (level.m_8055_(pos).m_60713_(Blocks.f_50083_)) level.m_7471_(pos, false);
        }
        level.m_8767_(ParticleTypes.f_123796_, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                40, look.f_82479_ * 3.0D, 1.0D, look.f_82481_ * 3.0D, 0.2D);
        return true;
    }

    private static boolean itemStorage(ServerPlayer player) {
        if (!spend(player, EchoType.ITEM_STORAGE.sanCost())) return false;
        player.m_5893_(new SimpleMenuProvider((id, inventory, ignored) -> ChestMenu.m_39246_(
                id, inventory, new EchoStorageContainer(player)), ModText.component("贮能空间")));
        return true;
    }

    private static boolean scapegoat(ServerPlayer player) {
        if (!spend(player, EchoType.SCAPEGOAT.sanCost())) return false;
        EchoData.setState(player, "scapegoat_until", (int) (player.m_9236_().m_46467_() + 200));
        EchoData.setState(player, "scapegoat_self_only", DivineAbilities.selfOnly(player) ? 1 : 0);
        message(player, "嫁祸已发动：10秒内，12格内所有存活生物与其他玩家将各自承受你受到的全额伤害");
        return true;
    }

    /**
     * Player targets are tried first at a higher fixed cost of 80. If there are none, a block hit
     * within 12 blocks costs 20. Neither path uses the echo's sanCost.
     */
    private static boolean disintegrate(ServerPlayer player) {
        ServerPlayer target = targetPlayer(player, 12);
        if (target != null) {
            if (!spend(player, 80)) return false;
            // Float.MAX_VALUE exceeds any health, but the result still goes through the normal
            // hurt path.
            target.m_6469_(player.m_269291_().m_269075_(player), Float.MAX_VALUE); // Direct death.
            message(player, "离析已对玩家发动：消耗80 SAN，造成直接致死伤害"); return true;
        }
        BlockHitResult hit = rayBlock(player, 12);
        if (hit.m_6662_() != HitResult.Type.BLOCK) { message(player, "没有离析目标"); return false; }
        if (!spend(player, 20)) return false;
        BlockPos center = hit.m_82425_(); ServerLevel level = player.m_284548_();
        // Clears a 5 × 5 × 5 cube around the hit block. Blocks with block entities, bedrock and
        // blocks with negative hardness (unbreakable) are left in place.
        for (int x=-2;x<=2;x++) for (int y=-2;y<=2;y++) for (int z=-2;z<=2;z++) {
            BlockPos pos = center.m_7918_(x,y,z); BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity == null && !level.m_8055_(pos).m_60713_(Blocks.f_50752_)
                    && level.m_8055_(pos).m_60800_(level, pos) >= 0)
                level.m_7471_(pos, false);
        }
        return true;
    }

    private static boolean bruteForce(ServerPlayer player) {
        if (!spend(player, EchoType.BRUTE_FORCE.sanCost())) return false;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 600, 1));
        // A knockback bonus of 0.5, against 0.75 for harden. Each uses its own modifier id, so
        // both can apply together.
        applyKnockbackResistance(player, FORCE_KNOCKBACK_ID, "Echo brute force", 0.5D);
        EchoData.setState(player, "force_until", (int) (player.m_9236_().m_46467_() + 600));
        message(player, "蛮力：力量II，持续30秒"); return true;
    }

    /**
     * Always returns false because trackSelected does its own spend, sync and notification, and a
     * true here would announce the echo twice.
     */
    private static boolean track(ServerPlayer player) {
        if (DivineAbilities.selfOnly(player)) {
            trackSelected(player, player.m_20148_());
            return false;
        }
        // Lists living entities within 500 blocks, nearest first, each with its name, a label
        // ("玩家" for players, otherwise the entity type name) and its distance rounded up.
        List<ModNetwork.TrackTarget> targets = player.m_284548_().m_6443_(LivingEntity.class,
                        player.m_20191_().m_82400_(500), target -> target != player
                                && target.m_6084_() && target.m_20280_(player) <= 500 * 500)
                .stream().sorted(Comparator.comparingDouble(target -> target.m_20280_(player)))
                .map(target -> new ModNetwork.TrackTarget(target.m_20148_(), target.m_7755_().getString(),
                        target instanceof ServerPlayer ? "玩家" : target.m_6095_().m_20676_().getString(),
                        (int) Math.ceil(target.m_20270_(player)))).toList();
        if (targets.isEmpty()) {
            message(player, "500格内没有可追踪的玩家或生物");
            return false;
        }
        ModNetwork.openTrackSelection(player, targets);
        return false;
    }

    /**
     * Entry point for the client's track selection. It skips activate, so ownership, SAN lock and
     * seals are checked again here.
     */
    public static void trackSelected(ServerPlayer player, UUID targetId) {
        if (!EchoData.owns(player, EchoType.TRACK)) return;
        if (EchoData.sanLocked(player)) { message(player, "SAN尚未恢复到20以上，能力锁定"); return; }
        if (ConsciousnessOverload.echoLock(player) > 0
                || player.m_9236_().m_46467_() <= EchoData.state(player, "echo_sealed_until")) {
            message(player, "破万法正在封禁你的回响"); return;
        }
        Entity selected = DivineAbilities.selfOnly(player) ? player : player.m_284548_().m_8791_(targetId);
        // The selection is rejected if the entity is gone, not living, dead, beyond 500 blocks, or
        // the caster themself when the caster is not self-only.
        if (!(selected instanceof LivingEntity target) || !target.m_6084_()
                || target == player && !DivineAbilities.selfOnly(player)
                || target.m_20280_(player) > 500 * 500) {
            message(player, "寻踪取消：目标已失效或离开500格范围"); return;
        }
        if (!spend(player, EchoType.TRACK.sanCost())) return;
        // The 1200-tick effect on the target matches the 1200-tick track_until window.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 1_200));
        EchoData.setUuidState(player, "track", target.m_20148_());
        EchoData.setState(player, "track_until", (int) (player.m_9236_().m_46467_() + 1_200));
        message(player, "开始追踪：%s", target.m_7755_());
        notifySpiritUsers(player, EchoType.TRACK);
        ModNetwork.sync(player);
    }

    private static boolean explosive(ServerPlayer player) {
        ItemStack held = player.m_21205_();
        if (!held.m_150930_(ModItems.PEBBLE.get())) { message(player, "请手持石子后发动爆燃"); return false; }
        if (!spend(player, EchoType.EXPLOSIVE.sanCost())) return false;
        // The boost is stored on the held stack itself, so it stays with the pebble until it is
        // thrown. The expiry is an absolute game time: 200 × levelScale ticks after the cast.
        held.m_41784_().m_128379_("Explosive", true);
        held.m_41784_().m_128379_("ExplosiveSelfOnly", DivineAbilities.selfOnly(player));
        held.m_41784_().m_128356_("ExplosiveUntil",
                player.m_9236_().m_46467_() + Math.round(200 * EchoData.levelScale(player, EchoType.EXPLOSIVE)));
        message(player, "石子已强化；有效时间内投掷可造成8点伤害并爆炸"); return true;
    }

    private static boolean spiritSense(ServerPlayer player, EchoType echo) {
        if (!spend(player, echo.sanCost())) return false;
        // At a scale of 1: 200 ticks (10 s) and a reach of 24 blocks.
        int duration = (int) Math.round(200 * EchoData.levelScale(player, echo));
        double reach = 24 * EchoData.levelScale(player, echo);
        EchoData.setState(player, echo.id()+"_until", (int) (player.m_9236_().m_46467_() + duration));
        List<ServerPlayer> targets = DivineAbilities.selfOnly(player) ? List.of(player)
                : player.m_284548_().m_8795_(p -> p != player && p.m_20280_(player) <= reach * reach);
        for (ServerPlayer target : targets) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, duration));
            // The list starts as an empty component. A comma is added only once it already has a
            // sibling, so "A, B, C" gets no leading separator.
            MutableComponent names = Component.m_237119_();
            for (EchoType owned : EchoData.owned(target)) {
                if (!names.m_7360_().isEmpty()) names.m_130946_(", ");
                names.m_7220_(owned.displayComponent());
            }
            // A player with no owned echoes is shown as unawakened instead of an empty list.
            message(player, "%s：%s", target.m_7755_(), names.m_7360_().isEmpty()
                    ? ModText.component("未觉醒") : names);
        }
        // Can only fire when not self-only, since the self-only list always holds the caster.
        if (targets.isEmpty()) message(player, "感知范围内没有其他玩家");
        return true;
    }

    private static boolean luck(ServerPlayer player) {
        // Toggle with no SAN cost here; it returns true on both enable and disable, so each switch
        // is announced.
        boolean enabled = EchoData.toggle(player, "luck");
        message(player, enabled ? "强运已开启：每次方块或生物掉落消耗20 SAN" : "强运已关闭");
        return true;
    }

    /**
     * Always false, so purely informational echoes are never announced or synced.
     */
    private static boolean passiveInfo(ServerPlayer player, String text, Object... args) {
        message(player, text, args); return false;
    }

    private static ServerPlayer targetPlayer(ServerPlayer player, double range) {
        LivingEntity target = targetLiving(player, range);
        // Only the nearest living entity in the cone is considered, so a mob standing closer in
        // the cone hides a player behind it and yields null.
        return target instanceof ServerPlayer result ? result : null;
    }

    /**
     * Self-only always yields the caster. Otherwise, the nearest living entity within a cone of
     * about 20 degrees is chosen (dot product of at least 0.94). Starting bestDistanceSqr at range
     * squared rejects anything beyond range.
     */
    private static LivingEntity targetLiving(ServerPlayer player, double range) {
        if (DivineAbilities.selfOnly(player)) return player;
        Vec3 start = player.m_146892_();
        Vec3 look = player.m_20154_();
        LivingEntity best = null;
        double bestDistanceSqr = range * range;
        // The swept box is grown by 2 so entities whose center is slightly off the ray still fall
        // inside the cone test. Distances are measured from the eyes to the bounding-box center.
        AABB area = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(2);
        for (LivingEntity entity : player.m_9236_().m_6443_(LivingEntity.class,
                area, e -> e != player && e.m_6084_())) {
            Vec3 to = entity.m_20191_().m_82399_().m_82546_(start);
            if (to.m_82541_().m_82526_(look) < 0.94D) continue;
            double distanceSqr = to.m_82556_();
            if (distanceSqr < bestDistanceSqr) { best = entity; bestDistanceSqr = distanceSqr; }
        }
        return best;
    }

    /**
     * Clips against block outlines and ignores fluids. A miss returns a MISS result, which callers
     * check before using the block position.
     */
    private static BlockHitResult rayBlock(ServerPlayer player, double range) {
        Vec3 start = player.m_146892_();
        return player.m_9236_().m_45547_(new ClipContext(start, start.m_82549_(player.m_20154_().m_82490_(range)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }

    /**
     * Every player in the same level within 100 blocks gets one message per spirit sense they own;
     * an owner of all three receives three messages. The giant bell is triggered even when nobody
     * is listening.
     */
    public static void notifySpiritUsers(ServerPlayer source, EchoType used) {
        for (ServerPlayer observer : source.m_284548_().m_8795_(p -> p != source && p.m_20280_(source) <= 100 * 100)) {
            for (EchoType sense : List.of(EchoType.SPIRIT_HEARING, EchoType.SPIRIT_SIGHT, EchoType.SPIRIT_SMELL)) {
                if (!EchoData.owns(observer, sense)) continue;
                String verb = sense == EchoType.SPIRIT_HEARING ? "听到了"
                        : sense == EchoType.SPIRIT_SIGHT ? "看到了" : "闻到了";
                String noun = sense == EchoType.SPIRIT_HEARING ? "回响"
                        : sense == EchoType.SPIRIT_SIGHT ? "激荡" : "清香";
                String sensed = "我" + verb + used.displayName() + "的" + noun;
                message(observer, sensed);
            }
        }
        GiantBellBlockEntity.trigger(source, used);
    }

    private static void message(ServerPlayer player, String text, Object... args) {
        // Text without arguments goes through the perception formatter, and text with arguments
        // through the formatted component. The true flag shows it on the action bar rather than in
        // chat.
        player.m_5661_(args.length == 0 ? ModText.perception(text) : ModText.component(text, args), true);
    }

    private static void applyKnockbackResistance(ServerPlayer player, UUID id, String name, double amount) {
        var instance = player.m_21051_(Attributes.f_22278_);
        if (instance == null) return;
        // Removing by id first stops a second cast from adding a duplicate modifier id, which the
        // attribute instance rejects.
        instance.m_22120_(id);
        instance.m_22118_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.ADDITION));
    }

    /**
     * Items and effects hold copies taken when the snapshot is made, and restoreSnapshot copies
     * them again, so one snapshot can be applied without being changed.
     */
    private record PlayerSnapshot(ResourceKey<Level> dimension, Vec3 position, float health,
                                  List<ItemStack> items, List<MobEffectInstance> effects) {}
    private record MindSeizeSession(UUID casterId, UUID targetId, PlayerSnapshot caster,
                                    PlayerSnapshot target, long endTime) {}
    /**
     * remaining counts the strikes still to land; nextStrike is an absolute game time.
     */
    private record DisasterSession(ResourceKey<Level> dimension, BlockPos center, long nextStrike,
                                   int remaining, boolean selfOnly) {}
}
