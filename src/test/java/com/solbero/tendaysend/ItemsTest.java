/*
 * Drives the mod's items, devices and recipes through the shared Host server with a fresh player
 * per test, and asserts on the state they leave. The helpers put a stack in the main hand, pass it
 * through the player's f_8941_ handler and then advance Host.ticks, so effects that take ticks
 * have finished before the assertions run. Menu tests use the cursor-then-pickup-click path that a
 * real click takes. All tests share one world, so the counter next keeps player names and
 * coordinates apart.
 */
package com.solbero.tendaysend;

import static org.junit.jupiter.api.Assertions.*;

import com.solbero.tendaysend.blockentity.RitualTableBlockEntity;
import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.echo.EchoAbilityService;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.entity.ThrownPebble;
import com.solbero.tendaysend.echo.DivineBeast;
import com.solbero.tendaysend.item.DivineEyeItem;
import com.solbero.tendaysend.item.EchoEyeItem;
import com.solbero.tendaysend.menu.EyeInstallMenu;
import com.solbero.tendaysend.registry.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Items, devices, the mod's recipes, the crafting table and the brewing stand used as a player uses them. */
class ItemsTest {
    /**
     * Static and never reset, so every player made during one run gets a distinct value.
     */
    static int next;

    /** A fresh chosen player on its own stretch of flat ground. */
    static ServerPlayer player(EchoType initial) {
        // next is incremented here before the position below reads it: the first player is named
        // Items0 and gets x = 1000 + 1 * 40 = 1040, the second is Items1 at 1080, leaving a
        // 40-block gap between tests.
        ServerPlayer p = Host.player("Items" + next++);
        p.m_6021_(1000 + next * 40, 64, 0);
        EchoData.chooseInitial(p, initial);
        Host.ticks(1);
        return p;
    }

    /**
     * Returns the stack left in the main hand after the ticks. Tests check it for empty when the
     * item should be consumed, and for its count when it should be kept.
     */
    static ItemStack use(ServerPlayer p, ItemStack stack, int ticks) {
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        p.f_8941_.m_6261_(p, p.m_9236_(), stack, InteractionHand.MAIN_HAND);
        Host.ticks(ticks);
        return p.m_21120_(InteractionHand.MAIN_HAND);
    }

