/*
 * The tests run in a fixed order on one shared session, so each starts from the state the earlier
 * ones left. Test 1 makes the first choice, later tests swap the initial echo with become, and
 * test 8 replaces the player object through death. Helpers drive the client as a player would: key
 * presses, clicks on widgets found by label or on container slots, and item use through the server
 * game mode. Each is followed by a few host ticks so packets reach the other side.
 */
package com.solbero.tendaysend;

import static org.junit.jupiter.api.Assertions.*;

import com.solbero.tendaysend.client.ClientHooks;
import com.solbero.tendaysend.client.screen.*;
import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.echo.EchoCategory;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.echo.SoulMorph;
import com.solbero.tendaysend.registry.ModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.entity.EquipmentSlot;
import com.solbero.tendaysend.item.EchoEyeItem;
import com.solbero.tendaysend.menu.EyeBagMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.phys.Vec3;
import java.lang.reflect.Field;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import com.solbero.tendaysend.entity.EndLandNative;
import com.solbero.tendaysend.entity.TerminusEchoBoss;
import com.solbero.tendaysend.registry.ModEntities;
import com.solbero.tendaysend.world.EndLandManager;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.*;
import org.lwjgl.glfw.GLFW;

/** Echoes, the eye bag, masks, trading and the screens as the player drives them: screens, keys and clicks on the stand-in client. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EchoFlowTest {
    /**
     * The client and the session's current player. player() is read afresh on every call because
     * death in test 8 replaces the object.
     */
    static Minecraft mc() { return Host.session().minecraft(); }
    static ServerPlayer player() { return Host.session().current(); }

    /** Clicks the centre of the widget whose label contains the text. */
    static void click(String label) {
        // Searches the open screen's children in order and clicks the first widget whose message
        // contains the text, so the label must not also appear inside an earlier widget's message.
        // The test fails if nothing matches.
        for (var child : mc().f_91080_.m_6702_())
            if (child instanceof AbstractWidget w && w.m_6035_().getString().contains(label)) {
                mc().clickMouse(w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0, 0);
                Host.ticks(3);
                return;
            }
        fail("no widget " + label + " on " + mc().f_91080_);
    }

    /**
     * A full press and release, then three ticks for the key handler and any packets.
     */
    static void key(int key) { mc().pressKey(key); mc().releaseKey(key); Host.ticks(3); }

    @Test @Order(1)
    void firstChoiceHoldsThePlayerThenGrantsAnEchoFromThePool() {
        // After 41 ticks the choice screen must already be open.
        Host.ticks(41);
        assertInstanceOf(ChoiceScreen.class, mc().f_91080_);
        float health = player().m_21223_();
        // While the choice is pending, the hurt call must either be refused or leave health
        // unchanged.
        assertFalse(player().m_6469_(player().m_269291_().m_269264_(), 4.0F) && player().m_21223_() < health, "no damage before choosing");
        // Clicks the survival option; the category assertion below confirms that this was the one
        // picked.
        click("先活下去");
        assertTrue(EchoData.hasChosen(player()));
        assertEquals(EchoCategory.SURVIVAL, EchoData.initial(player()).orElseThrow().category());
        assertNull(mc().f_91080_, "the choice screen closes on sync");
    }

    @Test @Order(2)
    void theWheelActivatesTheClickedEchoAndSpendsItsSan() {
        // The drawn echo is random; HEAL keeps the later steps free of a phase or a lock.
        become(EchoType.HEAL);
        // SAN is read before activation, and the wheel must lower it by exactly the echo's cost,
        // to within 1e-6.
        double before = EchoData.san(player());
        EchoType echo = ClientHooks.owned().get(0);
        assertEquals(EchoType.HEAL, echo);
        wheel();
        assertNull(mc().f_91080_);
        assertEquals(before - echo.sanCost(), EchoData.san(player()), 1e-6, echo + " spent its cost");
    }

    /** Opens the wheel with R and clicks the top of the ring: sector 0, the first owned echo. */
    static void wheel() {
        key(GLFW.GLFW_KEY_R);
        assertInstanceOf(EchoMenuScreen.class, mc().f_91080_);
        int cx = mc().f_91080_.f_96543_ / 2, cy = mc().f_91080_.f_96544_ / 2;
        mc().clickMouse(cx + 2, cy - 60, 0);
        Host.ticks(3);
    }

    @Test @Order(3)
    void theWheelCentreChangesIdentityToMadmanAndBack() {
        key(GLFW.GLFW_KEY_R);
        click("身份转换");
        assertInstanceOf(IdentityChangeScreen.class, mc().f_91080_);
        click("成为颠人");
        assertEquals(EchoType.MADMAN, EchoData.initial(player()).orElseThrow());
        assertTrue(EchoData.installed(player()).isEmpty());
        key(GLFW.GLFW_KEY_R);
        click("身份转换");
        click("舍弃颠人");
        assertInstanceOf(ChoiceScreen.class, mc().f_91080_, "renouncing reopens the choice at once");
        // Choosing survival again leaves the player with a survival echo for the later tests.
        click("先活下去");
    }

    @Test @Order(4)
    void compendiumAndQuestKeysOpenTheirScreensAndTheFirstRewardIsClaimed() {
        key(GLFW.GLFW_KEY_G);
        assertInstanceOf(EchoCompendiumScreen.class, mc().f_91080_);
        mc().m_91152_(null);
        key(GLFW.GLFW_KEY_J);
        assertInstanceOf(QuestScreen.class, mc().f_91080_);
        // Both experience counters are sampled before the claim.
        int points = player().f_36079_, levels = player().f_36078_;
        click("The Terminus Question");
        click("Claim reward");
        assertEquals(points + 20, player().f_36079_, "the first quest pays 20 experience points");
        // Starting from zero levels, 20 points cover the 7 needed for the first level and the 9
        // for the second (16 in all), with 4 left toward the 11 a third would need, so the level
        // rises by two.
        assertEquals(levels + 2, player().f_36078_, "20 points make two levels from zero, not twenty");
        mc().f_91080_.m_7379_();
        assertNull(mc().f_91080_);
    }

    /** Makes the client player's initial echo the given one, as the mod's own checks do. */
    static void become(EchoType echo) {
        // Writes the InitialEcho tag directly instead of going through a choice, refills SAN to
        // 500 and syncs. After two ticks the client's owned list, and so the wheel's first sector,
        // show the new echo.
        EchoData.tag(player()).m_128359_("InitialEcho", echo.id());
        EchoData.restoreSan(player(), 500.0);
        com.solbero.tendaysend.network.ModNetwork.sync(player());
        Host.ticks(2);
    }

    /**
     * Spawns a zombie dx blocks along x from the player, at the player's height and in the
     * player's level.
     */
    static Zombie zombie(double dx) {
        Zombie zombie = EntityType.f_20501_.m_20615_(player().m_9236_());
        zombie.m_6034_(player().m_20185_() + dx, player().m_20186_(), player().m_20189_());
        player().m_9236_().m_7967_(zombie);
        return zombie;
    }

    @Test @Order(5)
    void trackPicksATargetFromTheListAndMakesItGlow() {
        become(EchoType.TRACK);
        // Ten blocks along x from the player; the zombie's display name is the label clicked in
        // the track list.
        Zombie target = zombie(10);
        wheel();
        assertInstanceOf(TrackSelectionScreen.class, mc().f_91080_);
        click(target.m_7755_().getString());
        // The glowing effect on the target is the proof of tracking. The zombie is discarded
        // afterwards so it does not linger into later tests.
        assertTrue(target.m_21023_(MobEffects.f_19619_), "the tracked target glows");
        target.m_146870_();
    }

    @Test @Order(6)
    void soulTetherTakesTheFormOfAKilledMobAndStops() {
        become(EchoType.SOUL_TETHER);
        Zombie prey = zombie(3);
        // The damage is attributed to the player, so the kill is the player's. Two ticks let it
        // settle before the wheel opens.
        prey.m_6469_(player().m_269291_().m_269075_(player()), 1000.0F);
        Host.ticks(2);
        wheel();
        assertInstanceOf(SoulMorphScreen.class, mc().f_91080_);
        click("zombie");
        assertEquals("minecraft:zombie", SoulMorph.form(player()));
        // About 6000 should remain, with 5 of slack for the ticks that pass between the click and
        // the read.
        assertEquals(6000, SoulMorph.remaining(player()), 5);
        // Selecting stop ends the form at once, without any screen.
        SoulMorph.select(player(), "stop");
        assertEquals(0, SoulMorph.remaining(player()));
    }

    @Test @Order(7)
    void guideBooksOpenTheirScreens() {
        // The plain guide must show GuideScreen and the flow guide TerminusRecordsScreen, matching
        // the flag in TerminusGuideItem.
        player().f_8941_.m_6261_(player(), player().m_9236_(), new ItemStack(ModItems.TERMINUS_GUIDE.get()), InteractionHand.MAIN_HAND);
        Host.ticks(3);
        assertInstanceOf(GuideScreen.class, mc().f_91080_);
        player().f_8941_.m_6261_(player(), player().m_9236_(), new ItemStack(ModItems.TERMINUS_FLOW_GUIDE.get()), InteractionHand.MAIN_HAND);
        Host.ticks(3);
        assertInstanceOf(TerminusRecordsScreen.class, mc().f_91080_);
        // Clears the screen that was left open so the next test starts with none.
        mc().m_91152_(null);
    }

    @Test @Order(8)
    void deathRespawnsAtTheSpawnKeepingTheEchoes() throws InterruptedException {
        ServerPlayer before = player();
        EchoType initial = EchoData.initial(before).orElseThrow();
        // Damage far above any health, so the player dies in one hit.
        before.m_6469_(before.m_269291_().m_287172_(), 10_000.0F);
        assertTrue(before.m_21224_());
        Host.type();
        // The respawned player is a new object, so every later test has to go through player()
        // rather than a saved reference.
        assertNotSame(before, player());
        assertTrue(player().m_6084_());
        assertEquals(initial, EchoData.initial(player()).orElseThrow(), "the clone keeps the echo data");
    }

    /** Left-clicks, or shift-clicks, a slot of the open container screen (its panel corner read as the mod reads labels). */
    static void clickSlot(int index, boolean shift) throws ReflectiveOperationException {
        // Slot coordinates are relative to the panel, whose left and top edges are private fields
        // read here by reflection. Adding 8 aims at the centre of a 16-pixel slot.
        var screen = (AbstractContainerScreen<?>) mc().f_91080_;
        Slot slot = screen.m_6262_().m_38853_(index);
        Field left = AbstractContainerScreen.class.getDeclaredField("f_97735_"), top = AbstractContainerScreen.class.getDeclaredField("f_97736_");
        left.setAccessible(true);
        top.setAccessible(true);
        // With shift held, the click becomes a quick move.
        screen.shiftDown = shift;
        mc().clickMouse(left.getInt(screen) + slot.f_40220_ + 8, top.getInt(screen) + slot.f_40221_ + 8, 0);
        Host.ticks(3);
    }

    @Test @Order(9)
    void pickpocketTakesOneItemByClickOrQuickMoveAndClosesTheView() throws ReflectiveOperationException {
        become(EchoType.PICKPOCKET);
        ServerPlayer target = Host.player("mark");
        // Ten of one item and five of another go in the target's first two inventory slots.
        target.m_150109_().m_6836_(0, new ItemStack(Items.f_42616_, 10));
        target.m_150109_().m_6836_(1, new ItemStack(Items.f_42406_, 5));
        // The target stands five blocks along the thief's normalized look direction, kept at the
        // thief's height.
        Vec3 ahead = player().m_20182_().m_82549_(player().m_20154_().m_82541_().m_82490_(5));
        target.m_6021_(ahead.f_82479_, player().m_20186_(), ahead.f_82481_);
        // Slot 0 is taken with a plain click and slot 1 with a quick move. The wheel reopens
        // before each take because every take closes the view.
        for (int slot : new int[] {0, 1}) {
            wheel();
            clickSlot(slot, slot == 1);
            assertNull(mc().f_91080_, "the view closes after the take");
        }
        // Each take moves exactly one item: the target goes from 10 to 9 and from 5 to 4, and the
        // thief gains one of each.
        assertEquals(9, target.m_150109_().m_18947_(Items.f_42616_));
        assertEquals(4, target.m_150109_().m_18947_(Items.f_42406_));
        assertEquals(1, player().m_150109_().m_18947_(Items.f_42616_), "the clicked item reaches the thief");
        assertEquals(1, player().m_150109_().m_18947_(Items.f_42406_), "a quick move takes one item too");
        // The second player is removed from the player list so it does not carry into later tests.
        Host.session().server().m_6846_().m_11286_(target);
    }

    /** Puts the stack in the player's hand, lets the client see it, and uses it. */
    static void use(ItemStack stack) {
        // The stack goes into the hand first, with a tick for the client to see it, before it is
        // used.
        player().m_21008_(InteractionHand.MAIN_HAND, stack);
        Host.ticks(1);
        player().f_8941_.m_6261_(player(), player().m_9236_(), stack, InteractionHand.MAIN_HAND);
        Host.ticks(3);
    }

    @Test @Order(10)
    void eyeBagKeepsOnlyEyesInTheBagStackOnBothSides() {
        ItemStack bag = new ItemStack(ModItems.EYE_BAG.get());
        use(bag);
        EyeBagMenu menu = assertInstanceOf(EyeBagMenu.class, player().f_36096_);
        // Slot 0 must refuse an item that is not an eye.
        assertFalse(menu.f_38839_.get(0).m_5857_(new ItemStack(Items.f_42451_)), "only eyes");
        assertTrue(mc().f_91074_.m_21205_().m_150930_(ModItems.EYE_BAG.get()), "the client holds the bag too");
        // An eye carried on the cursor is placed into slot 0 with a pickup click. The bag's tag is
        // checked only after the container has been closed.
        menu.m_142503_(EchoEyeItem.create(EchoType.WIND));
        menu.m_150399_(0, 0, ClickType.PICKUP, player());
        player().m_6915_();
        Host.ticks(3);
        assertTrue(bag.m_41783_().toString().contains("wind"), "contents saved in the bag stack");
        assertNull(ItemStack.f_41583_.m_41783_(), "the client's menu saves into its own bag, not the empty stack");
    }

    @Test @Order(11)
    void aMaskIsWornOnTheHeadAndSeenOnTheLocalPlayer() {
        // The first zodiac mask; using it should put it on the head.
        Item mask = ModItems.ZODIAC_MASKS.get(0).get();
        use(new ItemStack(mask));
        assertTrue(player().m_6844_(EquipmentSlot.HEAD).m_150930_(mask));
        assertTrue(mc().f_91074_.m_6844_(EquipmentSlot.HEAD).m_150930_(mask), "ZodiacMaskLayer draws it on the own player");
    }

    @Test @Order(12)
    void aNativeSellsAnEchoEyeForDaoOnTheMerchantScreen() throws ReflectiveOperationException {
        // Goes to the End Land at x −6000, apart from GameplayTest's spots at −3000 and −9000. The
        // chunk is loaded first so the heightmap gives the real surface.
        ServerLevel endLand = Host.session().server().m_129880_(EndLandManager.END_LAND), overworld = player().m_284548_();
        endLand.m_46745_(new BlockPos(-6000, 0, 0));
        player().m_8999_(endLand, -5999.5, endLand.m_6924_(Heightmap.Types.MOTION_BLOCKING, -6000, 0), 0.5, 0, 0);
        Host.ticks(3);
        // The inventory is cleared so the Dao count below starts at exactly 64.
        player().m_150109_().m_6211_();
        player().m_150109_().m_36054_(new ItemStack(ModItems.DAO.get(), 64));
        // A native spawned one block east and interacted with directly.
        EndLandNative trader = ModEntities.END_LAND_NATIVE.get().m_20615_(endLand);
        trader.m_6034_(player().m_20185_() + 1, player().m_20186_(), player().m_20189_());
        endLand.m_7967_(trader);
        player().m_36157_(trader, InteractionHand.MAIN_HAND);
        Host.ticks(3);
        assertInstanceOf(MerchantScreen.class, mc().f_91080_);
        // Selects the Dao offer, then takes slot 2, the merchant result slot, to buy the eye.
        click("Dao");
        clickSlot(2, false);
        key(GLFW.GLFW_KEY_ESCAPE);
        assertTrue(player().m_150109_().m_216874_(stack -> EchoEyeItem.echo(stack).isPresent()), "an echo eye bought");
        int dao = player().m_150109_().m_18947_(ModItems.DAO.get());
        // Accepts 24 or 48 Dao spent; any other amount fails, with the sum shown in the message.
        assertTrue(dao == 64 - 24 || dao == 64 - 48, "paid " + (64 - dao));
        // Returns to the overworld column at (0, 0) so later tests run there.
        player().m_8999_(overworld, 0.5, overworld.m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5, 0, 0);
    }

    /** Zeroes the player's motion on both sides, runs the push, and gives the client what it was sent. */
    static Vec3 pushed(Runnable push) {
        // Motion is zeroed on both sides so any motion read back comes from the push.
        player().m_20256_(Vec3.f_82478_);
        mc().f_91074_.m_20256_(Vec3.f_82478_);
        push.run();
        Host.ticks(2);
        // The assertions check the client's motion, not the server's.
        return mc().f_91074_.m_20184_();
    }

    @Test @Order(13)
    void windAndABossPulsePushTheLocalPlayerOnItsClient() {
        // A second player holding WIND stands three blocks away along −z from the local player and
        // casts at it.
        ServerPlayer caster = Host.player("gale");
        EchoData.chooseInitial(caster, EchoType.WIND);
        caster.m_6021_(player().m_20185_(), player().m_20186_(), player().m_20189_() - 3);
        // Only z motion above 1 is checked, so the cast has to push along +z.
        assertTrue(pushed(() -> com.solbero.tendaysend.echo.EchoAbilityService.activate(caster, EchoType.WIND)).f_82481_ > 1, "wind pushes along its look");
        Host.session().server().m_6846_().m_11286_(caster);
        // The player is made invulnerable for the boss part, and this is undone at the end.
        player().m_20331_(true);
        TerminusEchoBoss boss = ModEntities.TERMINUS_ECHO_BOSS.get().m_20615_(player().m_9236_());
        boss.m_6034_(player().m_20185_() + 4, player().m_20186_(), player().m_20189_());
        // Spawning the boss and the 100 ticks run inside the push, so the pulse falls within the
        // measured window. Vertical speed above 0.3 counts as lifted.
        assertTrue(pushed(() -> { player().m_9236_().m_7967_(boss); Host.ticks(100); }).f_82480_ > 0.3, "the pulse lifts the player");
        boss.m_146870_();
        player().m_20331_(false);
    }
}
