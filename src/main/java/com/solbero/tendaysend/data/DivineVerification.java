/*
 * Registers server commands that check the mod's world generation, structures and gameplay rules,
 * and only outside production. Every check goes through require, which throws on the first false
 * condition and so ends the command. echo_verify_environment samples biomes across the End Land
 * dimension and tests terrain height. echo_verify_buildings prepares two chunk areas and queues
 * structure checks. echo_verify first tests AltarProgress on a standalone instance, then runs a
 * long sequence on one fake player whose persistent data is copied at the start and put back at
 * the end, whether the checks pass or fail. Its steps share that player's data, so each step
 * depends on the state the steps before it leave behind.
 */
package com.solbero.tendaysend.data;

import com.solbero.tendaysend.echo.DivineAbilities;
import com.solbero.tendaysend.echo.DivineBeast;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.entity.DivineCombat;
import com.solbero.tendaysend.entity.EndLandNative;
import com.solbero.tendaysend.entity.TerminusEchoBoss;
import com.solbero.tendaysend.item.DivineEyeItem;
import com.solbero.tendaysend.item.EchoEyeItem;
import com.solbero.tendaysend.item.ZodiacMaskItem;
import com.solbero.tendaysend.registry.ModEntities;
import com.solbero.tendaysend.registry.ModItems;
import com.solbero.tendaysend.world.EndLandManager;
import com.solbero.tendaysend.world.EndStrongholds;
import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod.EventBusSubscriber(modid = "tendaysend_echoes")
public final class DivineVerification {
    /**
     * Shared assertion for all three commands: a false value throws IllegalStateException carrying
     * the message. echo_verify catches it only to log it and throws it again, so the command still
     * fails.
     */
    private static void require(boolean value, String message) {
        if (!value) throw new IllegalStateException(message);
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent e) {
        // Returning before any register call means production servers never get these commands.
        if (FMLEnvironment.production) return;
        e.getDispatcher().register(Commands.m_82127_("echo_verify_environment")
                .requires(s -> s.m_6761_(4)).executes(c -> {
                    ServerLevel level = c.getSource().m_81377_().m_129880_(EndLandManager.END_LAND);
                    net.minecraft.world.level.chunk.ChunkGenerator generator = level.m_7726_().m_8481_();
                    // The generator's biome source must list exactly four possible biomes before
                    // sampling starts, so a saved world built with a different source fails here.
                    require(generator.m_62218_().m_207840_().size() == 4,
                            "four End Land biomes in active saved world generator");
                    HashMap<String, BlockPos> found = new HashMap<>();
                    // The grid runs from -8192 to 8192 in steps of 512, which gives 33 values per
                    // axis and 1089 samples in all. The x and z values are shifted right by 2
                    // before lookup, so block 512 is passed as 128, while y is passed as 20.
                    for (int x = -8192; x <= 8192; x += 512) for (int z = -8192; z <= 8192; z += 512) {
                        net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> biome =
                                generator.m_62218_().m_203407_(x >> 2, 20, z >> 2,
                                        level.m_7726_().m_214994_().m_224579_());
                        String id = biome.m_203543_().orElseThrow().m_135782_().toString();
                        // putIfAbsent keeps only the first hit per biome id, and x is the outer
                        // loop, so each recorded position is the smallest-x, then smallest-z,
                        // sample where that id appeared.
                        found.putIfAbsent(id, new BlockPos(x, 80, z));
                    }
                    // Together with the earlier size check, this proves that every listed biome is
                    // actually reached within the sampled square.
                    require(found.size() == 4, "all environment regions occur in sampled terrain");
                    found.forEach((id, pos) -> {
                        level.m_46745_(pos);
                        // The height is read at the recorded x and z, and the stored y of 80 is
                        // ignored.
                        int y = level.m_6924_(Heightmap.Types.OCEAN_FLOOR, pos.m_123341_(), pos.m_123343_());
                        // A height equal to level.m_141937_() + 5 or lower fails, and the biome id
                        // goes into the message so the failing region can be named.
                        require(y > level.m_141937_() + 5, "solid terrain instead of void: " + id);
                        // Reports one line per biome, for example "ECHO_ENVIRONMENT biome=<id>
                        // at=512,70,-1024", with y taken from the height query.
                        c.getSource().m_288197_(() -> Component.m_237113_("ECHO_ENVIRONMENT biome=" + id
                                + " at=" + pos.m_123341_() + "," + y + "," + pos.m_123343_()), true);
                    });
                    c.getSource().m_288197_(() -> Component.m_237113_(
                            "ECHO_ENVIRONMENT PASS: four biome sampling, saved-world generator, terrain generation"), true);
                    return 1;
                }));
        e.getDispatcher().register(Commands.m_82127_("echo_verify_buildings")
                .requires(s -> s.m_6761_(4)).executes(c -> {
                    ServerLevel level = c.getSource().m_81377_().m_129880_(EndLandManager.END_LAND);
                    // Two centers each get a 3x3 chunk block: center 1 covers chunk x 0 to 2,
                    // center 5 covers x 4 to 6, and both cover z 0 to 2. Chunk column x 3 stays
                    // between them, so the two areas do not touch.
                    for (int center : new int[]{1, 5}) {
                        for (int x = center - 1; x <= center + 1; x++) for (int z = 0; z <= 2; z++) {
                            level.m_8602_(x, z, true);
                            level.m_6325_(x, z);
                        }
                        // The check is queued at the middle chunk of each block, (center, 1), and
                        // the flag is true only for center 5, so the two areas are queued
                        // differently.
                        EndStrongholds.verifyQueue(level, new ChunkPos(center, 1), center == 5);
                    }
                    // This command only queues the work; the message points to ECHO_STRUCTURE
                    // output for the results.
                    c.getSource().m_288197_(() -> Component.m_237113_(
                            "Queued isolated development structures; inspect ECHO_STRUCTURE results"), true);
                    return 1;
                }));
        e.getDispatcher().register(Commands.m_82127_("echo_verify").requires(s -> s.m_6761_(4)).executes(c -> {
            ServerLevel level = c.getSource().m_81372_();
            // Forge's FakePlayerFactory reuses one fake player per profile, and this profile is
            // fixed, so repeated runs share the same player and its persistent data. That is why
            // the data is copied next.
            FakePlayer fake = FakePlayerFactory.get(level, new GameProfile(
                    UUID.fromString("41540587-ea15-401d-9968-333498f50426"), "[EchoVerify]"));
            // The copy is taken before any step changes the data, and the finally block at the end
            // restores it.
            CompoundTag previousData = fake.getPersistentData().m_6426_();
            try {
                // Altar rules run first, on their own AltarProgress instance, so they do not
                // depend on or change the level's saved progress.
                verifyAltarProgress();
                CombatVerification.run(level, fake);
                Vec3 origin = Vec3.f_82478_;
                Vec3 direction = new Vec3(1, 0, 0);
                // The slash starts at the origin and faces +x. A point 10 ahead and 1 to the side
                // is inside.
                require(DivineCombat.inSlash(new Vec3(10, 0, 1), origin, direction), "wind slash inside");
                // A point that is 3 above the slash line is outside.
                require(!DivineCombat.inSlash(new Vec3(10, 3, 0), origin, direction), "wind slash vertical dodge");
                require(!DivineCombat.inSlash(new Vec3(-1, 0, 0), origin, direction), "wind slash excludes behind");
                // A point 21 ahead on the axis is rejected while one 10 ahead was accepted, so the
                // reach ends somewhere between those two distances.
                require(!DivineCombat.inSlash(new Vec3(21, 0, 0), origin, direction), "wind slash length cap");
                require(level.m_7465_().m_44043_(new ResourceLocation("tendaysend_echoes", "terminus_flow_guide")).isPresent(),
                        "flow guide recipe loaded");

                // Removing the mod's whole tag gives the echo checks below a fresh player, so
                // levels start from zero.
                fake.getPersistentData().m_128473_("tendaysend_echoes");
                EchoData.chooseInitial(fake, EchoType.MADMAN);
                require(EchoData.upgradeEcho(fake, EchoType.THUNDER) == 1, "first acquisition must be level 1");
                // Ten more upgrades would bring the level to 11 without a cap, so reading 5 shows
                // the level stops at 5.
                for (int i = 0; i < 10; i++) EchoData.upgradeEcho(fake, EchoType.THUNDER);
                require(EchoData.echoLevel(fake, EchoType.THUNDER) == 5, "level cap");
                long now = level.m_46467_();
                // The two temporary grants expire at different ticks, 1200 and 600 after now.
                EchoData.grantTemporary(fake, EchoType.THUNDER, now + 1200);
                EchoData.grantTemporary(fake, EchoType.WIND, now + 600);
                require(EchoData.owns(fake, EchoType.THUNDER) && EchoData.owns(fake, EchoType.WIND),
                        "multiple temporary echoes");
                // Granting THUNDER again with an expiry of now ends it at once, while WIND,
                // granted separately, must still be owned.
                EchoData.grantTemporary(fake, EchoType.THUNDER, now);
                require(!EchoData.owns(fake, EchoType.THUNDER) && EchoData.owns(fake, EchoType.WIND),
                        "independent expiry");
                // Temporary expiry must not lower the permanent THUNDER level of 5 set earlier.
                require(EchoData.echoLevel(fake, EchoType.THUNDER) == 5, "permanent rank after expiry");
                // renounceMadman must clear every temporary grant while the permanent THUNDER
                // level stays at 5.
                EchoData.renounceMadman(fake);
                require(EchoData.temporary(fake).isEmpty() && EchoData.echoLevel(fake, EchoType.THUNDER) == 5,
                        "identity reset preserves rank only");

                for (DivineBeast beast : DivineBeast.values()) {
                    // Only AZURE_DRAGON has 2000 health and every other beast has 1500. Later
                    // steps rely on this, because variant 15 revives at 1000, which is half of
                    // 2000.
                    require(beast.health == (beast == DivineBeast.AZURE_DRAGON ? 2000 : 1500), "updated beast health");
                    net.minecraft.world.item.Item mask =
                            ModItems.DIVINE_MASKS.get(beast.ordinal()).get();
                    // The mask list is indexed by ordinal and its variant is 12 plus the ordinal,
                    // so beast ordinals 0 to 3 match boss variants 12 to 15.
                    require(mask instanceof ZodiacMaskItem && ((ZodiacMaskItem) mask).variant() == 12 + beast.ordinal(),
                            "wearable divine mask registry");
                    TerminusEchoBoss beastBoss = ModEntities.TERMINUS_ECHO_BOSS.get().m_20615_(level);
                    beastBoss.setVariant(12 + beast.ordinal());
                    beastBoss.configureDivine();
                    // configureDivine must set both values to the beast's health, for example 1500
                    // and 1500.
                    require(beastBoss.m_21233_() == beast.health && beastBoss.m_21223_() == beast.health,
                            "health " + beast.title);
                    // Setting health to 100 below max before the save-load round trip shows that
                    // current health, for example 1400 of 1500, is stored separately from max.
                    beastBoss.m_21153_(beast.health - 100);
                    CompoundTag savedBoss = new CompoundTag();
                    beastBoss.m_20240_(savedBoss);
                    TerminusEchoBoss restored = ModEntities.TERMINUS_ECHO_BOSS.get().m_20615_(level);
                    restored.m_20258_(savedBoss);
                    require(restored.m_21223_() == beast.health - 100 && restored.m_21233_() == beast.health,
                            "health persistence");
                    // The dragon drops six distinct echo types and each other beast drops four,
                    // with no type repeated.
                    require(beast.drops.size() == (beast == DivineBeast.AZURE_DRAGON ? 6 : 4), "drop count");
                    require(beast.drops.stream().distinct().count() == beast.drops.size(), "unique drops");
                    for (EchoType type : beast.drops) {
                        ItemStack eye = DivineEyeItem.create(beast, type);
                        require(eye.m_41720_() instanceof DivineEyeItem
                                && EchoEyeItem.echo(eye).orElseThrow() == type, "eye registry payload");
                    }
                }
                // The trader is created here, but its offers are only inspected after the rebirth
                // checks.
                EndLandNative trader = ModEntities.END_LAND_NATIVE.get().m_20615_(level);
                // Each of these divine bosses is reborn once before its final death.
                for (int beast : new int[]{14, 15}) {
                    TerminusEchoBoss phased = ModEntities.TERMINUS_ECHO_BOSS.get().m_20615_(level);
                    phased.setVariant(beast);
                    phased.configureDivine();
                    // Unlike the earlier altar checks, this uses the level's own progress, with a
                    // random altar id base and a new summoner, so earlier records cannot collide.
                    AltarProgress phaseProgress = AltarProgress.get(level);
                    UUID hiddenSummoner = UUID.randomUUID();
                    long testAltar = level.f_46441_.m_188505_();
                    // Each earlier variant is begun, finished and defeated on its own altar id,
                    // testAltar + prior. This walks the summoner's cycle up to the variant being
                    // tested.
                    for (int prior = 12; prior < beast; prior++) {
                        UUID pastBoss = UUID.randomUUID();
                        phaseProgress.begin(testAltar + prior, prior, hiddenSummoner);
                        phaseProgress.finish(testAltar + prior, pastBoss);
                        phaseProgress.defeated(pastBoss);
                    }
                    // A pending ritual reveals no bestiary data until its boss actually spawns.
                    phaseProgress.begin(testAltar, beast, hiddenSummoner);
                    phaseProgress.finish(testAltar, phased.m_20148_());
                    // The boss is placed at the fake player's position, and the drop searches
                    // below look within 8 blocks of the boss's box.
                    phased.m_7678_(fake.m_20185_(), fake.m_20186_(), fake.m_20189_(), 0, 0);
                    if (beast == 14) {
                        // Only variant 14 gets the challenge. The second call must fail while
                        // m_21525_() is true, so the challenge fires once.
                        require(phased.acceptChallenge(fake), "first tortoise challenge accepted");
                        require(phased.m_21525_() && !phased.acceptChallenge(fake),
                                "challenge freezes AI and triggers once");
                    }
                    // Health is set to zero before the death call, so the death path runs on a
                    // boss at 0.
                    phased.m_21153_(0);
                    // Snapshot pre-existing nearby items so that later drops can be told apart.
                    java.util.Set<UUID> preRebirthItems = level.m_45976_(ItemEntity.class,
                            phased.m_20191_().m_82400_(8)).stream()
                            .map(Entity::m_20148_).collect(java.util.stream.Collectors.toSet());
                    phased.m_6667_(phased.m_269291_().m_287172_());
                    // The first death must leave the boss alive at half its max: 1500 / 2 = 750
                    // for variant 14, and 2000 / 2 = 1000 for variant 15.
                    require(phased.m_6084_() && phased.m_21223_() == (beast == 14 ? 750 : 1000),
                            "first death restores half health");
                    // next returns -1 while this summoner's boss still counts as alive, so the
                    // revival must not close the cycle.
                    require(phaseProgress.next(hiddenSummoner, level.f_46441_) == -1,
                            "revival does not advance summon cycle");
                    // Any item near the boss after the first death must already have been there
                    // before it, which means no new drops.
                    require(level.m_45976_(ItemEntity.class, phased.m_20191_().m_82400_(8)).stream()
                                    .allMatch(item -> preRebirthItems.contains(item.m_20148_())),
                            "no loot on first death");
                    CompoundTag rebirthSave = new CompoundTag();
                    phased.m_20240_(rebirthSave);
                    TerminusEchoBoss reloaded = ModEntities.TERMINUS_ECHO_BOSS.get().m_20615_(level);
                    reloaded.m_20258_(rebirthSave);
                    // The rebirth-used state must survive saving, so a reloaded boss cannot revive
                    // again.
                    require(!reloaded.tryRebirth(), "rebirth cannot repeat after reload");
                    if (beast == 14) {
                        // Saving must preserve the frozen challenge interval.
                        require(!reloaded.acceptChallenge(fake) && reloaded.m_21525_(),
                                "challenge survives reload without repeat");
                        net.minecraft.world.phys.Vec3 frozen = reloaded.m_20182_();
                        // For 200 ticks the boss is given velocity (1, 0, 1) before each tick, and
                        // its position must stay within 0.001 of where it froze. After that,
                        // m_21525_() must read false.
                        for (int i = 0; i < 200; i++) {
                            reloaded.m_20334_(1, 0, 1);
                            reloaded.m_8119_();
                            require(reloaded.m_20182_().m_82557_(frozen) < 0.001,
                                    "challenge holds exact position");
                        }
                        require(!reloaded.m_21525_(), "challenge AI resumes after 200 ticks");
                    }
                    reloaded.m_21153_(0);
                    reloaded.m_6667_(reloaded.m_269291_().m_287172_());
                    require(!reloaded.m_6084_(), "second death is final");
                    // For 14, variants 12 and 13 were defeated earlier, so its final death makes
                    // 15 next. For 15, its death restarts the cycle, so next gives a value from 12
                    // to 14.
                    int recorded = phaseProgress.next(hiddenSummoner, level.f_46441_);
                    require(beast == 14 ? recorded == 15 : (recorded >= 12 && recorded < 15),
                            "final death credits summoner even without player killer");
                    // Only items that were not in the snapshot taken before the first death count
                    // as drops of the final death.
                    List<ItemEntity> postDeathDrops = level.m_45976_(ItemEntity.class,
                            reloaded.m_20191_().m_82400_(8)).stream()
                            .filter(item -> !preRebirthItems.contains(item.m_20148_())).toList();
                    try {
                        // Eye stack counts are summed, not the number of entities: 4 for variant
                        // 14 and 6 for the dragon variant 15, matching their drop lists.
                        require(postDeathDrops.stream().filter(item -> item.m_32055_().m_41720_()
                                        instanceof DivineEyeItem)
                                .mapToInt(item -> item.m_32055_().m_41613_()).sum() == (beast == 14 ? 4 : 6),
                                "final death fixed eye drops");
                        require(postDeathDrops.stream().filter(item ->
                                        item.m_32055_().m_150930_(ModItems.DIVINE_MASKS.get(beast - 12).get()))
                                .mapToInt(item -> item.m_32055_().m_41613_()).sum() == 1,
                                "final death one divine mask");
                        CompoundTag deathSave = new CompoundTag();
                        reloaded.m_20240_(deathSave);
                        // The saved tag must carry DeathSpoken after the final death.
                        require(deathSave.m_128471_("DeathSpoken"), "final death dialogue emitted");
                    } finally {
                        // New drops are removed even when a check above throws, so they do not
                        // stay in the world after the run.
                        postDeathDrops.forEach(Entity::m_146870_);
                    }
                }
                require(trader.m_6616_().size() == 2, "two visible native trades");
                // The echo types of the two offers must differ. Empty Optionals would compare
                // equal and fail here.
                require(!EchoEyeItem.echo(trader.m_6616_().get(0).m_45368_()).equals(
                                EchoEyeItem.echo(trader.m_6616_().get(1).m_45368_())),
                        "distinct native echoes");
                for (MerchantOffer offer : trader.m_6616_()) {
                    EchoType type = EchoEyeItem.echo(offer.m_45368_()).orElseThrow();
                    // The price is paid in DAO: 48 for a three-character echo type and 24 for any
                    // other.
                    require(offer.m_45352_().m_150930_(ModItems.DAO.get())
                                    && offer.m_45352_().m_41613_() == (type.isThreeCharacters() ? 48 : 24),
                            "trade price");
                    require(!(offer.m_45368_().m_41720_() instanceof DivineEyeItem), "no divine eyes in shop");
                }
                MerchantOffer selectedOffer = trader.m_6616_().get(0);
                // After one trade on the first offer, that offer must still be usable.
                trader.m_6996_(selectedOffer);
                require(!selectedOffer.m_45380_(), "native first trade retains quota");
                CompoundTag traderSave = new CompoundTag();
                trader.m_20240_(traderSave);
                EndLandNative reloadedTrader = ModEntities.END_LAND_NATIVE.get().m_20615_(level);
                reloadedTrader.m_20258_(traderSave);
                // Comparing the saved offer tags shows that both which offers were rolled and how
                // much each was used survive a reload unchanged.
                require(reloadedTrader.m_6616_().m_45388_().equals(trader.m_6616_().m_45388_()),
                        "random native offers and usage persist unchanged");
                // One trade on the second offer after reload must exhaust both offers, so the two
                // trades draw on one quota across offers.
                reloadedTrader.m_6996_(reloadedTrader.m_6616_().get(1));
                require(reloadedTrader.m_6616_().stream().allMatch(MerchantOffer::m_45380_),
                        "native two trades across different offers exhaust shared quota after reload");
                CompoundTag soldTrader = new CompoundTag();
                reloadedTrader.m_20240_(soldTrader);
                // The sold-out state is loaded back into the original trader to confirm it comes
                // from saved data.
                trader.m_20258_(soldTrader);
                require(trader.m_6616_().stream().allMatch(MerchantOffer::m_45380_),
                        "native sold-out quota persists");
                require(level.m_7465_().m_44043_(new ResourceLocation(
                        "tendaysend_echoes", "divine_core")).isPresent(), "core recipe registered");
                fake.getPersistentData().m_128473_("EndDivine");
                // SAN is set to 500 of 500 and unlocked, so the costs below can be read exactly.
                EchoData.tag(fake).m_128347_("MaxSan", 500);
                EchoData.tag(fake).m_128347_("San", 500);
                EchoData.tag(fake).m_128379_("SanLocked", false);
                require(DivineAbilities.activate(fake, EchoType.IMMORTAL), "immortal activation");
                // Activation costs 80 SAN, so 500 becomes 420.
                require(EchoData.san(fake) == 420, "immortal SAN");
                // A second activation right away must fail and leave SAN at 420.
                require(!DivineAbilities.activate(fake, EchoType.IMMORTAL)
                        && EchoData.san(fake) == 420, "cooldown must not spend SAN");
                net.minecraftforge.event.entity.living.LivingDeathEvent death =
                        new net.minecraftforge.event.entity.living.LivingDeathEvent(
                                fake, fake.m_269291_().m_269264_());
                DivineAbilities.death(death);
                // The first lethal event must be canceled and leave the player at exactly 1
                // health.
                require(death.isCanceled() && fake.m_21223_() == 1.0F, "one lethal hit blocked");
                net.minecraftforge.event.entity.living.LivingDeathEvent second =
                        new net.minecraftforge.event.entity.living.LivingDeathEvent(
                                fake, fake.m_269291_().m_269264_());
                DivineAbilities.death(second);
                // The charge is used up, so a second lethal event goes through.
                require(!second.isCanceled(), "no second immortal charge");

                require(DivineAbilities.activate(fake, EchoType.FORGET_SORROW), "forget activation");
                require(DivineAbilities.activate(fake, EchoType.SILENCE), "silence activation");
                require(DivineAbilities.activate(fake, EchoType.VERDURE), "verdure activation");
                EchoData.discover(fake, EchoType.PUPPET);
                // After discover, the first upgrade must still return 1.
                require(EchoData.upgradeEcho(fake, EchoType.PUPPET) == 1,
                        "discovery must not count as first acquisition");
                Zombie target = EntityType.f_20501_.m_20615_(level);
                // The target stands 6 blocks from the player along z at the same height, so there
                // is a nearby entity for the targeting check.
                fake.m_7678_(4, 110, 4, 0, 0);
                target.m_7678_(4, 110, 10, 0, 0);
                target.m_21557_(true);
                level.m_7967_(target);
                try {
                    // PUPPET must succeed with a target in range, and SOUL_TETHER must then fail.
                    // The zombie is removed in the finally block whatever the outcome.
                    require(DivineAbilities.activate(fake, EchoType.PUPPET), "puppet target acquisition");
                    require(!DivineAbilities.activate(fake, EchoType.SOUL_TETHER),
                            "morph selection does not cast or spend SAN");
                } finally {
                    target.m_146870_();
                }
                // Resetting the initial echo to MADMAN and SAN to 500 unlocked gives the eye use
                // below a known state after the ability checks.
                EchoData.tag(fake).m_128359_("InitialEcho", EchoType.MADMAN.id());
                EchoData.tag(fake).m_128347_("San", 500);
                EchoData.tag(fake).m_128379_("SanLocked", false);
                // Use the physical eye item rather than only data helpers: the first use
                // grants a temporary level-1 echo, the second raises the permanent rank.
                ItemStack firstDivineEye = DivineEyeItem.create(DivineBeast.VERMILION, EchoType.SOUL_TETHER);
                ((DivineEyeItem) firstDivineEye.m_41720_()).m_5922_(firstDivineEye, level, fake);
                require(firstDivineEye.m_41619_(), "divine eye consumed");
                // The first eye must give level 1 with a temporary expiry exactly 1200 ticks after
                // the current game time.
                require(EchoData.echoLevel(fake, EchoType.SOUL_TETHER) == 1
                        && EchoData.temporaryUntil(fake, EchoType.SOUL_TETHER) == level.m_46467_() + 1200,
                        "madman first divine eye");
                ItemStack secondDivineEye = DivineEyeItem.create(DivineBeast.VERMILION, EchoType.SOUL_TETHER);
                ((DivineEyeItem) secondDivineEye.m_41720_()).m_5922_(secondDivineEye, level, fake);
                // The second eye of the same type must raise the level from 1 to 2 and also be
                // consumed.
                require(EchoData.echoLevel(fake, EchoType.SOUL_TETHER) == 2
                        && secondDivineEye.m_41619_(), "madman repeat upgrade");
                fake.getPersistentData().m_128473_("EndDivine");

                // A separate ServerPlayer takes the defeat records, so advancement progress is
                // checked on a player other than the fake one. It copies the fake player's f_8906_
                // field.
                ServerPlayer advancementPlayer = new ServerPlayer(level.m_7654_(), level,
                        new GameProfile(UUID.fromString("380efee9-7aaf-45a0-aebd-d9d723c26211"),
                                "EchoAdvVerify"));
                advancementPlayer.f_8906_ = fake.f_8906_;
                // BossEncounters.defeated is called for every variant index from 0 to IDS.length -
                // 1.
                for (int variant = 0; variant < BossEncounters.IDS.length; variant++)
                    BossEncounters.defeated(advancementPlayer, variant);
                for (String advancementId : new String[]{
                        "defeat_all_zodiac", "defeat_all_divine", "defeat_all_bosses",
                        "challenge_black_tortoise", "witness_divine_rebirth", "collect_divine_masks"}) {
                    // All six advancements must be loaded, but only the three whose ids start with
                    // defeat_all must be complete for this player.
                    net.minecraft.advancements.Advancement adv = fake.m_20194_().m_129889_()
                            .m_136041_(new ResourceLocation("tendaysend_echoes", advancementId));
                    require(adv != null, "advancement loaded: " + advancementId);
                    if (advancementId.startsWith("defeat_all")) {
                        require(advancementPlayer.m_8960_().m_135996_(adv).m_8193_(),
                                "boss completion advancement: " + advancementId);
                    }
                }
                c.getSource().m_288197_(() -> Component.m_237113_(
                        "ECHO_VERIFY PASS: per-player altar cycles/seals/reservations/reload, levels, boss HP/save-load, rebirth/final drops, challenge freeze/reload, masks, advancements, trades, core recipe"), true);
                return 1;
            } catch (RuntimeException failure) {
                // The failure is logged with its stack trace and thrown again, so the command
                // still reports failure.
                LogUtils.getLogger().error("ECHO_VERIFY FAILED", failure);
                throw failure;
            } finally {
                // All current keys are copied into a list before any removal, then cleared, and
                // the snapshot taken at the start is passed to m_128391_.
                fake.getPersistentData().m_128431_().stream().toList().forEach(fake.getPersistentData()::m_128473_);
                fake.getPersistentData().m_128391_(previousData);
            }
        }));
    }

