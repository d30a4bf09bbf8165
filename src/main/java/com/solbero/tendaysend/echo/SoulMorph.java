/*
 * Turns a player into a chosen vanilla mob for a limited number of ticks, keeping all form state
 * in the player's echo tag under SoulMorph* keys. select checks permission, unlock, fit and SAN
 * cost, then copies the mob's attribute readings and size and records per-form flags. The player
 * tick counts the form down and applies per-species movement and hazards, while the event handlers
 * read the same flags to resize the hitbox, cancel damage, deny effects and add on-hit effects.
 * stop undoes the attribute modifiers, flight and stored keys, and every login, logout, dimension
 * change or clone calls it so no form survives those transitions.
 */
package com.solbero.tendaysend.echo;

import com.solbero.tendaysend.data.ConsciousnessOverload;
import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.data.SoulMorphCatalog;
import com.solbero.tendaysend.network.ModNetwork;
import com.solbero.tendaysend.network.SoulMorphNetwork;
import com.solbero.tendaysend.world.TrainRules;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tendaysend_echoes")
public final class SoulMorph {
    /**
     * One fixed id for every attribute modifier this class adds, so stop can remove exactly what
     * select applied without knowing the form.
     */
    private static final UUID MODIFIER_ID = UUID.fromString("389ce917-3678-499f-8138-719606ca90b1");
    /**
     * The six attributes copied from the mob onto the player on select and stripped on stop.
     */
    private static final Attribute[] ATTRIBUTES = {
            Attributes.f_22276_,
            Attributes.f_22281_,
            Attributes.f_22279_,
            Attributes.f_22284_,
            Attributes.f_22285_,
            Attributes.f_22278_
    };

    private static CompoundTag data(Player player) {
        return EchoData.tag(player);
    }

    /**
     * Returns the empty string once the ticks run out, so species comparisons elsewhere fail for
     * an expired form even if the SoulMorphForm key is still stored.
     */
    public static String form(Player player) {
        return remaining(player) > 0 ? data(player).m_128461_("SoulMorphForm") : "";
    }

    /**
     * Clamps a negative stored count to 0, so callers only ever see 0 or a positive countdown.
     */
    public static int remaining(Player player) {
        return Math.max(0, data(player).m_128451_("SoulMorphTicks"));
    }

    /**
     * Every condition must hold; tick re-checks the same set except the SAN lock, so a SAN lock
     * alone does not end a form already running.
     */
    public static boolean permitted(ServerPlayer player) {
        return player.m_6084_()
                && !player.m_5833_()
                && EchoData.owns(player, EchoType.SOUL_TETHER)
                && !EchoData.sanLocked(player)
                && ConsciousnessOverload.echoLock(player) == 0
                && !MindSeizeGuard.locked(player)
                && player.m_9236_().m_46467_() > EchoData.state(player, "echo_sealed_until")
                && !TrainRules.inside(player);
    }

    public static boolean open(ServerPlayer player) {
        if (permitted(player)) {
            SoulMorphNetwork.open(player);
        }

        return false;
    }

