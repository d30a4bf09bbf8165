/*
 * Routes Forge server events into the echo system: login, respawn, dimension and game-mode hooks
 * set up or carry over per-player state, and the end-phase player tick drives timed abilities,
 * penalties and item checks. The hurt, heal and drop handlers reshape damage, healing and loot
 * from deadline states kept in EchoData, which they compare with the level's game time. Until a
 * player has chosen an echo, the tick handler freezes them, hurt cancels their damage and
 * interactions are cancelled. Three static UUID sets are shared between handlers: one guards
 * re-entrant damage and healing, two defer work to the player's next tick.
 */
package com.solbero.tendaysend.event;

import com.solbero.tendaysend.data.ConsciousnessOverload;
import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.data.ModAdvancements;
import com.solbero.tendaysend.echo.DivineAbilities;
import com.solbero.tendaysend.echo.EchoAbilityService;
import com.solbero.tendaysend.echo.EchoDamage;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.echo.MindSeizeGuard;
import com.solbero.tendaysend.echo.SmokeVisuals;
import com.solbero.tendaysend.item.EchoEyeItem;
import com.solbero.tendaysend.menu.EchoCraftingMenu;
import com.solbero.tendaysend.menu.EyeInstallMenu;
import com.solbero.tendaysend.network.ModNetwork;
import com.solbero.tendaysend.registry.ModItems;
import com.solbero.tendaysend.text.ModText;
import com.solbero.tendaysend.world.EndLandManager;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tendaysend_echoes")
public final class ForgeEvents {
    /**
     * Players currently receiving redirected damage or healing; hurt and heal skip anyone in it,
     * so a transferred hit is not redirected again and twins do not bounce amounts back and forth.
     */
    private static final Set<UUID> TRANSFERRING = new HashSet<>();
    /**
     * Filled by gameModeChanged and drained by playerTick, so the m_6885_ call happens on the next
     * end-phase tick, after the mode change the event announces has been applied.
     */
    private static final Set<UUID> PENDING_ABILITY_SYNC = new HashSet<>();
    /**
     * Filled by crafted and drained by playerTick, which keeps the menu close out of the crafting
     * callback itself.
     */
    private static final Set<UUID> PENDING_CRAFT_CLOSE = new HashSet<>();

    private ForgeEvents() {}

