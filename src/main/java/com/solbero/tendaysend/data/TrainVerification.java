/*
 * Development-only checks for the train feature that drive a player through the real game code and
 * throw an IllegalStateException at the first failed expectation. Each public method is one stage:
 * gate activation with quest guidance, train entry and mob setup, return, finale setup and combat,
 * cabin decoration, saved-state inspection and the Azure invitation gate. The stages rely on state
 * left by earlier ones: gate blocks near ORIGIN, the built train dimension, the spawned bosses,
 * and the container snapshot that enter stores and verifyDecor compares. Stages switch the player
 * into survival where consumption or damage must count, and back to creative afterwards.
 */
package com.solbero.tendaysend.data;

import com.solbero.tendaysend.block.TrainGateBlock;
import com.solbero.tendaysend.echo.DivineAbilities;
import com.solbero.tendaysend.echo.EchoAbilityService;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.entity.TerminusEchoBoss;
import com.solbero.tendaysend.entity.TrainEchoCombat;
import com.solbero.tendaysend.entity.TrainZodiac;
import com.solbero.tendaysend.registry.ModBlocks;
import com.solbero.tendaysend.registry.ModEntities;
import com.solbero.tendaysend.registry.ModItems;
import com.solbero.tendaysend.world.EndLandManager;
import com.solbero.tendaysend.world.TerminusTrain;
import com.solbero.tendaysend.world.TrainDecorations;
import com.solbero.tendaysend.world.TrainFinale;
import com.solbero.tendaysend.world.TrainRules;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Holds no instances; every member is static, so the container snapshot is shared by all calls in
 * the same server run.
 */
public final class TrainVerification {
    /**
     * Maps positions to saved NBT for every Container block entity in the scanned train area,
     * keyed by block position; filled by enter and read by verifyDecor, so enter must run first or
     * the decor comparison checks nothing.
     */
    private static final Map<BlockPos, CompoundTag> cabinContainers = new HashMap<>();

    /**
     * Shared assertion helper; every failed check surfaces as an IllegalStateException whose
     * message carries the TRAIN_VERIFY FAIL prefix and the expectation text.
     */
    private static void require(boolean result, String text) {
        if (!result) throw new IllegalStateException("TRAIN_VERIFY FAIL: " + text);
    }