    /**
     * "skill" and "stop" skip the permission check and act on an active form; any other text is
     * taken as a mob id and is accepted only when no form is running.
     */
    public static void select(ServerPlayer player, String selection) {
        if (selection.equals("skill")) {
            SoulMorphSkills.use(player);
            return;
        }

        if (selection.equals("stop")) {
            stop(player);
            return;
        }

        if (!permitted(player) || remaining(player) > 0) {
            return;
        }

        // The id must parse, be in the minecraft namespace and be present in the registry;
        // otherwise the selection is silently dropped.
        ResourceLocation id = ResourceLocation.m_135820_(selection);
        if (id == null || !id.m_135827_().equals("minecraft") || !BuiltInRegistries.f_256780_.m_7804_(id)) {
            return;
        }

        EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(id);
        if (!SoulMorphCatalog.unlocked(player, type)) {
            return;
        }

        // A throwaway instance of the chosen mob supplies its size and attributes.
        Entity probe = type.m_20615_(player.m_284548_());
        // Every return after the probe exists is preceded by the same call on probe, including the
        // non-mob branch when creation returned something.
        if (!(probe instanceof Mob mob)) {
            if (probe != null) {
                probe.m_146870_();
            }

            return;
        }

        // The new body must fit where the player stands.
        EntityDimensions size = mob.m_6972_(Pose.STANDING);
        if (!player.m_9236_().m_45756_(player, size.m_20393_(player.m_20182_()))) {
            probe.m_146870_();
            return;
        }

        // SAN is spent only after the fit check passes, so a form that would not fit costs
        // nothing.
        if (!EchoData.spendSan(player, EchoType.SOUL_TETHER.sanCost())) {
            probe.m_146870_();
            return;
        }

        // Captured before the modifiers change the maximum, so health keeps its proportion: 10 of
        // 20 with a new maximum of 40 becomes 20.
        float healthRatio = player.m_21223_() / player.m_21233_();
        for (Attribute attribute : ATTRIBUTES) {
            AttributeInstance target = player.m_21051_(attribute);
            AttributeInstance source = mob.m_21051_(attribute);
            if (target == null) {
                continue;
            }

            // The old modifier is removed first so the same id is never applied twice when the
            // same attribute is processed again.
            target.m_22120_(MODIFIER_ID);
            // When the mob has no such attribute, f_22281_ falls back to 1 and the rest to 0; the
            // added amount is the mob reading minus the player's own, e.g. 40 minus 20 gives +20.
            double value = source == null ? (attribute == Attributes.f_22281_ ? 1 : 0) : source.m_22135_();
            target.m_22118_(new AttributeModifier(
                    MODIFIER_ID,
                    "Soul Migration form",
                    value - target.m_22115_(),
                    AttributeModifier.Operation.ADDITION
            ));
        }

        data(player).m_128359_("SoulMorphForm", id.toString());
        data(player).m_128405_("SoulMorphTicks", SoulMorphCatalog.DURATION_TICKS);
        // The flight flag and a string from f_8941_ are saved so stop can restore flight only if
        // that string has not changed in the meantime.
        data(player).m_128379_("SoulMorphPreviousFlight", player.m_150110_().f_35936_);
        data(player).m_128359_("SoulMorphStartMode", player.f_8941_.m_9290_().m_46405_());
        // Flight is granted for these classes and three specific entity types; tick re-enables it
        // every tick while this flag is set.
        data(player).m_128379_("SoulMorphFlying", mob instanceof FlyingMob
                || mob instanceof Bat
                || mob instanceof Parrot
                || mob instanceof Bee
                || mob instanceof EnderDragon
                || mob instanceof WitherBoss
                || type == EntityType.f_20551_
                || type == EntityType.f_20491_
                || type == EntityType.f_217014_);
        data(player).m_128379_("SoulMorphFireImmune", mob.m_5825_());
        data(player).m_128379_("SoulMorphAquatic", mob.m_6040_());
        data(player).m_128379_("SoulMorphNeedsWater", mob instanceof AbstractFish || mob instanceof Squid);
        data(player).m_128379_("SoulMorphUndead", mob.m_6336_() == MobType.f_21641_);
        data(player).m_128379_("SoulMorphPoisonImmune", mob.m_6336_() == MobType.f_21641_ || mob instanceof Spider);
        // Effects the form is immune to are cleared at the start; the effects handler blocks any
        // new ones for the rest of the form.
        if (data(player).m_128471_("SoulMorphPoisonImmune")) {
            player.m_21195_(MobEffects.f_19614_);
        }
        if (data(player).m_128471_("SoulMorphUndead")) {
            player.m_21195_(MobEffects.f_19605_);
        }
        // Resets the dry counter so a new water-bound form starts its land timer from zero.
        data(player).m_128473_("SoulMorphDryTicks");
        data(player).m_128350_("SoulMorphWidth", size.f_20377_);
        data(player).m_128350_("SoulMorphHeight", size.f_20378_);
        // At least 1 health is kept, so a tiny ratio cannot leave the player at zero.
        player.m_21153_(Math.max(1, player.m_21233_() * healthRatio));
        player.m_6210_();
        probe.m_146870_();
        SoulMorphNetwork.sync(player);
        ModNetwork.sync(player);
        EchoAbilityService.notifySpiritUsers(player, EchoType.SOUL_TETHER);
    }