    /**
     * Aims at the centre of pos, on its top face. Unlike use, this runs no ticks, so callers
     * advance time themselves when the result needs it.
     */
    static void useOn(ServerPlayer p, ItemStack stack, BlockPos pos) {
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        p.f_8941_.m_7179_(p, p.m_9236_(), stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    static ItemStack item(Item item) { return new ItemStack(item); }

    @Test
    void eatingAnEyeGivesAMadmanATemporaryEchoAndOthersNone() {
        ServerPlayer madman = player(EchoType.MADMAN);
        ItemStack left = use(madman, EchoEyeItem.create(EchoType.HEAL), 40);
        assertTrue(left.m_41619_());
        assertTrue(EchoData.temporary(madman).contains(EchoType.HEAL));
        assertTrue(EchoData.owns(madman, EchoType.HEAL));
        // A player whose initial echo is not MADMAN eats the same eye: the echo is only recorded
        // as discovered and is never owned.
        ServerPlayer plain = player(EchoType.HARDEN);
        use(plain, EchoEyeItem.create(EchoType.HEAL), 40);
        assertFalse(EchoData.owns(plain, EchoType.HEAL));
        assertTrue(EchoData.discovered(plain).contains(EchoType.HEAL));
    }

    @Test
    void divineEyeRanksUpAnOwnedEchoAndRefusesAnUnownedOne() {
        ServerPlayer p = player(EchoType.SPIRIT_HEARING);
        int before = EchoData.permanentEchoLevel(p, EchoType.SPIRIT_HEARING);
        assertTrue(use(p, DivineEyeItem.create(DivineBeast.AZURE_DRAGON, EchoType.SPIRIT_HEARING), 40).m_41619_());
        assertEquals(before + 1, EchoData.permanentEchoLevel(p, EchoType.SPIRIT_HEARING));
        assertFalse(use(p, DivineEyeItem.create(DivineBeast.AZURE_DRAGON, EchoType.THUNDER), 40).m_41619_(), "unowned eye kept");
        assertFalse(EchoData.owns(p, EchoType.THUNDER));
    }

    @Test
    void bloodMakesAFleshFlowerAndTheRitualTableRefinesIt() {
        ServerPlayer p = player(EchoType.HEAL);
        ServerLevel level = p.m_284548_();
        BlockPos flower = p.m_20183_().m_7918_(2, 0, 0);
        // A vanilla block is set two blocks along x with flag 3, as the target that the blood must
        // turn into a flesh flower.
        level.m_7731_(flower, Blocks.f_50112_.m_49966_(), 3);
        useOn(p, item(ModItems.BLOOD.get()), flower);
        assertTrue(level.m_8055_(flower).m_60713_(ModBlocks.FLESH_FLOWER.get()));

        BlockPos table = p.m_20183_().m_7918_(-2, 0, 0);
        level.m_7731_(table, ModBlocks.RITUAL_TABLE.get().m_49966_(), 3);
        RitualTableBlockEntity entity = (RitualTableBlockEntity) level.m_7702_(table);
        // Slot 0 takes a vanilla item and slots 1 to 3 take blood; slot 4 is read below as the
        // output.
        entity.m_6836_(0, item(Items.f_42590_));
        for (int slot = 1; slot <= 3; slot++) entity.m_6836_(slot, item(ModItems.BLOOD.get()));
        // 199 ticks and then 2 more bracket a 200-tick refine: the output must still be empty at
        // 199 and hold refined blood at 201. Changing the duration in either direction fails one
        // of the two asserts.
        Host.ticks(199);
        assertTrue(entity.m_8020_(4).m_41619_(), "not before 200 ticks");
        Host.ticks(2);
        assertTrue(entity.m_8020_(4).m_150930_(ModItems.REFINED_BLOOD.get()));
        // Using the table opens its menu.
        p.f_8941_.m_7179_(p, level, ItemStack.f_41583_, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(table), Direction.UP, table, false));
        assertInstanceOf(com.solbero.tendaysend.menu.RitualTableMenu.class, p.f_36096_);
    }

    @Test
    void drinkingTheEnhancerGivesBloodVitality() {
        ServerPlayer p = player(EchoType.HEAL);
        ItemStack drink = com.solbero.tendaysend.item.BloodEnhancerItem.create(ModItems.BLOOD_ENHANCER.get(), 1);
        use(p, drink, 40);
        assertTrue(p.m_21023_(ModEffects.BLOOD_VITALITY.get()));
    }

    @Test
    void injectorsRaiseMaxSanAndRestoreSan() {
        ServerPlayer p = player(EchoType.HEAL);
        // Expected amounts: the enhancer adds 10 to permanent max SAN. After 50 is spent, the
        // restorer gives back 20, with a tolerance of 1.0 for change over the 60 ticks. The
        // overloader makes the current max equal permanent max plus 100.
        double max = EchoData.permanentMaxSan(p);
        use(p, item(ModItems.CONSCIOUSNESS_ENHANCER.get()), 60);
        assertEquals(max + 10, EchoData.permanentMaxSan(p));
        EchoData.spendSan(p, 50);
        double san = EchoData.san(p);
        use(p, item(ModItems.CONSCIOUSNESS_RESTORER.get()), 60);
        assertEquals(san + 20, EchoData.san(p), 1.0);
        use(p, item(ModItems.CONSCIOUSNESS_OVERLOADER.get()), 80);
        assertEquals(EchoData.permanentMaxSan(p) + 100, EchoData.maxSan(p));
    }

    @Test
    void scalpelOpensTheEyeSlotsAndAnInstallCosts45San() {
        ServerPlayer p = player(EchoType.HEAL);
        // SAN is filled first so the 45-point install can be paid. It is read just before the
        // click, so the drop can be compared exactly.
        EchoData.restoreSan(p, 500);
        use(p, item(ModItems.END_LAND_SCALPEL.get()), 1);
        EyeInstallMenu menu = assertInstanceOf(EyeInstallMenu.class, p.f_36096_);
        double san = EchoData.san(p);
        menu.m_142503_(EchoEyeItem.create(EchoType.LUCK));
        menu.m_150399_(0, 0, ClickType.PICKUP, p);
        assertTrue(EchoData.installed(p).contains(EchoType.LUCK));
        assertEquals(san - 45, EchoData.san(p), 1e-6);
        assertTrue(menu.m_142621_().m_41619_(), "the eye is used up");
    }

    @Test
    void explosivePebbleHurtsEverythingWithinFiveBlocks() {
        ServerPlayer p = player(EchoType.EXPLOSIVE);
        EchoData.restoreSan(p, 500);
        ServerLevel level = p.m_284548_();
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PEBBLE.get(), 4));
        EchoAbilityService.activate(p, EchoType.EXPLOSIVE);
        Zombie near = EntityType.f_20501_.m_20615_(level), far = EntityType.f_20501_.m_20615_(level);
        // The zombies stand 6 and 14 blocks along +z from the player. With a 5-block blast, the
        // throw must land within 5 blocks of the first and more than 5 from the second; the
        // asserts below check one hurt and one untouched.
        near.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_() + 6);
        far.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_() + 14);
        level.m_7967_(near); level.m_7967_(far);
        p.m_146922_(0); p.m_146926_(0);
        ItemStack left = use(p, p.m_21205_(), 10);
        assertEquals(3, left.m_41613_());
        assertTrue(near.m_21223_() < near.m_21233_(), "hit inside the blast");
        assertEquals(far.m_21233_(), far.m_21223_(), "untouched outside it");
        assertTrue(level.m_45976_(ThrownPebble.class, p.m_20191_().m_82400_(30)).isEmpty(), "the pebble is gone");
    }

    @Test
    void aDisplayTileOpensTheSharedSlotsOfItsWall() {
        ServerPlayer p = player(EchoType.HEAL);
        ServerLevel level = p.m_284548_();
        // Builds a 5 by 3 wall of north-facing display tiles from corner to corner + (4, 2, 0) and
        // clicks the tile at (3, 1), not the corner. The eye put into that tile's menu must still
        // land in the corner's block entity.
        BlockPos corner = p.m_20183_().m_7918_(-2, 0, 3);
        var tile = ModBlocks.ECHO_DISPLAY.get().m_49966_().m_61124_(net.minecraft.world.level.block.HorizontalDirectionalBlock.f_54117_, Direction.NORTH);
        for (int x = 0; x < 5; x++) for (int y = 0; y < 3; y++) level.m_7731_(corner.m_7918_(x, y, 0), tile, 3);
        BlockPos clicked = corner.m_7918_(3, 1, 0);
        p.f_8941_.m_7179_(p, level, ItemStack.f_41583_, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(clicked), Direction.NORTH, clicked, false));
        var menu = assertInstanceOf(com.solbero.tendaysend.menu.GiantBellMenu.class, p.f_36096_);
        menu.f_38839_.get(0).m_5852_(EchoEyeItem.create(EchoType.SPIRIT_HEARING));
        assertFalse(((com.solbero.tendaysend.blockentity.GiantBellBlockEntity) level.m_7702_(corner)).m_8020_(0).m_41619_(), "the eye sits in the wall's first member");
    }

    @Test
    void refusalsKeepTheItemAndChangeNothing() {
        // Made without player(), so this player has never chosen an initial echo. The scalpel must
        // leave the two menu fields pointing at the same object, meaning no other menu opened.
        ServerPlayer unchosen = Host.player("Items" + next++);
        use(unchosen, item(ModItems.END_LAND_SCALPEL.get()), 1);
        assertSame(unchosen.f_36095_, unchosen.f_36096_, "no surgery before the first choice");

        ServerPlayer p = player(EchoType.HEAL);
        // MaxSan is written straight into the echo data tag at the cap of 500, so the enhancer
        // must be refused and the stack of one returned.
        EchoData.tag(p).m_128347_("MaxSan", 500.0);
        assertEquals(1, use(p, item(ModItems.CONSCIOUSNESS_ENHANCER.get()), 60).m_41613_(), "the cap of 500 keeps the enhancer");
        EchoData.restoreSan(p, 500);
        use(p, item(ModItems.END_LAND_SCALPEL.get()), 1);
        EyeInstallMenu menu = (EyeInstallMenu) p.f_36096_;
        menu.m_142503_(EchoEyeItem.create(EchoType.LUCK));
        // A click on slot 2 while slots 0 and 1 are still empty is refused: nothing is installed
        // and the eye stays on the cursor.
        menu.m_150399_(2, 0, ClickType.PICKUP, p);
        assertTrue(EchoData.installed(p).isEmpty(), "slots fill in order");
        assertFalse(menu.m_142621_().m_41619_());
        p.m_6915_();

        // A core answers only in the End Land.
        BlockPos altar = p.m_20183_().m_7918_(3, 0, 0);
        // The player is outside the End Land here, so using the core on a freshly placed altar
        // must leave the stack's count at 1.
        p.m_284548_().m_7731_(altar, ModBlocks.ECHO_ALTAR.get().m_49966_(), 3);
        ItemStack core = item(ModItems.TERMINUS_CORE.get());
        p.m_21008_(InteractionHand.MAIN_HAND, core);
        p.f_8941_.m_7179_(p, p.m_9236_(), core, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(altar), Direction.UP, altar, false));
        assertEquals(1, core.m_41613_());
    }

    /** Places the block beside the player and right-clicks it with an empty hand; returns the open menu. */
    static AbstractContainerMenu useBlock(ServerPlayer p, net.minecraft.world.level.block.Block block) {
        BlockPos pos = p.m_20183_().m_7918_(2, 0, 0);
        p.m_9236_().m_7731_(pos, block.m_49966_(), 3);
        useOn(p, ItemStack.f_41583_, pos);
        return p.f_36096_;
    }

    /** Puts the stack in a menu slot as a click with it on the cursor does. */
    static void put(AbstractContainerMenu menu, ServerPlayer p, int slot, ItemStack stack) {
        // The stack goes on the cursor first, and a pickup click with button 0 then places it, so
        // the slot's own acceptance rules apply just as they do for a player.
        menu.m_142503_(stack);
        menu.m_150399_(slot, 0, ClickType.PICKUP, p);
    }

    @Test
    void aCraftingTableMakesATerminusEyeFromEightEchoEyesAndDao() {
        ServerPlayer p = player(EchoType.HEAL);
        CraftingMenu menu = assertInstanceOf(CraftingMenu.class, useBlock(p, Blocks.f_50108_));
        // Slots 1 to 9 are the crafting grid row by row, so slot 5 is its centre: DAO goes there,
        // with eight echo eyes around it. Slot 0 is the result, and clicking it puts the crafted
        // eye on the cursor.
        for (int slot = 1; slot <= 9; slot++) put(menu, p, slot, item(slot == 5 ? ModItems.DAO.get() : ModItems.ECHO_EYE.get()));
        menu.m_150399_(0, 0, ClickType.PICKUP, p);
        assertTrue(menu.m_142621_().m_150930_(ModItems.TERMINUS_EYE.get()));
    }

    @Test
    void aBrewingStandBrewsWaterToAwkwardThenToTheBloodEnhancer() {
        ServerPlayer p = player(EchoType.HEAL);
        BrewingStandMenu menu = assertInstanceOf(BrewingStandMenu.class, useBlock(p, Blocks.f_50247_));
        // Brewing stand slots used here: 0 holds a bottle, 3 the ingredient and 4 the fuel. 401
        // ticks is one past the game's 400-tick brew, so each stage has finished before its check;
        // the second brew reuses the bottle made by the first.
        put(menu, p, 0, PotionUtils.m_43549_(item(Items.f_42589_), Potions.f_43599_));
        put(menu, p, 4, item(Items.f_42593_));
        put(menu, p, 3, item(Items.f_42588_));
        Host.ticks(401);
        assertEquals(Potions.f_43602_, PotionUtils.m_43579_(menu.m_38853_(0).m_7993_()), "awkward after the game's brew time");
        put(menu, p, 3, item(ModItems.REFINED_BLOOD.get()));
        Host.ticks(401);
        assertTrue(menu.m_38853_(0).m_7993_().m_150930_(ModItems.BLOOD_ENHANCER.get()));
    }
}
