/*
 * A wither-skeleton boss whose synced variant picks one of sixteen names, with variants 12 to 15
 * counted as divine and given their own stats, loot, combat and one-time abilities. Server ticks
 * keep it near an altar origin, run an optional 120-tick awakening show that ends in an arrival
 * line, and hold it in place during a 200-tick challenge that only variant 14 accepts. Death first
 * tries a single half-health rebirth for variants 14 and 15, then records the defeat and speaks
 * once. Each AI step hands combat to DivineCombat or TrainEchoCombat, and both are cancelled
 * whenever a challenge, a rebirth or a seal cuts in.
 */
package com.solbero.tendaysend.entity;

import com.solbero.tendaysend.data.AltarProgress;
import com.solbero.tendaysend.data.BossEncounters;
import com.solbero.tendaysend.data.ModAdvancements;
import com.solbero.tendaysend.echo.DivineAbilities;
import com.solbero.tendaysend.echo.DivineBeast;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.item.DivineEyeItem;
import com.solbero.tendaysend.item.EchoEyeItem;
import com.solbero.tendaysend.registry.ModItems;
import com.solbero.tendaysend.text.ModText;
import com.solbero.tendaysend.world.EndLandManager;
import com.solbero.tendaysend.world.TrainFinale;

import java.util.List;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class TerminusEchoBoss extends WitherSkeleton {
    // Target of the melee hit currently in progress, used to suppress the wither effect on it.
    private static final ThreadLocal<Entity> STRIKE_TARGET = new ThreadLocal<>();

    /**
     * Compares by reference, so it is true only while this class's melee override is running
     * against that exact entity on the current thread. With no strike in progress the stored value
     * is null, so a null argument also returns true.
     */
    public static boolean suppressWither(Entity target) {
        return STRIKE_TARGET.get() == target;
    }

    @Override
    public boolean m_7327_(Entity target) {
        // The previous value is kept so that a nested strike on the same thread hands the outer
        // target back instead of clearing it. The finally block restores it even if the parent
        // call throws, and it uses remove rather than storing null so no entry is left for the
        // thread.
        Entity previous = STRIKE_TARGET.get();
        STRIKE_TARGET.set(target);
        try {
            return super.m_7327_(target);
        } finally {
            if (previous == null) {
                STRIKE_TARGET.remove();
            } else {
                STRIKE_TARGET.set(previous);
            }
        }
    }

    /**
     * Synced integer variant, registered with a default of 0 in the data-definition override
     * below. It is always read back through getVariant's modulus.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(
            TerminusEchoBoss.class, EntityDataSerializers.f_135028_);

    /**
     * Indices 0 to 11 are the ordinary variants and 12 to 15 the divine ones. The array length of
     * 16 is the modulus used by every variant normalisation.
     */
    private static final String[] ZODIAC_NAMES = {
            "天鼠", "天牛", "天虎", "天兔", "天龙", "天蛇", "天马", "天羊",
            "天猴", "天鸡", "天狗", "天猪", "朱雀", "白虎", "玄武", "青龙"
    };

    /**
     * One bar per boss. setVariant replaces its name, and each AI step rewrites it for divine
     * bosses with a health suffix.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(ModText.component("天兽"),
            BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
    /**
     * Counts down from 120. While it is above zero the boss is pinned to the altar centre and its
     * bar fill stays at 1.
     */
    private int awakeningTicks;
    /**
     * Ensures the effect in the 100-tick pulse is applied only on the first pulse, while the
     * knockback repeats on every pulse.
     */
    private boolean openingDarknessUsed;
    private BlockPos altarOrigin;
    private boolean rebirthUsed;
    private boolean challengeUsed;
    private boolean arrivalSpoken;
    private boolean deathSpoken;
    /**
     * Remaining freeze ticks, clamped to 0 to 200 on load. The next two fields hold the AI flag to
     * restore when it reaches zero and the position the boss is held at.
     */
    private int challengeTicks;
    private boolean challengePreviousNoAi;
    private Vec3 challengeAnchor;
    private final DivineCombat divineCombat = new DivineCombat();
    private final TrainEchoCombat trainEchoCombat = new TrainEchoCombat();

    public TerminusEchoBoss(EntityType<? extends WitherSkeleton> type, Level level) {
        super(type, level);
        // This same field is raised to 350 or 500 by configureDivine.
        this.f_21364_ = 100;
        if (!level.f_46443_) {
            // Server side only, and only 0 to 11, so a fresh spawn is never divine. A divine boss
            // needs setVariant with 12 to 15 followed by configureDivine.
            setVariant(this.f_19796_.m_188503_(12));
        }
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(VARIANT, 0);
    }

    public int getVariant() {
        // floorMod keeps any synced value within 0 to 15; a stored value of -1 reads as 15.
        return Math.floorMod(this.f_19804_.m_135370_(VARIANT), ZODIAC_NAMES.length);
    }

    public void setVariant(int variant) {
        // Example: setVariant(17) stores 1. The entity name and the bar name are set from the same
        // normalised index, so they always match the variant.
        int normalized = Math.floorMod(variant, ZODIAC_NAMES.length);
        this.f_19804_.m_135381_(VARIANT, normalized);
        Component name = ModText.component(ZODIAC_NAMES[normalized]);
        this.m_6593_(name);
        this.m_20340_(true);
        this.bossBar.m_6456_(name);
    }

    public boolean isDivine() {
        return getVariant() >= 12;
    }

    public DivineBeast divineBeast() {
        // Variant 12 maps to the first constant and 15 to the fourth. For an ordinary variant the
        // max(0, …) clamp returns the first constant instead of throwing.
        return DivineBeast.values()[Math.max(0, getVariant() - 12)];
    }

    /**
     * Does nothing for variants 0 to 11. Max health comes from the beast, and the next two
     * attributes get 30 or 22 (variant 15 against the rest) and 20 or 16 (variant 14 against the
     * rest). Current health is set to the new maximum only after that change, so the boss starts
     * full.
     */
    public void configureDivine() {
        if (!isDivine()) {
            return;
        }
        this.m_21051_(Attributes.f_22276_).m_22100_(divineBeast().health);
        this.m_21051_(Attributes.f_22281_).m_22100_(getVariant() == 15 ? 30.0D : 22.0D);
        this.m_21051_(Attributes.f_22284_).m_22100_(getVariant() == 14 ? 20.0D : 16.0D);
        this.m_21051_(Attributes.f_22278_).m_22100_(1.0D);
        this.m_21153_(this.m_21233_());
        this.f_21364_ = getVariant() == 15 ? 500 : 350;
    }

    /**
     * readAdditionalSaveData repeats these same five calls when a boss is loaded mid-awakening,
     * and finishAwakening reverses them.
     */
    public void beginAwakening() {
        this.awakeningTicks = 120;
        this.m_21557_(true);
        this.m_20331_(true);
        this.m_6842_(true);
        this.m_20340_(false);
        this.bossBar.m_8321_(false);
    }

    public boolean isAwakening() {
        return awakeningTicks > 0;
    }

    public void setAltarOrigin(BlockPos altarOrigin) {
        this.altarOrigin = altarOrigin.m_7949_();
        // The radius of 48 given here matches the hard teleport distance in enforceAltarTerritory.
        this.m_21446_(this.altarOrigin, 48);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("HeavenlyBeastVariant", getVariant());
        tag.m_128405_("AwakeningTicks", awakeningTicks);
        tag.m_128379_("OpeningDarknessUsed", openingDarknessUsed);
        tag.m_128379_("RebirthUsed", rebirthUsed);
        tag.m_128379_("ChallengeUsed", challengeUsed);
        tag.m_128379_("ArrivalSpoken", arrivalSpoken);
        tag.m_128379_("DeathSpoken", deathSpoken);
        tag.m_128405_("ChallengeTicks", challengeTicks);
        tag.m_128379_("ChallengePreviousNoAi", challengePreviousNoAi);
        // The anchor and the altar origin are written only when set. The origin is packed into a
        // single long.
        if (challengeAnchor != null) {
            tag.m_128347_("ChallengeX", challengeAnchor.f_82479_);
            tag.m_128347_("ChallengeY", challengeAnchor.f_82480_);
            tag.m_128347_("ChallengeZ", challengeAnchor.f_82481_);
        }
        if (altarOrigin != null) {
            tag.m_128356_("AltarOrigin", altarOrigin.m_121878_());
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The variant must be set before isDivine is checked. Because configureDivine refills
        // health to the maximum, the health already loaded is captured first and put back whenever
        // the tag carried a Health key.
        setVariant(tag.m_128451_("HeavenlyBeastVariant"));
        if (isDivine()) {
            float savedHealth = this.m_21223_();
            configureDivine();
            if (tag.m_128441_("Health")) {
                this.m_21153_(savedHealth);
            }
        }
        this.awakeningTicks = tag.m_128451_("AwakeningTicks");
        this.openingDarknessUsed = tag.m_128471_("OpeningDarknessUsed");
        this.rebirthUsed = tag.m_128471_("RebirthUsed");
        this.challengeUsed = tag.m_128471_("ChallengeUsed");
        this.arrivalSpoken = tag.m_128471_("ArrivalSpoken");
        this.deathSpoken = tag.m_128471_("DeathSpoken");
        this.challengeTicks = Math.max(0, Math.min(200, tag.m_128451_("ChallengeTicks")));
        this.challengePreviousNoAi = tag.m_128471_("ChallengePreviousNoAi");
        // Without saved coordinates the anchor falls back to the current position, so a frozen
        // boss is held where it loaded.
        this.challengeAnchor = tag.m_128441_("ChallengeX")
                ? new Vec3(tag.m_128459_("ChallengeX"), tag.m_128459_("ChallengeY"), tag.m_128459_("ChallengeZ"))
                : this.m_20182_();
        // Reapplies the challenge freeze, since the flag saved in ChallengePreviousNoAi is what
        // gets restored when the countdown ends.
        if (challengeTicks > 0) this.m_21557_(true);
        if (tag.m_128441_("AltarOrigin")) {
            setAltarOrigin(BlockPos.m_122022_(tag.m_128454_("AltarOrigin")));
        }
        if (awakeningTicks > 0) {
            this.m_21557_(true);
            this.m_20331_(true);
            this.m_6842_(true);
            this.m_20340_(false);
            this.bossBar.m_8321_(false);
        }
    }

    @Override
    public void m_8119_() {
        // Order per tick: the parent tick, then the territory check, the one-time arrival, the
        // challenge freeze, and finally the awakening countdown, which runs only on a server
        // level.
        super.m_8119_();
        enforceAltarTerritory();
        if (!m_9236_().f_46443_ && m_6084_()) {
            // Also covers bosses that never awakened (awakeningTicks was 0 from the start): they
            // speak on their first live server tick.
            if (awakeningTicks <= 0 && !arrivalSpoken) announceArrival();
            if (challengeTicks > 0) {
                this.m_21573_().m_26573_();
                this.m_20256_(Vec3.f_82478_);
                if (challengeAnchor != null) {
                    this.m_6021_(challengeAnchor.f_82479_, challengeAnchor.f_82480_, challengeAnchor.f_82481_);
                }
                this.f_19789_ = 0.0F;
                // Pre-decrement, so a value of 1 ends the freeze on this tick and restores the
                // flag saved when the challenge began.
                if (--challengeTicks == 0) this.m_21557_(challengePreviousNoAi);
            }
        }
        if (!(this.m_9236_() instanceof ServerLevel level) || awakeningTicks <= 0) {
            return;
        }
        this.m_20334_(0.0D, 0.0D, 0.0D);
        // The decrement happens before rendering, so the first render sees 119 and the last sees
        // 0, which also triggers finishAwakening.
        --awakeningTicks;
        renderAwakening(level);
        if (awakeningTicks == 0) {
            finishAwakening(level);
        }
    }

    /**
     * All distances are horizontal from the centre of the origin block. During the awakening, any
     * drift over 0.1 blocks (0.01 squared) snaps the boss back to 2 blocks above the origin.
     */
    private void enforceAltarTerritory() {
        if (altarOrigin == null || m_9236_().f_46443_) return;
        double centerX = altarOrigin.m_123341_() + 0.5D;
        double centerZ = altarOrigin.m_123343_() + 0.5D;
        double dx = this.m_20185_() - centerX;
        double dz = this.m_20189_() - centerZ;
        double horizontalDistanceSq = dx * dx + dz * dz;
        if (awakeningTicks > 0) {
            if (horizontalDistanceSq > 0.01D) {
                this.m_6021_(centerX, altarOrigin.m_123342_() + 2.0D, centerZ);
            }
            return;
        }
        // Past 48 blocks the boss is teleported back and its target, pathing and fall distance are
        // cleared. Between 42 and 48 it walks back at speed 1.35. Example: dx = 45, dz = 0 gives
        // 2025, which is above 1764 and below 2304, so it walks.
        if (horizontalDistanceSq > 48.0D * 48.0D) {
            this.m_6021_(centerX, altarOrigin.m_123342_() + 2.0D, centerZ);
            this.m_20334_(0.0D, 0.0D, 0.0D);
            this.m_6710_(null);
            this.m_21573_().m_26573_();
            this.f_19789_ = 0.0F;
        } else if (horizontalDistanceSq > (42.0D * 42.0D)) {
            // The target is dropped only if the target itself stands more than 48 blocks from the
            // centre; the target's own height is used, so that check is horizontal too.
            if (m_5448_() != null && m_5448_().m_20275_(centerX, m_5448_().m_20186_(), centerZ) > 48.0D * 48.0D) {
                this.m_6710_(null);
            }
            this.m_21573_().m_26519_(centerX, altarOrigin.m_123342_() + 2.0D, centerZ, 1.35D);
        }
    }

    private void renderAwakening(ServerLevel level) {
        int elapsed = 120 - awakeningTicks;
        // The ring shrinks linearly from radius 7 toward 1.5. At elapsed 60 the radius is 7 − 0.5
        // × 5.5 = 4.25, and the ring turns 0.18 radians per tick while rising by up to 1.5 blocks.
        double radius = 7.0D - (elapsed / 120.0D) * 5.5D;
        if (awakeningTicks % 2 == 0) {
            for (int i = 0; i < 18; i++) {
                double angle = elapsed * 0.18D + Math.PI * 2 * i / 18.0D;
                double y = this.m_20186_() - 1.0D + (i % 3) * 0.35D + (elapsed / 120.0D) * 1.5D;
                level.m_8767_(i % 3 == 0 ? ParticleTypes.f_123745_ : ParticleTypes.f_123784_,
                        this.m_20185_() + Math.cos(angle) * radius, y, this.m_20189_() + Math.sin(angle) * radius,
                        1, 0.03D, 0.05D, 0.03D, 0.005D);
            }
        }
        if (awakeningTicks % 4 == 0) {
            // Every fourth tick, a column of six bursts rises at 0, 2, 4, 6, 8 and 10 blocks above
            // the feet minus one, alternating between two particle types.
            for (int y = 0; y < 12; y += 2) {
                level.m_8767_((y % 4 == 0) ? ParticleTypes.f_123789_ : ParticleTypes.f_123746_,
                        this.m_20185_(), this.m_20186_() - 1.0D + y, this.m_20189_(),
                        4, 0.18D, 0.25D, 0.18D, 0.02D);
            }
        }
        // Three cues fall at elapsed 1, 40 and 80. Integer division gives lightning radii 6, 5 and
        // 4, and the pitch rises with elapsed, for example 0.55 + 40/240 ≈ 0.72.
        if (awakeningTicks == 119 || awakeningTicks == 80 || awakeningTicks == 40) {
            level.m_5594_(null, this.m_20183_(), awakeningTicks == 119 ? SoundEvents.f_11736_ : SoundEvents.f_12376_,
                    SoundSource.HOSTILE, 3.0F, 0.55F + elapsed / 240.0F);
            summonVisualLightning(level, 6 - elapsed / 30);
        }
    }

    private void summonVisualLightning(ServerLevel level, int radius) {
        for (int i = 0; i < 4; i++) {
            // Four bolts at quarter turns, rotated by the remaining ticks so each cue lands at a
            // different angle. A null from creation just skips that bolt.
            double angle = Math.PI * i / 2.0D + awakeningTicks * 0.05D;
            LightningBolt lightning = EntityType.f_20465_.m_20615_(level);
            if (lightning != null) {
                lightning.m_20874_(true);
                lightning.m_20219_(new Vec3(this.m_20185_() + Math.cos(angle) * radius,
                        this.m_20186_() - 1.0D, this.m_20189_() + Math.sin(angle) * radius));
                level.m_7967_(lightning);
            }
        }
    }

    private void finishAwakening(ServerLevel level) {
        this.m_6842_(false);
        this.m_20340_(true);
        this.bossBar.m_8321_(true);
        this.m_21557_(false);
        this.m_20331_(false);
        level.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 1.0D,
                this.m_20189_(), 2, 0.0D, 0.0D, 0.0D, 0.0D);
        level.m_8767_(ParticleTypes.f_123747_, this.m_20185_(), this.m_20186_() + 1.0D,
                this.m_20189_(), 4, 0.5D, 1.0D, 0.5D, 0.0D);
        level.m_8767_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_() + 1.0D,
                this.m_20189_(), 120, 2.5D, 3.0D, 2.5D, 0.15D);
        summonVisualLightning(level, 3);
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_12563_, SoundSource.HOSTILE, 5.0F, 0.65F);
        Component message = ModText.component("%s已被唤醒！", m_7755_());
        // The range is compared squared: 9216 is 96 blocks. The same radius is used for say, the
        // challenge title and the rebirth advancement.
        for (ServerPlayer player : level.m_8795_(candidate -> candidate.m_20280_(this) <= 96.0D * 96.0D)) {
            player.m_5661_(message, false);
        }
        // The awakening message comes first and the arrival line second; arrivalSpoken keeps the
        // tick path from repeating it.
        announceArrival();
    }

    private void announceArrival() {
        if (arrivalSpoken) return;
        arrivalSpoken = true;
        say(BossEncounters.arrival(getVariant()));
    }

    public void say(String text) {
        if (this.m_9236_() instanceof ServerLevel server) {
            for (ServerPlayer player : server.m_8795_(candidate -> candidate.m_20280_(this) <= 96.0D * 96.0D)) {
                // Each line is prefixed with the current variant's name in brackets. On a client
                // level nothing is sent.
                player.m_5661_(Component.m_237113_("【").m_7220_(ModText.component(ZODIAC_NAMES[getVariant()])).m_130946_("】").m_7220_(ModText.component(text)), false);
            }
        }
    }

    public boolean acceptChallenge(ServerPlayer player) {
        // Only variant 14, only once, only while alive and not awakening, and only for a player on
        // the same level within 96 blocks. Any failed check returns false with no state changed.
        if (getVariant() != 14 || challengeUsed || !m_6084_() || isAwakening()
                || player.m_9236_() != this.m_9236_()
                || player.m_20280_(this) > 96.0D * 96.0D) return false;
        challengeUsed = true;
        // Both combat helpers are cancelled before the freeze begins, and the current AI flag and
        // position are stored so the tick can hold and later restore them.
        divineCombat.cancel();
        trainEchoCombat.cancel();
        challengeTicks = 200; challengePreviousNoAi = m_21525_(); challengeAnchor = this.m_20182_();
        this.m_21573_().m_26573_(); this.m_20256_(Vec3.f_82478_); this.m_21557_(true);
        say("那请你试试");
        this.m_7618_(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, player.m_146892_());
        // The head and body yaw are copied from the new facing so the whole model turns toward the
        // challenger at once.
        this.m_5616_(this.m_146908_()); this.f_20883_ = this.m_146908_();
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_() + 1.5D, this.m_20189_(), 30, .6D, .8D, .6D, .02D);
            for (ServerPlayer nearby : server.m_8795_(candidate -> candidate.m_20280_(this) <= 96.0D * 96.0D)) {
                nearby.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket(5, 50, 15));
                nearby.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(com.solbero.tendaysend.text.ModText.component("玄武：那请你试试")));
                nearby.m_6330_(SoundEvents.f_11699_, SoundSource.HOSTILE, 1f, .6f);
            }
        }
        // Only the challenger earns this advancement; nearby players get the title and the sound.
        ModAdvancements.grant(player, "challenge_black_tortoise");
        return true;
    }

    public boolean tryRebirth() {
        // Server side only, once per boss, for variants 14 and 15. When it returns true the death
        // handler skips the parent death entirely.
        if (this.m_9236_().f_46443_ || rebirthUsed || (getVariant() != 14 && getVariant() != 15)) return false;
        rebirthUsed = true;
        divineCombat.cancel();
        trainEchoCombat.cancel();
        // Health becomes half the maximum, and the bar is set to 0.5 right away rather than
        // waiting for the next AI step.
        this.m_21153_(this.m_21233_() * 0.5F);
        this.f_20919_ = 0;
        bossBar.m_142711_(0.5F);
        say(getVariant() == 14 ? "这便是你的全力？我还没有倒下。" : "天命未尽，谁敢言我已死？");
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123767_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 80, 1.0D, 1.5D, 1.0D, 0.1D);
            server.m_5594_(null, this.m_20183_(), SoundEvents.f_12513_, SoundSource.HOSTILE, 3.0F, 0.65F);
            for (ServerPlayer player : server.m_8795_(candidate -> candidate.m_20280_(this) <= 96.0D * 96.0D)) {
                ModAdvancements.grant(player, "witness_divine_rebirth");
            }
        }
        return true;
    }

    @Override
    public void m_6667_(DamageSource source) {
        // When the flag is not yet set and a rebirth is still available, the first lethal blow is
        // absorbed here.
        if (!this.m_9236_().f_46443_
                && !this.f_20890_
                && tryRebirth()) {
            return;
        }
        super.m_6667_(source);
        if (!this.m_9236_().f_46443_
                && this.f_20890_
                && !deathSpoken) {
            // deathSpoken makes this block run once even if the handler is called again after the
            // death.
            deathSpoken = true;
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                com.solbero.tendaysend.data.AltarProgress.get(serverLevel).defeated(this.m_20148_());
            }
            // Only variant 15 dying in END_LAND leaves the train key and gate; every other case
            // speaks the normal death line. TrainFinale.died runs in both cases.
            if (getVariant() == 15
                    && this.m_9236_() instanceof ServerLevel serverLevel
                    && serverLevel.m_46472_().equals(EndLandManager.END_LAND)) {
                say("我会在列车上等着你......");
                this.m_19983_(new ItemStack(ModItems.AZURE_TRAIN_KEY.get()));
                TrainFinale.createGate(serverLevel, this.m_20183_());
            } else {
                say(BossEncounters.death(getVariant()));
            }
            TrainFinale.died(this);
            // The defeat is credited only when the source's entity is a server player.
            if (source.m_7639_() instanceof ServerPlayer player) {
                BossEncounters.defeated(player, getVariant());
            }
        }
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Adds and removes players on the boss bar in step with the parent's tracking calls.
        this.bossBar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossBar.m_6539_(player);
    }

    @Override
    protected void m_8024_() {
        // During a challenge the parent step and all combat are skipped; only the bar fill follows
        // health.
        if (challengeTicks > 0) {
            bossBar.m_142711_(m_21223_() / m_21233_());
            return;
        }
        if (awakeningTicks > 0) {
            this.bossBar.m_142711_(1.0F);
            return;
        }
        super.m_8024_();
        this.bossBar.m_142711_(this.m_21223_() / this.m_21233_());
        // Example: 123.4 health of 350 shows the name followed by " · 124/350", because the
        // ceiling rounds up.
        if (isDivine()) this.bossBar.m_6456_(m_7755_().m_6881_().m_130946_(" · " + (int) Math.ceil(m_21223_()) + "/" + (int) m_21233_()));
        // A seal cancels both helpers. The TrainFinaleBoss persistent flag routes combat to the
        // train helper, and otherwise divine bosses use divineCombat while ordinary ones pulse
        // every 100 ticks.
        if (DivineAbilities.sealed(this)) {
            divineCombat.cancel(); trainEchoCombat.cancel();
        } else if (this.getPersistentData().m_128471_("TrainFinaleBoss")) {
            trainEchoCombat.tick(this);
        } else {
            if (isDivine()) divineCombat.tick(this);
            if (!isDivine() && this.f_19797_ % 100 == 0) {
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_215769_, SoundSource.HOSTILE, 2.5F, .75F);
                for (ServerPlayer player : this.m_9236_().m_6443_(ServerPlayer.class, this.m_20191_().m_82400_(18.0D), LivingEntity::m_6084_)) {
                    if (!openingDarknessUsed) player.m_7292_(new MobEffectInstance(net.minecraft.world.effect.MobEffects.f_216964_, 60, 0));
                    // The 0.01 floor prevents dividing by zero when a player stands directly
                    // above. Example: dx = 3, dz = 4 gives length 5 and a push of (0.66, 0.35,
                    // 0.88).
                    double dx = player.m_20185_() - this.m_20185_(), dz = player.m_20189_() - this.m_20189_(), length = Math.max(.01, Math.sqrt(dx * dx + dz * dz));
                    player.m_5997_(dx / length * 1.1, .35, dz / length * 1.1);
                    player.f_19864_ = true;
                }
                openingDarknessUsed = true;
            }
        }
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        // Divine loot replaces the parent loot entirely: a mask indexed by variant − 12, one eye
        // per echo in the beast's drops, a 35% enhancer, and an advancement for a player killer.
        if (isDivine()) {
            this.m_19983_(new ItemStack(ModItems.DIVINE_MASKS.get(getVariant() - 12).get()));
            for (EchoType echo : divineBeast().drops) this.m_19983_(DivineEyeItem.create(divineBeast(), echo));
            if (this.f_19796_.m_188501_() < .35F) this.m_19983_(new ItemStack(ModItems.CONSCIOUSNESS_ENHANCER.get()));
            if (source.m_7639_() instanceof ServerPlayer killer) ModAdvancements.grant(killer, "defeat_divine");
            return;
        }
        super.m_7472_(source, looting, recentlyHit);
        // nextInt(2) yields 0 or 1, so the drop is one or two fragments. The mask is indexed by
        // the ordinary variant, 0 to 11.
        this.m_19983_(new ItemStack(ModItems.TERMINUS_CORE_FRAGMENT.get(), 1 + this.f_19796_.m_188503_(2)));
        this.m_19983_(new ItemStack(ModItems.ZODIAC_MASKS.get(getVariant()).get()));
        if (this.f_19796_.m_188501_() < 0.5F) {
            // With 50% odds, one echo is picked uniformly from the exploration pool's
            // three-character entries.
            List<EchoType> threeCharacter = EchoType.explorationPool().stream()
                    .filter(EchoType::isThreeCharacters)
                    .toList();
            this.m_19983_(EchoEyeItem.create(threeCharacter.get(this.f_19796_.m_188503_(threeCharacter.size()))));
        }
        if (this.f_19796_.m_188501_() < 0.35F) {
            this.m_19983_(new ItemStack(ModItems.CONSCIOUSNESS_ENHANCER.get()));
        }
        if (source.m_7639_() instanceof ServerPlayer player) {
            ModAdvancements.grant(player, "defeat_terminus");
        }
    }
}