    public static void stop(ServerPlayer player) {
        // A stored form key with no ticks still counts, so leftover data is cleaned up too; the
        // modifier removal below runs even when nothing was active.
        boolean had = remaining(player) > 0 || data(player).m_128441_("SoulMorphForm");
        float healthRatio = player.m_21223_() / player.m_21233_();
        for (Attribute attribute : ATTRIBUTES) {
            AttributeInstance instance = player.m_21051_(attribute);
            if (instance != null) {
                instance.m_22120_(MODIFIER_ID);
            }
        }

        if (had) {
            if (!player.m_7500_() && !player.m_5833_()) {
                // Flight stays on only if the player could fly before the form and the saved
                // string still matches; otherwise the second flag is also cleared.
                player.m_150110_().f_35936_ = data(player).m_128471_("SoulMorphPreviousFlight")
                        && data(player).m_128461_("SoulMorphStartMode").equals(player.f_8941_.m_9290_().m_46405_());
                if (!player.m_150110_().f_35936_) {
                    player.m_150110_().f_35935_ = false;
                }

                player.m_6885_();
            }

            data(player).m_128473_("SoulMorphForm");
            data(player).m_128473_("SoulMorphTicks");
            data(player).m_128473_("SoulMorphFuse");
            data(player).m_128473_("SoulMorphSkillCooldown");
            data(player).m_128473_("SoulMorphDryTicks");
            SoulMorphSkills.clearBeam(player);
            // Health is rescaled to the restored maximum and clamped between 0 and that maximum.
            player.m_21153_(Math.min(player.m_21233_(), Math.max(0, player.m_21233_() * healthRatio)));
            player.m_6210_();
            SoulMorphNetwork.sync(player);
            ModNetwork.sync(player);
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || remaining(player) <= 0) {
            return;
        }

        if (!player.m_6084_()
                || player.m_5833_()
                || !EchoData.owns(player, EchoType.SOUL_TETHER)
                || ConsciousnessOverload.echoLock(player) > 0
                || player.m_9236_().m_46467_() <= EchoData.state(player, "echo_sealed_until")
                || MindSeizeGuard.locked(player)
                || TrainRules.inside(player)) {
            stop(player);
            return;
        }

        // The last tick stops the form instead of decrementing to 0, so a duration of N ticks
        // gives N-1 decrements and then stop.
        if (remaining(player) == 1) {
            stop(player);
            return;
        }

        data(player).m_128405_("SoulMorphTicks", remaining(player) - 1);
        SoulMorphSkills.tickBeam(player);
        // Re-granted every tick because other code may clear the flag mid-form.
        if (data(player).m_128471_("SoulMorphFlying") && !player.m_150110_().f_35936_) {
            player.m_150110_().f_35936_ = true;
            player.m_6885_();
        }

        tickBreathing(player, player.m_20072_());
        if (data(player).m_128471_("SoulMorphFireImmune")) {
            player.m_20095_();
        }

        String species = form(player);
        // SoulMorphFuse is only read and counted down here; it is set elsewhere, and stop removes
        // it.
        int fuse = data(player).m_128451_("SoulMorphFuse");
        if (fuse > 0) {
            data(player).m_128405_("SoulMorphFuse", fuse - 1);
            // A creeper form detonates when its fuse runs out, killing the player.
            if (fuse == 1 && species.equals("minecraft:creeper")) {
                player.m_9236_().m_254849_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(), 3.0F, Level.ExplosionInteraction.MOB);
                // stop runs before the damage call so the form data and modifiers are gone when
                // the damage is applied.
                stop(player);
                player.m_6469_(player.m_269291_().m_269036_(player, player), Float.MAX_VALUE);
                return;
            }
        }

        // Spider forms: while f_19862_ is set, vertical motion is forced to 0.2 and f_19789_ is
        // zeroed.
        if ((species.equals("minecraft:spider") || species.equals("minecraft:cave_spider")) && player.f_19862_) {
            player.m_20334_(player.m_20184_().f_82479_, 0.2, player.m_20184_().f_82481_);
            player.f_19864_ = true;
            player.f_19789_ = 0;
        }

        // Chicken form scales downward motion by 0.6 each tick, e.g. -1.0 becomes -0.6, and also
        // zeroes f_19789_.
        if (species.equals("minecraft:chicken") && player.m_20184_().f_82480_ < 0) {
            player.m_20256_(player.m_20184_().m_82542_(1, 0.6, 1));
            player.f_19864_ = true;
            player.f_19789_ = 0;
        }