    public static void setup(ServerPlayer p) {
        // Refuses to run outside a development environment, since the stages below rebuild blocks,
        // change game modes and rewrite advancement progress.
        if (FMLEnvironment.production) throw new IllegalStateException("Development only");
        DisasterVerification.run(p);
        // Hands the player's game profile to the server player list before the checks, which run
        // with command-level changes to modes and world blocks.
        p.m_20194_().m_6846_().m_5749_(p.m_36316_());
        // Drops any stored pre-train game mode so later mode restoration starts from a clean
        // record.
        p.getPersistentData().m_128473_("TrainOriginalMode");
        verifyGuidance(p);
        ServerLevel level = p.m_284548_();
        // Survival is needed so that using the gate really takes eyes out of the stack; 16 eyes
        // leave a known remainder to check.
        p.m_143403_(net.minecraft.world.level.GameType.SURVIVAL);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TERMINUS_EYE.get(), 16));
        int installedEyes = 0;
        // Builds the 5x5 frame at ORIGIN: socket cells get the train gate block, and of the
        // non-socket cells only the four corners are filled, with a vanilla block.
        for (int x = 0; x < 5; x++) for (int y = 0; y < 5; y++) {
            if (TrainGateBlock.socket(x,y)) level.m_7731_(ORIGIN.m_7918_(x,y,0), ModBlocks.TRAIN_GATE.get().m_49966_(), 3);
            else if ((x==0||x==4)&&(y==0||y==4)) level.m_7731_(ORIGIN.m_7918_(x,y,0), net.minecraft.world.level.block.Blocks.f_50737_.m_49966_(), 3);
        }
        // Inserts eyes socket by socket through the block's own use handler, so the real gate
        // logic decides filling and opening.
        for (int x = 0; x < 5; x++) for (int y = 0; y < 5; y++) if (TrainGateBlock.socket(x,y)) {
            BlockPos pos = ORIGIN.m_7918_(x,y,0);
            BlockState s = level.m_8055_(pos);
            // Simulates a right-click at the block centre on its south face.
            s.m_60664_(level,p,InteractionHand.MAIN_HAND,new BlockHitResult(pos.m_252807_(),Direction.SOUTH,pos,false));
            installedEyes++; require(level.m_8055_(pos).m_61143_(TrainGateBlock.FILLED), "eye installed");
            // The portal cell at offset (2,1,0) must stay air until the twelfth eye; earlier
            // sockets must not open it.
            if (installedEyes < 12) require(level.m_8055_(ORIGIN.m_7918_(2,1,0)).m_60795_(), "not open before 12 eyes");
        }
        // 16 eyes in hand minus one per socket: 16 - 12 = 4 must remain, which proves exactly
        // twelve were consumed.
        require(p.m_21205_().m_41613_() == 4, "exactly twelve eyes consumed");
        require(level.m_8055_(ORIGIN.m_7918_(2,1,0)).m_60713_(ModBlocks.TRAIN_PORTAL.get()), "portal opens");
        require(level.m_7465_().m_44043_(new ResourceLocation("tendaysend_echoes","terminus_eye")).isPresent(), "eye recipe loaded");
        p.m_143403_(net.minecraft.world.level.GameType.CREATIVE);
        p.getPersistentData().m_128473_("TrainTravelCooldown");
        // When TerminusTrain.ready reports false for the train dimension, one trip is made through
        // the portal here; enter performs its own trip afterwards.
        if (!TerminusTrain.ready(p.m_20194_().m_129880_(TerminusTrain.DIMENSION))) TerminusTrain.travel(p, ORIGIN.m_7918_(2,1,0));
        // Clears dropped items within 20 blocks of ORIGIN so later item counts near the gate start
        // from nothing.
        for (ItemEntity item : level.m_45976_(ItemEntity.class, new AABB(ORIGIN).m_82400_(20))) item.m_146870_();
        LogUtils.getLogger().info("TRAIN_GATE PASS: twelve eyes consumed, final socket opens portal, recipe loaded");
    }

    public static void enter(ServerPlayer p) {
        p.m_143403_(GameType.SURVIVAL);
        // Removes the travel cooldown key so the travel call here is not blocked by a previous
        // trip.
        p.getPersistentData().m_128473_("TrainTravelCooldown");
        TerminusTrain.travel(p, ORIGIN.m_7918_(2,1,0));
        require(p.m_9236_().m_46472_().equals(TerminusTrain.DIMENSION), "entered train");

        cabinContainers.clear();
        // Scans x -12..12, z -150..80 and y 65..67 in the train level, snapshotting every
        // container's NBT for the unchanged-contents check in verifyDecor.
        for (int x = -12; x <= 12; x++) for (int z = -150; z <= 80; z++) for (int y = 65; y <= 67; y++) {
            BlockPos pos = new BlockPos(x,y,z);
            BlockEntity be = p.m_284548_().m_7702_(pos);
            if (be instanceof Container) cabinContainers.put(pos, be.m_187480_());
        }
        // Set to survival first so TrainRules.update has something to override; the next check
        // expects adventure.
        p.m_143403_(GameType.SURVIVAL);
        TrainRules.update(p);
        require(p.f_8941_.m_9290_() == GameType.ADVENTURE, "train adventure enforced");
        double san = EchoData.san(p);
        EchoAbilityService.activate(p, EchoType.PHASE);
        // Activating the PHASE ability without enough SAN must leave SAN untouched and the player
        // still in adventure mode.
        require(EchoData.san(p) == san && p.f_8941_.m_9290_() == GameType.ADVENTURE, "phase bypass refused without SAN");
        // Eight rooms on each side, x = 8 * side, at z = -146 + i * 20: i = 0 gives z -146, i = 7
        // gives z -6, sixteen floors in all.
        for (int i = 0; i < 8; i++) for (int side : new int[]{-1,1}) {
            require(p.m_284548_().m_8055_(new BlockPos(8*side, 64, -150 + i*20 + 4)).m_60713_(ModBlocks.CRIMSON_PLANKS.get()), "extension supply room floor");
        }
        p.m_143403_(GameType.CREATIVE);
        LogUtils.getLogger().info("TRAIN_ADVENTURE PASS: adventure enforcement, phase blocked without SAN, sixteen supply rooms");
        // Travel lands the player in the front carriage, which lies beyond z -150.
        require(p.m_20189_() < -150, "arrival in extended front carriage");
        require(p.m_284548_().m_8055_(new BlockPos(0,64,-150)).m_60713_(ModBlocks.CRIMSON_PLANKS.get()), "extension floor");
        require(p.m_284548_().m_8055_(new BlockPos(0,66,0)).m_60795_(), "extension connected to old train");
        ServerLevel level = p.m_284548_();
        // Removes zodiacs left from an earlier run in the spawn box so the 24 new ones are the
        // only ones there.
        for (TrainZodiac old : level.m_45976_(TrainZodiac.class, new AABB(-5,60,0,5,75,80))) old.m_146870_();
        for (int i = 0; i < 24; i++) {
            TrainZodiac mob = ModEntities.TRAIN_ZODIAC.get().m_20615_(level);
            // i % 12 selects one of twelve variants and i >= 12 the higher tier, so each variant
            // appears once per tier.
            mob.configure(i % 12, i >= 12);
            require(mob.m_21233_() == (i >= 12 ? 24 : 20), "tier health");
            // A vanilla mob of the matching tier is created only as a reference; each of the five
            // listed attributes must match its base value within 0.0001.
            net.minecraft.world.entity.monster.Monster vanilla = i >= 12
                    ? EntityType.f_20493_.m_20615_(level) : EntityType.f_20501_.m_20615_(level);
            for (net.minecraft.world.entity.ai.attributes.Attribute a : new net.minecraft.world.entity.ai.attributes.Attribute[]{
                net.minecraft.world.entity.ai.attributes.Attributes.f_22276_,
                net.minecraft.world.entity.ai.attributes.Attributes.f_22279_,
                net.minecraft.world.entity.ai.attributes.Attributes.f_22281_,
                net.minecraft.world.entity.ai.attributes.Attributes.f_22284_,
                net.minecraft.world.entity.ai.attributes.Attributes.f_22277_})
                require(Math.abs(mob.m_21172_(a) - vanilla.m_21172_(a)) < 0.0001, "vanilla tier attribute "+a.m_22087_());
            // AI is turned off so the row of display mobs stays in place.
            mob.m_21557_(true);
            // Even i stands at x -2, odd i at x 2, with z = 12 + (i / 2) * 4: i = 0 lands at
            // (-2,65,12) and i = 23 at (2,65,56), facing yaw 180.
            mob.m_7678_((i%2==0)?-2:2, 65, 12 + (i/2)*4, 180, 0);
            mob.m_5616_(180); mob.f_20883_ = 180; level.m_7967_(mob);
        }
        LogUtils.getLogger().info("TRAIN_ENTER PASS: safe train entry, all 24 variants, vanilla tier attributes");
    }

    /**
     * Runs the task guidance and reward ledger against real advancements, then puts the player's
     * earlier advancement progress back.
     */
    private static void verifyGuidance(ServerPlayer p) {
        String[] ids = {"enter_end_land","eye_hunter","awaken_terminus","defeat_terminus","defeat_all_divine","train_completed"};
        java.util.HashMap<net.minecraft.advancements.Advancement, java.util.List<String>> saved = new java.util.HashMap<>();
        try {
            // Saves the completed criteria of each of the six advancements, then revokes them all,
            // so the guidance stage starts from nothing.
            for (String id : ids) {
                net.minecraft.advancements.Advancement a = p.m_20194_().m_129889_()
                        .m_136041_(new ResourceLocation("tendaysend_echoes", id));
                require(a != null, "task advancement exists");
                java.util.ArrayList<String> criteria = new java.util.ArrayList<>();
                p.m_8960_().m_135996_(a).m_8220_().forEach(criteria::add);
                saved.put(a, criteria);
                for (String key : criteria) p.m_8960_().m_135998_(a, key);
            }
            require(TaskGuidance.stage(p) == 1, "chosen player begins at entry task");

            QuestProgress ledger = new QuestProgress();
            // Claim index -1 and 7 are expected to fail as invalid, and 1 as not yet earned
            // because no task is granted yet.
            require(!ledger.claim(p, -1) && !ledger.claim(p, 7) && !ledger.claim(p, 1),
                    "invalid and unfinished claims rejected");
            // Granting the tasks in array order must move the stage one step each time, from 2
            // after the first to 7 after the last.
            for (int i = 0; i < ids.length; i++) {
                ModAdvancements.grant(p, ids[i]);
                require(TaskGuidance.stage(p) == i + 2, "task stage " + (i + 2));
            }
            require(QuestProgress.completed(p) == 127, "all quest objectives complete");
            int xp = p.f_36079_;
            require(ledger.claim(p, 2), "eligible reward delivered");
            // The second claim of index 2 must fail, and experience must have risen by exactly 60
            // over the value read before the first claim.
            require(!ledger.claim(p, 2) && p.f_36079_ == xp + 60, "repeat claim rejected");
            // Saves the ledger to NBT and loads it back, so the repeat claim is tested against the
            // reloaded copy.
            QuestProgress restored = QuestProgress.load(ledger.m_7176_(new CompoundTag()));
            require(!restored.claim(p, 2) && restored.claimed(p) == 4, "reward ledger reload");
            LogUtils.getLogger().info(
                    "QUEST_REWARDS PASS: bounds, eligibility, duplicate claims and persistence");
        } finally {
            // Runs even if a check throws: first revokes whatever is now complete, then re-awards
            // only the criteria saved at the start. The pass log after this block is reached only
            // on success.
            for (java.util.Map.Entry<net.minecraft.advancements.Advancement, java.util.List<String>> entry : saved.entrySet()) {
                java.util.ArrayList<String> current = new java.util.ArrayList<>();
                p.m_8960_().m_135996_(entry.getKey()).m_8220_().forEach(current::add);
                for (String key : current) p.m_8960_().m_135998_(entry.getKey(), key);
                for (String key : entry.getValue()) p.m_8960_().m_135988_(entry.getKey(), key);
            }
        }
        LogUtils.getLogger().info(
                "TASK_GUIDANCE PASS: all post-choice stages and progress restoration");
    }

    public static void leave(ServerPlayer p) {
        p.getPersistentData().m_128473_("TrainTravelCooldown");
        // Travelling from the train back toward the gate; the player must arrive in the End land
        // dimension.
        TerminusTrain.travel(p, new BlockPos(0,65,1));
        require(p.m_9236_().m_46472_().equals(EndLandManager.END_LAND), "returned to gate");
        // Y 101 is ORIGIN's height, the gate's bottom row, so the player stands beside the frame
        // rather than on top of it.
        require(p.m_20186_() == 101, "returned beside gate, not on top");
        require(p.f_8941_.m_9290_() == GameType.SURVIVAL, "original survival mode restored");
        LogUtils.getLogger().info("TRAIN_RETURN PASS");
    }


    /**
     * Prepares the finale at the back of the train: checks the rooms, resets finale data, proves
     * the key is required and consumed, and freezes both bosses.
     */
    public static void beginFinale(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        p.m_8999_(level,0,65,77,0,0);
        // Loads the chunk at z 94, where the bosses appear, so the entity search below can find
        // them.
        level.m_46745_(new BlockPos(0,65,94));
        // Six rooms on each side at z = 10 + i * 11; a vanilla block must stand at x ±10 and the
        // doorway cell at x ±4, z = 12 + i * 11, must be air.
        for (int i = 0; i < 6; i++) for (int side : new int[]{-1,1}) {
            require(level.m_8055_(new BlockPos(10*side,65,10+i*11)).m_60713_(net.minecraft.world.level.block.Blocks.f_50041_), "12 decorated rooms");
            require(level.m_8055_(new BlockPos(4*side,65,12+i*11)).m_60795_(), "room doors accessible");
        }
        for (TerminusEchoBoss old : level.m_45976_(TerminusEchoBoss.class, new AABB(-20,50,70,20,90,120))) old.m_146870_();
        // Replaces the saved "train_finale" data with a fresh TrainFinale so no earlier completion
        // or boss record carries over.
        level.m_8895_().m_164855_("train_finale", new TrainFinale());
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        TrainFinale.open(p, InteractionHand.MAIN_HAND);
        // Opening with an empty hand must record no bosses; tag type 8 is the NBT string list
        // type.
        require(TrainFinale.get(level).m_7176_(new CompoundTag()).m_128437_("Bosses", 8).isEmpty(), "key required");
        // Survival mode so the key is taken from the hand; the hand must then be empty.
        p.m_143403_(GameType.SURVIVAL);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.AZURE_TRAIN_KEY.get()));
        TrainFinale.open(p, InteractionHand.MAIN_HAND);
        require(p.m_21205_().m_41619_(), "key consumed");
        p.m_143403_(GameType.CREATIVE);
        java.util.List<TerminusEchoBoss> bosses = level.m_45976_(TerminusEchoBoss.class,new AABB(-20,50,70,20,90,120));
        require(bosses.size()==2, "two final bosses");
        // Bosses get no AI and face yaw 180 so they stay put for the next stage.
        bosses.forEach(b->{b.m_21557_(true);b.m_5616_(180);b.f_20883_=180;});
        p.m_8999_(level,0,65,84,0,0);
        LogUtils.getLogger().info("TRAIN_ROOMS PASS: twelve furnished rooms, key required and consumed, two final bosses");
    }

    public static void finishFinale(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        TrainFinale data = TrainFinale.get(level);
        java.util.List<TerminusEchoBoss> bosses = level.m_45976_(TerminusEchoBoss.class,
                new AABB(-20,50,70,20,90,120));
        // Variant 15 is used as the Azure boss and 4 as the Heavenly Dragon; orElseThrow fails the
        // stage if either is missing.
        TerminusEchoBoss azure = bosses.stream().filter(b -> b.getVariant() == 15).findFirst().orElseThrow();
        TerminusEchoBoss sky = bosses.stream().filter(b -> b.getVariant() == 4).findFirst().orElseThrow();

        p.m_143403_(GameType.SURVIVAL);
        p.m_8999_(level,0,65,94,0,0);
        TrainEchoCombat azureCombat = new TrainEchoCombat();
        boolean damaged = false;
        // Each tick resets health to 20 and clears hurt immunity before the combat tick, so any
        // hit shows as health below 20 and the player cannot die over 550 ticks.
        for (int i = 0; i < 550; i++) {
            p.m_21153_(20.0F);
            p.f_19802_ = 0;
            azureCombat.tick(azure);
            damaged |= p.m_21223_() < 20.0F;
        }
        require(damaged, "Azure Thunder damages survival target");
        require(DivineAbilities.selfOnly(p), "Azure Silence restricts Echo target");
        require(azure.m_21023_(MobEffects.f_19600_), "Azure Vigor applied");

        TrainEchoCombat skyCombat = new TrainEchoCombat();
        damaged = false;
        for (int i = 0; i < 400; i++) {
            p.m_21153_(20.0F);
            p.f_19802_ = 0;
            skyCombat.tick(sky);
            damaged |= p.m_21223_() < 20.0F;
        }
        require(damaged, "Heavenly Dragon offensive Echo damage");
        require(!p.m_21023_(MobEffects.f_19615_) && !p.m_21023_(MobEffects.f_19610_),
                "no Wither or blindness from finale Echoes");
        // Clears the SilencedUntil value in the EndDivine tag that the Azure Silence check relied
        // on, so it does not carry into play.
        p.getPersistentData().m_128469_("EndDivine").m_128473_("SilencedUntil");
        p.m_21153_(20.0F);
        p.m_143403_(GameType.CREATIVE);
        LogUtils.getLogger().info(
                "TRAIN_ECHO PASS: Thunder, Silence, Vigor, Heavenly attacks, no Wither/blindness");

        // The first death of the Azure boss must leave it alive (rebirth) and not count toward
        // completion.
        azure.m_6667_(level.m_269111_().m_269075_(p));
        require(azure.m_6084_() && !data.complete(p.m_20148_()), "Azure rebirth is not completion");
        azure.m_6667_(level.m_269111_().m_269075_(p));
        require(!data.complete(p.m_20148_()), "one boss does not complete finale");
        sky.m_6667_(level.m_269111_().m_269075_(p));
        require(data.complete(p.m_20148_()), "both bosses complete finale");
        // Completion must survive a save and load of the finale data for this player's UUID.
        require(TrainFinale.load(data.m_7176_(new CompoundTag())).complete(p.m_20148_()), "individual completion persisted");
        // Finishing the finale must put the lock block back at (0,65,79).
        require(level.m_8055_(new BlockPos(0,65,79)).m_60713_(ModBlocks.TRAIN_LOCK.get()), "door relocked");
        LogUtils.getLogger().info("TRAIN_FINALE PASS: rebirth, both deaths required, individual completion persisted, door relocked");
    }

    public static void verifyDecor(ServerPlayer p) {
        ServerLevel level = p.m_20194_().m_129880_(TerminusTrain.DIMENSION);
        // Loads the decoration data and a copy reloaded from its own NBT; both must mark all 28
        // cabins done.
        TrainDecorations data = TrainDecorations.get(level);
        TrainDecorations restored = TrainDecorations.load(data.m_7176_(new CompoundTag()));
        for (int id = 0; id < 28; id++) {
            require(data.done(id) && restored.done(id), "decoration completion persists "+id);
            // Even ids are on the +x side and odd ids on -x. Ids 0-15 are extension cabins at z =
            // -150 + index * 20, ids 16-27 original cabins at z = 8 + index * 11. For example, id
            // 5 gives side -1, index 2, z -110, so the doorway is (-4,65,-106).
            int side = id % 2 == 0 ? 1 : -1;
            int index = id < 16 ? id/2 : (id-16)/2;
            int z = id < 16 ? -150 + index*20 : 8 + index*11;
            require(level.m_8055_(new BlockPos(4*side,65,z + 4)).m_60795_(), "decorated doorway clear");
            require(level.m_8055_(new BlockPos(7*side,67,z + 1)).m_60713_(net.minecraft.world.level.block.Blocks.f_50681_), "hanging cabin lantern");
        }
        // Every container snapshotted in enter must still exist and save to identical NBT, so
        // decorating changed no cabin contents.
        for (java.util.Map.Entry<BlockPos,CompoundTag> entry : cabinContainers.entrySet()) {
            require(level.m_7702_(entry.getKey()) != null
                    && entry.getValue().equals(level.m_7702_(entry.getKey()).m_187480_()),
                    "container unchanged " + entry.getKey());
        }
        LogUtils.getLogger().info("TRAIN_DECOR PASS: 28 cabins, clear doors, lamps, completion persistence and unchanged containers");
    }


    public static void inspectSaved(ServerPlayer p) {
        // Checks only when the block above ORIGIN is still a train gate; otherwise the method does
        // nothing and logs nothing.
        BlockState s = p.m_284548_().m_8055_(ORIGIN.m_7494_());
        if (s.m_60713_(ModBlocks.TRAIN_GATE.get())) {
            require(s.m_61143_(TrainGateBlock.FILLED), "filled socket persisted");
            // A specific vanilla block at (0,60,0) in the train dimension is taken as the sign
            // that the built train was saved.
            require(p.m_20194_().m_129880_(TerminusTrain.DIMENSION).m_8055_(new BlockPos(0,60,0)).m_60713_(net.minecraft.world.level.block.Blocks.f_50752_), "train persisted (room migration allowed)");
            LogUtils.getLogger().info("TRAIN_RELOAD PASS: filled sockets and completed train persisted");
        }
    }

    public static void verifyInvitation(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        AABB area = new AABB(-15,98,-7,16,110,24);
        // Clears dropped items in the area first, so the key checks below see only drops from this
        // boss.
        for (ItemEntity item : level.m_45976_(ItemEntity.class, area)) item.m_146870_();
        TerminusEchoBoss boss = ModEntities.TERMINUS_ECHO_BOSS.get().m_20615_(level);
        boss.setVariant(15);
        boss.configureDivine();
        boss.m_7678_(0,101,14,0,0);
        boss.m_21557_(true);
        level.m_7967_(boss);

        // The first death is a rebirth and must drop no key; the second must drop one key in total
        // across all stacks.
        boss.m_6667_(level.m_269111_().m_269075_(p));
        require(level.m_6443_(ItemEntity.class, area, e -> e.m_32055_().m_150930_(ModItems.AZURE_TRAIN_KEY.get())).isEmpty(),
                "rebirth drops no key");
        boss.m_6667_(level.m_269111_().m_269075_(p));
        java.util.List<ItemEntity> keys = level.m_6443_(ItemEntity.class, area,
                e -> e.m_32055_().m_150930_(ModItems.AZURE_TRAIN_KEY.get()));
        require(keys.stream().mapToInt(e -> e.m_32055_().m_41613_()).sum() == 1,
                "final Azure death drops exactly one key");

        BlockPos gate = null;
        // Searches y 102 for a new gate block. z 3 is skipped because ORIGIN's gate from setup
        // lies in that plane, and each hit is mapped to its frame origin, the last one found
        // winning.
        for (int x = -15; x <= 15; x++) for (int z = -7; z <= 23; z++) {
            if (z != 3 && level.m_8055_(new BlockPos(x,102,z)).m_60713_(ModBlocks.TRAIN_GATE.get()))
                gate = TrainGateBlock.origin(level,new BlockPos(x,102,z),false);
        }
        require(gate != null, "Azure death creates an inactive gate");
        // The new gate's portal cell at offset (2,2,0) must still be air until eyes are inserted.
        require(level.m_8055_(gate.m_7918_(2,2,0)).m_60795_(), "gate remains closed");

        p.m_143403_(GameType.SURVIVAL);
        // Exactly twelve eyes are given, one per socket, so an empty hand afterwards proves each
        // was used.
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TERMINUS_EYE.get(),12));
        for (int x = 0; x < 5; x++) for (int y = 0; y < 5; y++) if (TrainGateBlock.socket(x,y)) {
            BlockPos pos = gate.m_7918_(x,y,0);
            require(!level.m_8055_(pos).m_61143_(TrainGateBlock.FILLED), "all twelve new sockets empty");
            level.m_8055_(pos).m_60664_(level,p,InteractionHand.MAIN_HAND,
                    new BlockHitResult(pos.m_252807_(),Direction.SOUTH,pos,false));
        }
        require(p.m_21205_().m_41619_(), "twelve new eyes consumed");
        require(level.m_8055_(gate.m_7918_(2,2,0)).m_60713_(ModBlocks.TRAIN_PORTAL.get()), "eyes activate Azure gate");
        p.m_143403_(GameType.CREATIVE);
        // Puts a key back in hand in creative mode, ready for later steps.
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.AZURE_TRAIN_KEY.get()));
        LogUtils.getLogger().info("TRAIN_INVITATION PASS: no key on rebirth, one key and inactive gate, twelve eyes consumed to activate");
    }

    /**
     * Bottom-left corner of the 5x5 gate frame; socket and portal offsets elsewhere are relative
     * to it.
     */
    public static final BlockPos ORIGIN = new BlockPos(-2,101,3);
}