    /**
     * A player owning GRAFT who interacts with a different player opens the eye-install menu for
     * that target. Cancelling with SUCCESS stops any other handling of the same interaction.
     */
    @SubscribeEvent
    public static void graftOpenOtherEyes(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().m_5776_()) return;
        if (event.getEntity() instanceof ServerPlayer operator
            && event.getTarget() instanceof ServerPlayer target
            && operator != target
            && EchoData.owns(operator, EchoType.GRAFT)) {
            EyeInstallMenu.open(operator, target);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    /**
     * Every iron golem that joins END_LAND is renamed, tagged in persistent data and given a
     * priority-1 goal to target the nearest player.
     */
    @SubscribeEvent
    public static void endLandHostileGolem(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()
            || !(event.getEntity() instanceof IronGolem golem)
            || !event.getLevel().m_46472_().equals(EndLandManager.END_LAND)) {
            return;
        }
        golem.m_6593_(ModText.component("蝼蚁"));
        golem.getPersistentData().m_128379_("EndLandHostileGolem", true);
        golem.m_28887_(false);
        golem.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(golem, Player.class, true));
    }

    /**
     * Restores a phase left active, so a player is not left in spectator from an interrupted
     * phase. Echoes held from the start and installed echoes are marked as discovered before the
     * sync, so the client receives them.
     */
    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (EchoData.state(player, "phase_active") == 1) restorePhase(player);
        if (!EchoData.hasChosen(player)) ModNetwork.openChoice(player);
        EchoData.initial(player).ifPresent(echo -> EchoData.discover(player, echo));
        EchoData.installed(player).forEach(echo -> EchoData.discover(player, echo));
        giveGuideIfNeeded(player);
        ModNetwork.sync(player);
    }

    /**
     * Ends an active phase before the player leaves, so the saved game mode is put back rather
     * than spectator.
     */
    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
            && EchoData.state(player, "phase_active") == 1) {
            restorePhase(player);
        }
    }

    /**
     * The original's capabilities are revived for the copy and invalidated again afterwards.
     * TrainReturn is copied only when present. The flow-guide flag is always copied, reading false
     * when absent, so a respawned player is not handed the guide again.
     */
    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        event.getOriginal().reviveCaps();
        EchoData.copy(event.getOriginal(), event.getEntity());
        if (event.isWasDeath()) ConsciousnessOverload.onDeath(event.getEntity());
        if (event.getOriginal().getPersistentData().m_128441_("TrainReturn")) {
            event.getEntity().getPersistentData().m_128356_(
                "TrainReturn", event.getOriginal().getPersistentData().m_128454_("TrainReturn"));
        }
        event.getEntity().getPersistentData().m_128379_(
            "TerminusFlowGuideGiven",
            event.getOriginal().getPersistentData().m_128471_("TerminusFlowGuideGiven"));
        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (event.getTo().equals(EndLandManager.END_LAND)) ModAdvancements.grant(player, "enter_end_land");
            // The return advancement needs the source to be END_LAND and the destination to be any
            // other dimension.
            if (event.getFrom().equals(EndLandManager.END_LAND) && !event.getTo().equals(EndLandManager.END_LAND)) {
                ModAdvancements.grant(player, "return_from_end_land");
            }
            player.m_6885_();
            ModNetwork.sync(player);
        }
    }

    /**
     * Only queues the player here; the work is done by playerTick.
     */
    @SubscribeEvent
    public static void gameModeChanged(PlayerEvent.PlayerChangeGameModeEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PENDING_ABILITY_SYNC.add(player.m_20148_());
        }
    }


    /**
     * Runs once per tick in the END phase and only for server players. Players who have not chosen
     * an echo get only the overload tick, the pending flags and the freeze, then leave early.
     * Everyone else goes through abilities, phase, SAN penalty, expiries, smoke and counterfeits
     * each tick, and every 20 game ticks through discovery, tracking text and a network sync.
     */
    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        ConsciousnessOverload.tick(player);
        if (PENDING_ABILITY_SYNC.remove(player.m_20148_())) player.m_6885_();
        // The close is skipped if the player has already left the crafting menu, but the pending
        // flag is still consumed.
        if (PENDING_CRAFT_CLOSE.remove(player.m_20148_()) && player.f_36096_ instanceof EchoCraftingMenu) {
            player.m_6915_();
        }
        long time = player.m_9236_().m_46467_();
        if (!EchoData.hasChosen(player)) {
            // 未选择回响前冻结玩家，并定期重新打开选择界面
            player.m_20334_(0, 0, 0);
            player.f_19789_ = 0;
            // Reopens the choice screen only when game time is a multiple of 40, not every tick.
            if (time % 40L == 0L) ModNetwork.openChoice(player);
            return;
        }
        giveGuideIfNeeded(player);
        EchoData.tickSan(player);
        EchoAbilityService.tick(player);
        tickPhase(player, time);
        // While SAN is locked the three effects are reapplied every tick for 60 ticks, so they
        // never lapse. The san_penalty_applied flag makes the removal branch run once, on the
        // first tick after the lock lifts.
        if (EchoData.sanLocked(player)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 2, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 2, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2, false, false));
            EchoData.setState(player, "san_penalty_applied", 1);
        } else if (EchoData.state(player, "san_penalty_applied") == 1) {
            player.m_21195_(MobEffects.f_19610_);
            player.m_21195_(MobEffects.f_19604_);
            player.m_21195_(MobEffects.f_19597_);
            EchoData.setState(player, "san_penalty_applied", 0);
        }
        expireStates(player, time);
        tickSmoke(player, time);
        scanCounterfeits(player, time);
        if (time % 20L == 0L) {
            discoverCarriedEyes(player);
            showTracking(player, time);
            ModNetwork.sync(player);
        }
    }

    /**
     * Gives two guide items independently, each guarded by its own flag: the flow guide through
     * persistent data, the other through EchoData. Both require a chosen echo. When the inventory
     * add returns false the stack goes to m_36176_ instead. The flag is set either way.
     */
    private static void giveGuideIfNeeded(ServerPlayer player) {
        if (EchoData.hasChosen(player)
            && !player.getPersistentData().m_128471_("TerminusFlowGuideGiven")) {
            ItemStack flow = new ItemStack(ModItems.TERMINUS_FLOW_GUIDE.get());
            if (!player.m_150109_().m_36054_(flow)) player.m_36176_(flow, false);
            player.getPersistentData().m_128379_("TerminusFlowGuideGiven", true);
            player.m_5661_(ModText.component(
                "你获得了《终焉之地流程指南》，也可从G图鉴的“流程”入口阅读。"), false);
        }
        if (EchoData.hasChosen(player) && !EchoData.guideGiven(player)) {
            ItemStack guide = new ItemStack(ModItems.TERMINUS_GUIDE.get());
            if (!player.m_150109_().m_36054_(guide)) player.m_36176_(guide, false);
            EchoData.markGuideGiven(player);
            player.m_5661_(ModText.component(
                "你获得了《终焉入门手册》，右键可阅读；按G打开回响图鉴。"), false);
        }
    }

    /**
     * Walks every inventory slot and marks the echo of any echo-eye item as discovered, so
     * carrying an eye reveals it.
     */
    private static void discoverCarriedEyes(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            EchoEyeItem.echo(player.m_150109_().m_8020_(i))
                .ifPresent(echo -> EchoData.discover(player, echo));
        }
    }

    /**
     * Deadlines are strict: a state ending at 500 still counts at tick 500 and expires at 501. The
     * knockback modifiers are removed on every tick after their deadline, not only once. Only the
     * main-hand stack is checked for Explosive and StrongLuck tags.
     */
    private static void expireStates(ServerPlayer player, long time) {
        if (EchoData.state(player, "energy_active") == 1 && time > EchoData.state(player, "energy_until")) {
            EchoData.setState(player, "energy_active", 0);
            EchoData.setDoubleState(player, "energy_stored", 0);
            player.m_5661_(ModText.component("储能时间结束"), true);
        }
        ItemStack held = player.m_21205_();
        if (held.m_41782_() && held.m_41783_().m_128471_("Explosive")
            && time > held.m_41783_().m_128454_("ExplosiveUntil")) {
            held.m_41783_().m_128473_("Explosive");
            held.m_41783_().m_128473_("ExplosiveUntil");
        }
        if (time > EchoData.state(player, "harden_until") && player.m_21051_(Attributes.f_22278_) != null) {
            player.m_21051_(Attributes.f_22278_).m_22120_(EchoAbilityService.HARDEN_KNOCKBACK_ID);
        }
        if (time > EchoData.state(player, "force_until") && player.m_21051_(Attributes.f_22278_) != null) {
            player.m_21051_(Attributes.f_22278_).m_22120_(EchoAbilityService.FORCE_KNOCKBACK_ID);
        }
        // 恢复强运临时提升前的时运等级
        if (held.m_41782_() && held.m_41783_().m_128441_("StrongLuckOriginalFortune")
            && time > held.m_41783_().m_128454_("StrongLuckRestoreAt")) {
            int previous = held.m_41783_().m_128451_("StrongLuckOriginalFortune");
            Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(held);
            // A stored level of 0 or less means the tool had no Fortune before the boost, so the
            // enchantment is removed rather than set to 0.
            if (previous <= 0) enchantments.remove(Enchantments.f_44987_);
            else enchantments.put(Enchantments.f_44987_, previous);
            EnchantmentHelper.m_44865_(enchantments, held);
            held.m_41783_().m_128473_("StrongLuckOriginalFortune");
            held.m_41783_().m_128473_("StrongLuckRestoreAt");
        }
    }

    /**
     * While a phase is active the player is forced back to spectator on any tick where their mode
     * differs. At or after phase_until the saved mode is restored.
     */
    private static void tickPhase(ServerPlayer player, long time) {
        if (EchoData.state(player, "phase_active") != 1) return;
        if (time >= EchoData.state(player, "phase_until")) {
            restorePhase(player);
        } else if (player.f_8941_.m_9290_() != GameType.SPECTATOR) {
            player.m_143403_(GameType.SPECTATOR);
        }
    }

    /**
     * Reads the mode saved in phase_previous_mode, clears both phase states, then applies that
     * mode and syncs to the client.
     */
    private static void restorePhase(ServerPlayer player) {
        GameType previous = GameType.m_46393_(EchoData.state(player, "phase_previous_mode"));
        EchoData.setState(player, "phase_active", 0);
        EchoData.setState(player, "phase_until", 0);
        player.m_143403_(previous);
        player.m_6885_();
        player.m_5661_(ModText.component("穿梭结束，已恢复%s", previous.m_151499_()), true);
        ModNetwork.sync(player);
    }

    /**
     * Pulses every 10 ticks up to and including smoke_until. Each pulse applies a 30-tick effect,
     * which outlasts the gap to the next pulse.
     */
    private static void tickSmoke(ServerPlayer owner, long time) {
        if (time > EchoData.state(owner, "smoke_until")) return;
        if (time % 10 != 0) return;
        Vec3 center = new Vec3(
            EchoData.doubleState(owner, "smoke_x"),
            EchoData.doubleState(owner, "smoke_y"),
            EchoData.doubleState(owner, "smoke_z"));
        SmokeVisuals.emit(owner.m_284548_(), center);
        // In self-only mode the smoke affects only the owner, and no area search is made.
        if (DivineAbilities.selfOnly(owner) || EchoData.state(owner, "smoke_self_only") == 1) {
            owner.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 30, 0));
            return;
        }
        // The box spans 6 blocks each way from the stored centre. The 36 limit (6 squared) trims
        // it to a sphere, so an entity at a box corner, about 10.4 blocks away, is excluded. Mobs
        // also have m_6710_ called with null.
        AABB area = new AABB(center.m_82492_(6, 6, 6), center.m_82520_(6, 6, 6));
        for (LivingEntity target : owner.m_9236_().m_6443_(LivingEntity.class, area,
                entity -> entity != owner && entity.m_20238_(center) <= 36)) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 30, 0));
            if (target instanceof Mob enemy) {
                enemy.m_6710_(null);
            }
        }
    }

    /**
     * Runs on the 20-tick cadence until track_until. Self-only mode shows the player's own
     * coordinates. Otherwise the tracked UUID is looked up in the player's own level, and nothing
     * is shown if it is absent there. The distance is truncated to whole blocks.
     */
    private static void showTracking(ServerPlayer player, long time) {
        if (time > EchoData.state(player, "track_until")) return;
        if (DivineAbilities.selfOnly(player)) {
            player.m_5661_(ModText.component(
                "寻踪：自身，坐标 %s", player.m_20183_().m_123344_()), true);
            return;
        }
        EchoData.uuidState(player, "track")
            .flatMap(id -> Optional.ofNullable(player.m_284548_().m_8791_(id)))
            .ifPresent(target -> {
                int distance = (int) player.m_20270_(target);
                player.m_5661_(ModText.component(
                    "寻踪：%s，距离%s格，坐标 %s",
                    target.m_7755_(),
                    distance,
                    target.m_20183_().m_123344_()), true);
            });
    }

    /**
     * Counterfeit stacks start a 200-tick countdown, stamped in AwaySince, whenever anyone other
     * than CounterfeitOwner holds them, and are then replaced by Items.f_42329_ with the same
     * count. Example: stamped at tick 1000, replaced at tick 1200.
     */
    private static void scanCounterfeits(ServerPlayer player, long time) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41782_() || !stack.m_41783_().m_128471_("Counterfeit")) continue;
            UUID owner = stack.m_41783_().m_128403_("CounterfeitOwner")
                ? stack.m_41783_().m_128342_("CounterfeitOwner") : null;
            // A stack with no CounterfeitOwner gives null here, so it counts as away from
            // everyone. Returning the stack to its owner clears the stamp and restarts the
            // countdown.
            if (player.m_20148_().equals(owner)) {
                stack.m_41783_().m_128473_("AwaySince");
                continue;
            }
            if (!stack.m_41783_().m_128441_("AwaySince")) {
                stack.m_41783_().m_128356_("AwaySince", time);
            }
            if (time - stack.m_41783_().m_128454_("AwaySince") >= 200) {
                player.m_150109_().m_6836_(i, new ItemStack(Items.f_42329_, stack.m_41613_()));
            }
        }
        // Dropped counterfeits within 64 blocks of this player are timed with no owner check, so
        // lying on the ground always counts as away. The stamp is written only once, so a scan
        // from several nearby players does not reset it.
        for (ItemEntity entity : player.m_284548_().m_45976_(
                ItemEntity.class, player.m_20191_().m_82400_(64))) {
            ItemStack stack = entity.m_32055_();
            if (!stack.m_41782_() || !stack.m_41783_().m_128471_("Counterfeit")) continue;
            if (!stack.m_41783_().m_128441_("AwaySince")) stack.m_41783_().m_128356_("AwaySince", time);
            if (time - stack.m_41783_().m_128454_("AwaySince") >= 200) {
                entity.m_32045_(new ItemStack(Items.f_42329_, stack.m_41613_()));
            }
        }
    }

    /**
     * Applies in order: scapegoat redirection, which ends the handler, then twin sharing, then
     * energy absorption. Example: 20 damage with twin and energy active gives the twin 10, then 5
     * of the remaining 10 is stored, leaving 5.
     */
    @SubscribeEvent
    public static void hurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (MindSeizeGuard.forced(player)) return;
        if (!EchoData.hasChosen(player)) {
            event.setCanceled(true);
            return;
        }
        // Damage that is itself a transfer is left unchanged, so it cannot chain through another
        // scapegoat or twin.
        if (TRANSFERRING.contains(player.m_20148_())) return;
        Entity attacker = event.getSource().m_7639_();
        // Hitting while concealed ends the attacker's concealment at once.
        if (attacker instanceof ServerPlayer attackingPlayer
            && attackingPlayer.m_9236_().m_46467_() <= EchoData.state(attackingPlayer, "conceal_until")) {
            EchoData.setState(attackingPlayer, "conceal_until", 0);
            attackingPlayer.m_21195_(MobEffects.f_19609_);
        }
        long time = player.m_9236_().m_46467_();
        // Outside self-only modes, the full amount is cancelled for the player and dealt in full
        // to every living mob or server player within 12 blocks (144 is 12 squared). If no one
        // qualifies, the player takes the hit and the other effects still apply.
        if (time <= EchoData.state(player, "scapegoat_until")
            && !DivineAbilities.selfOnly(player) && EchoData.state(player, "scapegoat_self_only") != 1) {
            // 伤害整体转移给附近所有生物
            List<LivingEntity> targets = player.m_284548_().m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(12),
                candidate -> candidate != player && candidate.m_6084_()
                    && (candidate instanceof Mob || candidate instanceof ServerPlayer)
                    && candidate.m_20280_(player) <= 144);
            if (!targets.isEmpty()) {
                float shifted = event.getAmount();
                event.setCanceled(true);
                for (LivingEntity target : targets) {
                    if (target instanceof ServerPlayer targetPlayer) TRANSFERRING.add(targetPlayer.m_20148_());
                    // The finally block takes the target out of TRANSFERRING even if the
                    // redirected hurt throws, so that player is not left exempt from later damage.
                    try {
                        EchoDamage.hurt(target, event.getSource(), shifted, player);
                    } finally {
                        if (target instanceof ServerPlayer finishedPlayer) {
                            TRANSFERRING.remove(finishedPlayer.m_20148_());
                        }
                    }
                }
                return;
            }
        }
        if (time <= EchoData.state(player, "twin_until") && !DivineAbilities.selfOnly(player)) {
            EchoData.uuidState(player, "twin")
                .flatMap(id -> Optional.ofNullable(player.m_284548_().m_46003_(id)))
                .ifPresent(twin -> {
                    // Does nothing if the twin is the player or is 1E12 or more away by this
                    // measure. Otherwise the player keeps half and the twin takes the other half
                    // as a transfer.
                    if (twin == player || player.m_20280_(twin) >= 1E12) return;
                    float shared = event.getAmount() * 0.5f;
                    event.setAmount(shared);
                    TRANSFERRING.add(twin.m_20148_());
                    twin.m_6469_(event.getSource(), shared);
                    TRANSFERRING.remove(twin.m_20148_());
                });
        }
        if (EchoData.state(player, "energy_active") == 1 && time <= EchoData.state(player, "energy_until")) {
            // Half of the current amount is stored, capped by the room left under 20. Example: 10
            // damage with 17 stored gives min(5, 3) = 3 absorbed, 7 taken and 20 stored.
            float absorbed = event.getAmount() * 0.5f;
            double room = 20 - EchoData.doubleState(player, "energy_stored");
            absorbed = (float) Math.max(0, Math.min(absorbed, room));
            EchoData.setDoubleState(player, "energy_stored",
                EchoData.doubleState(player, "energy_stored") + absorbed);
            event.setAmount(event.getAmount() - absorbed);
        }
    }

    /**
     * While the twin link lasts, each heal is copied in full to the twin. Marking the twin as
     * transferring keeps its own heal event from copying the amount back.
     */
    @SubscribeEvent
    public static void heal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || TRANSFERRING.contains(player.m_20148_())) return;
        if (DivineAbilities.selfOnly(player)) return;
        if (player.m_9236_().m_46467_() > EchoData.state(player, "twin_until")) return;
        EchoData.uuidState(player, "twin")
            .flatMap(id -> Optional.ofNullable(player.m_284548_().m_46003_(id)))
            .ifPresent(twin -> {
                TRANSFERRING.add(twin.m_20148_());
                twin.m_5634_(event.getAmount());
                TRANSFERRING.remove(twin.m_20148_());
            });
    }

    /**
     * The chance rolls are independent. A player kill of a non-player can add blood at 10%. The
     * f_20551_ type killed in END_LAND keeps Items.f_42585_ only through its own 5% roll. Luck
     * duplicates drops, and dying players may drop an echo eye.
     */
    @SubscribeEvent
    public static void drops(LivingDropsEvent event) {
        Entity killer = event.getSource().m_7639_();
        if (!(event.getEntity() instanceof Player)
            && killer instanceof ServerPlayer player && player.m_217043_().m_188501_() < 0.10f) {
            event.getDrops().add(new ItemEntity(event.getEntity().m_9236_(),
                event.getEntity().m_20185_(), event.getEntity().m_20186_(), event.getEntity().m_20189_(),
                new ItemStack(ModItems.BLOOD.get())));
        }
        if (event.getEntity().m_6095_() == EntityType.f_20551_
            && event.getEntity().m_9236_().m_46472_().equals(EndLandManager.END_LAND)) {
            event.getDrops().removeIf(drop -> drop.m_32055_().m_150930_(Items.f_42585_));
            if (event.getEntity().m_217043_().m_188501_() < 0.05f) {
                event.getDrops().add(new ItemEntity(event.getEntity().m_9236_(),
                    event.getEntity().m_20185_(), event.getEntity().m_20186_(), event.getEntity().m_20189_(),
                    new ItemStack(Items.f_42585_)));
            }
        }
        if (killer instanceof ServerPlayer luckyKiller
            && EchoData.toggled(luckyKiller, "luck")
            && EchoData.owns(luckyKiller, EchoType.LUCK)
            && !(event.getEntity() instanceof Player)) {
            if (!EchoData.spendSan(luckyKiller, EchoType.LUCK.sanCost())) {
                EchoData.toggle(luckyKiller, "luck");
            } else {
                // Iterates a snapshot so the loop does not walk the copies it adds. Each original
                // drop gets its own 75% roll for one copy.
                List<ItemEntity> originals = List.copyOf(event.getDrops());
                for (ItemEntity item : originals) {
                    if (luckyKiller.m_217043_().m_188501_() < 0.75f) {
                        event.getDrops().add(new ItemEntity(item.m_9236_(), item.m_20185_(), item.m_20186_(),
                            item.m_20189_(), item.m_32055_().m_41777_()));
                    }
                }
                ModNetwork.sync(luckyKiller);
            }
        }
        // At a 5% chance, one owned echo other than MADMAN is picked at random and dropped as an
        // eye. The echo held from the start still drops its eye but stays installed.
        if (event.getEntity() instanceof ServerPlayer dead
            && dead.m_217043_().m_188501_() < .05f) {
            List<EchoType> candidates = EchoData.owned(dead).stream()
                .filter(echo -> echo != EchoType.MADMAN).toList();
            if (!candidates.isEmpty()) {
                EchoType selected = candidates.get(dead.m_217043_().m_188503_(candidates.size()));
                event.getDrops().add(new ItemEntity(dead.m_9236_(), dead.m_20185_(), dead.m_20186_(),
                    dead.m_20189_(), EchoEyeItem.create(selected)));
                // 初始回响会掉落眼睛但不会被移除
                if (EchoData.initial(dead).orElse(null) != selected) {
                    EchoData.removeInstalled(dead, selected);
                }
            }
        }
    }

    /**
     * Acts only when the player has craft_ready set and the result carries CraftEchoPrepared. It
     * consumes both marks, so one preparation affects one crafted item.
     */
    @SubscribeEvent
    public static void crafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
            || EchoData.state(player, "craft_ready") != 1) return;
        ItemStack result = event.getCrafting();
        if (!result.m_41782_() || !result.m_41783_().m_128471_("CraftEchoPrepared")) return;
        result.m_41783_().m_128473_("CraftEchoPrepared");
        // Drops the whole tag when removing the marker left it empty, so the item keeps no
        // leftover tag.
        if (result.m_41783_().m_128456_()) result.m_41751_(null);
        EchoData.setState(player, "craft_ready", 0);
        PENDING_CRAFT_CLOSE.add(player.m_20148_());
        player.m_5661_(ModText.component("巧物赋予了随机1级附魔"), true);
    }

    /**
     * With luck toggled on and owned, each block break costs SAN. If the player cannot pay, the
     * toggle is switched off and nothing is boosted.
     */
    @SubscribeEvent
    public static void luckyBlock(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)
            || !EchoData.toggled(player, "luck") || !EchoData.owns(player, EchoType.LUCK)) return;
        if (!EchoData.spendSan(player, EchoType.LUCK.sanCost())) {
            EchoData.toggle(player, "luck");
            return;
        }
        // 临时提升时运，原等级由 expireStates 恢复
        ItemStack tool = player.m_21205_();
        // An empty hand is the shared empty stack, which takes no tag or enchantment.
        if (tool.m_41619_()) return;
        // The prior Fortune level is saved on the tool, and RestoreAt is the break tick.
        // expireStates restores it on the first player tick whose game time is past that tick.
        int previous = EnchantmentHelper.m_44843_(Enchantments.f_44987_, tool);
        tool.m_41784_().m_128405_("StrongLuckOriginalFortune", previous);
        tool.m_41784_().m_128356_("StrongLuckRestoreAt", player.m_9236_().m_46467_());
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(tool);
        // Fortune is raised to at least 5; a higher existing level is kept.
        enchantments.put(Enchantments.f_44987_, Math.max(5, previous));
        EnchantmentHelper.m_44865_(enchantments, tool);
        ModNetwork.sync(player);
    }

    /**
     * Listens to every player interaction subtype, cancelling it while the player has not chosen
     * an echo and the level's f_46443_ flag is false.
     */
    @SubscribeEvent
    public static void blockPendingInteraction(PlayerInteractEvent event) {
        if (!event.getLevel().f_46443_ && !EchoData.hasChosen(event.getEntity())) {
            event.setCanceled(true);
        }
    }
}