        // Wither form calls m_5634_(1) once every 20 ticks of f_19797_.
        if (species.equals("minecraft:wither") && player.f_19797_ % 20 == 0) {
            player.m_5634_(1);
        }
    }

    /**
     * Also called from tick with m_20072_ as the flag; it does nothing unless a form is running.
     */
    public static void tickBreathing(ServerPlayer player, boolean inWater) {
        if (remaining(player) <= 0) {
            return;
        }

        if (data(player).m_128471_("SoulMorphAquatic")) {
            player.m_20301_(player.m_6062_());
        }

        if (!data(player).m_128471_("SoulMorphNeedsWater")) {
            return;
        }

        // Water-bound forms take damage after a while on land, then again every 20 ticks.
        int dry = inWater ? 0 : Math.min(320, data(player).m_128451_("SoulMorphDryTicks") + 1);
        if (dry == 320) {
            player.m_6469_(player.m_269291_().m_269483_(), 2);
            dry = 300;
        }

        data(player).m_128405_("SoulMorphDryTicks", dry);
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            stop(player);
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            stop(player);
        }
    }

    @SubscribeEvent
    public static void changed(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            stop(player);
        }
    }

    /**
     * Lowest priority so stop runs after other handlers of the clone event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void cloned(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            stop(player);
        }
    }

    /**
     * A viewer starting to track a player receives that player's form state; untracked removes it
     * again.
     */
    @SubscribeEvent
    public static void tracked(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer viewer && event.getTarget() instanceof ServerPlayer target) {
            SoulMorphNetwork.syncTo(target, viewer);
        }
    }

    @SubscribeEvent
    public static void untracked(PlayerEvent.StopTracking event) {
        if (event.getEntity() instanceof ServerPlayer viewer && event.getTarget() instanceof ServerPlayer target) {
            SoulMorphNetwork.forget(target, viewer);
        }
    }

    @SubscribeEvent
    public static void size(EntityEvent.Size event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || remaining(player) <= 0) {
            return;
        }

        // A missing or non-positive stored size leaves the event unchanged rather than setting a
        // zero-sized box.
        float width = data(player).m_128457_("SoulMorphWidth");
        float height = data(player).m_128457_("SoulMorphHeight");
        if (!(width > 0 && height > 0)) {
            return;
        }

        event.setNewSize(EntityDimensions.m_20395_(width, height));
        // Eye height is 85% of the form's height, e.g. a height of 2.0 gives 1.7.
        event.setNewEyeHeight(height * 0.85F);
    }

    /**
     * Three independent checks, each needing an active form: fire-immune forms cancel sources
     * tagged f_268745_, aquatic forms cancel DamageTypes.f_268722_, and flying forms plus cat,
     * ocelot and chicken cancel sources tagged f_268549_.
     */
    @SubscribeEvent
    public static void damage(LivingAttackEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && remaining(player) > 0
                && data(player).m_128471_("SoulMorphFireImmune")
                && event.getSource().m_269533_(DamageTypeTags.f_268745_)) {
            event.setCanceled(true);
        }

        if (event.getEntity() instanceof ServerPlayer aquaticPlayer
                && remaining(aquaticPlayer) > 0
                && data(aquaticPlayer).m_128471_("SoulMorphAquatic")
                && event.getSource().m_276093_(DamageTypes.f_268722_)) {
            event.setCanceled(true);
        }

        if (event.getEntity() instanceof ServerPlayer airbornePlayer
                && remaining(airbornePlayer) > 0
                && event.getSource().m_269533_(DamageTypeTags.f_268549_)
                && (data(airbornePlayer).m_128471_("SoulMorphFlying")
                || form(airbornePlayer).equals("minecraft:cat")
                || form(airbornePlayer).equals("minecraft:ocelot")
                || form(airbornePlayer).equals("minecraft:chicken"))) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void effects(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || remaining(player) <= 0) {
            return;
        }

        // The result is DENY only when the effect matches a stored immunity flag; any other effect
        // is left alone.
        MobEffect effect = event.getEffectInstance().m_19544_();
        if (effect == MobEffects.f_19614_ && data(player).m_128471_("SoulMorphPoisonImmune")
                || (effect == MobEffects.f_19605_ && data(player).m_128471_("SoulMorphUndead"))) {
            event.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent
    public static void contact(LivingDamageEvent event) {
        // Handles the case where the damage source's m_7640_ entity is a player in a form,
        // skipping zero damage and targets for which m_7307_ returns true.
        if (!(event.getSource().m_7640_() instanceof ServerPlayer player)
                || remaining(player) <= 0
                || event.getAmount() <= 0.0F
                || player.m_7307_(event.getEntity())) {
            return;
        }

        // A player target is affected only when the attacker's m_7099_ check on it passes.
        if (event.getEntity() instanceof ServerPlayer other && !player.m_7099_(other)) {
            return;
        }

        MobEffect effect = switch (form(player)) {
            case "minecraft:cave_spider", "minecraft:bee", "minecraft:pufferfish" -> MobEffects.f_19614_;
            case "minecraft:wither_skeleton" -> MobEffects.f_19615_;
            case "minecraft:husk" -> MobEffects.f_19612_;
            default -> null;
        };

        if (effect != null) {
            // The chosen effect lasts 200 ticks at amplifier 0 and is applied on every damaging
            // hit.
            event.getEntity().m_7292_(new MobEffectInstance(effect, 200, 0));
        }

        // The iron golem form adds an upward 0.4 push to the target and sets f_19864_ on it.
        if (form(player).equals("minecraft:iron_golem")) {
            event.getEntity().m_5997_(0, 0.4, 0);
            event.getEntity().f_19864_ = true;
        }
    }
}