    /**
     * Runs the altar cycle rules on a standalone AltarProgress, saving and loading it at several
     * points so each rule is shown to survive a reload.
     */
    private static void verifyAltarProgress() {
        UUID ownerA = UUID.randomUUID();
        UUID ownerB = UUID.randomUUID();
        // A fixed seed keeps the run reproducible.
        RandomSource random = RandomSource.m_216335_(42L);
        AltarProgress progress = new AltarProgress();
        java.util.ArrayList<UUID> summonedBosses = new java.util.ArrayList<>();
        java.util.HashSet<Integer> firstCycle = new java.util.HashSet<>();
        for (int altar = 0; altar < 3; altar++) {
            // In the first cycle, next must give three different values, all from 12 to 14, across
            // altars 0, 1 and 2.
            int beast = progress.next(ownerA, random);
            require(beast >= 12 && beast < 15 && firstCycle.add(beast),
                    "first three are distinct non-dragon beasts");
            progress.begin(altar, beast, ownerA);
            // Discovery is a bitmask with one bit per variant, 1 << beast, for example bit 13 is
            // 8192. begin alone must not set it.
            require((progress.discovered(ownerA) & (1 << beast)) == 0,
                    "pending ritual does not reveal boss");
            // A serialized pending ritual must preserve its owner.
            progress = AltarProgress.load(progress.m_7176_(new CompoundTag()));
            require(progress.rituals.get((long) altar).owner().equals(ownerA),
                    "pending ritual retains owner");
            // While a ritual is pending, next must not offer the reserved variant again.
            require(progress.next(ownerA, random) != beast,
                    "reservation excludes repeat before spawn");
            UUID boss = UUID.randomUUID();
            summonedBosses.add(boss);
            progress.finish(altar, boss);
            // finish sets the bit only for ownerA, so ownerB's mask stays 0.
            require((progress.discovered(ownerA) & (1 << beast)) != 0 && progress.discovered(ownerB) == 0,
                    "successful summon reveals only to owner");
            require(progress.sealed(altar), "successful summon seals altar");
        }
        require(progress.next(ownerA, random) == -1, "summoning alone does not unlock dragon");
        // next is called twice for ownerB and both results must be from 12 to 14.
        require(progress.next(ownerB, random) >= 12 && progress.next(ownerB, random) < 15,
                "second player starts independently");
        progress.begin(10, 12, ownerB);
        UUID otherBoss = UUID.randomUUID();
        progress.finish(10, otherBoss);
        // ownerB's boss on altar 10 is never defeated. Only two of ownerA's three bosses are
        // defeated here.
        progress.defeated(summonedBosses.get(0));
        progress.defeated(summonedBosses.get(1));
        require(progress.next(ownerA, random) == -1, "two defeats cannot unlock dragon");
        progress = AltarProgress.load(progress.m_7176_(new CompoundTag()));
        progress.defeated(summonedBosses.get(2));
        int dragon = progress.next(ownerA, random);
        // After all three of ownerA's first-cycle bosses are defeated, across a reload, next must
        // give 15.
        require(dragon == 15, "all three defeats unlock dragon");
        progress.begin(3, dragon, ownerA);
        UUID dragonBoss = UUID.randomUUID();
        progress.finish(3, dragonBoss);
        require(progress.next(ownerA, random) == -1, "dragon alive blocks new cycle");
        progress = AltarProgress.load(progress.m_7176_(new CompoundTag()));
        progress.defeated(dragonBoss);
        // The dragon ends this owner's cycle but starts the next independent cycle.
        require(progress.next(ownerA, random) >= 12 && progress.next(ownerA, random) < 15,
                "dragon final death resets owner cycle");
        // 0xF000 is bits 12 to 15, so all four variants must stay discovered after the reset.
        require((progress.discovered(ownerA) & 0xF000) == 0xF000,
                "bestiary discoveries survive reset and reload");
        // Altars 0 to 3 held ownerA's four summons and must all stay sealed.
        for (int altar = 0; altar < 4; altar++) {
            // Even the final dragon kill leaves all altar blocks sealed.
            require(progress.sealed(altar), "cycle reset never unseals altars");
        }
        // ownerB finished variant 12 on altar 10 and never defeated it, so next must not offer 12
        // to ownerB again.
        require(progress.next(ownerB, random) != 12, "one player reset does not affect another player");

        int canceledBeast = progress.next(ownerA, random);
        progress.begin(20, canceledBeast, ownerA);
        // cancel must remove ritual 20 and leave altar 20 unsealed.
        progress.cancel(20);
        require(!progress.sealed(20) && !progress.rituals.containsKey(20L),
                "cancelled ritual does not seal unused altar");

        boolean blocked = false;
        try {
            // Altar 0 is sealed by ownerA, so begin for ownerB with variant 0 must throw
            // IllegalStateException.
            progress.begin(0, 0, ownerB);
        } catch (IllegalStateException expected) {
            blocked = true;
        }
        require(blocked, "sealed altar rejects other players and normal cores");
        // On the unused altar 30, variant 0 can be summoned, and finishing it seals that altar as
        // well.
        progress.begin(30, 0, ownerB);
        progress.finish(30, UUID.randomUUID());
        require(progress.sealed(30), "normal zodiac summons also seal altar");
        progress = AltarProgress.load(progress.m_7176_(new CompoundTag()));
        // Bit 1 is variant 0's discovery bit, and it must survive the reload.
        require((progress.discovered(ownerB) & 1) != 0, "zodiac discovery survives reload");
    }
}
