/*
 * Server-side checks on players made by ItemsTest.player or moved by inEndLand. Each test advances
 * the game with Host ticks and judges the result by echo data, effects, blocks, entities or the
 * chat lines the player received. End Land tests use separate x positions (−3000 and −9000), and
 * tests that add a second player remove it at the end.
 */
package com.solbero.tendaysend;

import static org.junit.jupiter.api.Assertions.*;

import com.solbero.tendaysend.data.BossEncounters;
import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.text.ModText;
import com.solbero.tendaysend.echo.EchoAbilityService;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.entity.TerminusEchoBoss;
import com.solbero.tendaysend.item.EchoEyeItem;
import com.solbero.tendaysend.registry.*;
import com.solbero.tendaysend.world.EndLandManager;
import com.solbero.tendaysend.world.TerminusTrain;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** SAN, task guidance, the altar ritual and the train on the server, as the host ticks them. */
public class GameplayTest {
    public static ServerLevel endLand() { return Host.session().server().m_129880_(EndLandManager.END_LAND); }

    /**
     * Loads the chunk at x first so the motion-blocking heightmap gives the surface, then
     * teleports to the block's centre and ticks once so the move settles.
     */
    public static ServerPlayer inEndLand(EchoType initial, int x) {
        ServerPlayer p = ItemsTest.player(initial);
        ServerLevel level = endLand();
        level.m_46745_(new BlockPos(x, 0, 0));
        p.m_8999_(level, x + 0.5, level.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, x, 0), 0.5, 0, 0);
        Host.ticks(1);
        return p;
    }

    public static void ticks(int count) { Host.ticks(count); }

    @Test
    void sanLocksAtTwentyAndRegeneratesAfterFiveSeconds() {
        ServerPlayer p = ItemsTest.player(EchoType.HEAL);
        // Spending all but 15 leaves SAN at 15, below the lock line of 20.
        assertTrue(EchoData.spendSan(p, EchoData.san(p) - 15));
        assertTrue(EchoData.sanLocked(p));
        assertFalse(EchoData.spendSan(p, 1), "spending is locked");
        // Blindness must be applied within five ticks of the lock.
        Host.ticks(5);
        assertTrue(p.m_21023_(MobEffects.f_19610_), "blindness while locked");
        // 125 ticks have now passed, beyond the 100-tick (five-second) pause, so SAN must have
        // risen above 15.
        Host.ticks(120);
        assertTrue(EchoData.san(p) > 15, "regenerates after the pause");
        // Adding 10 to a value above 15 gives more than 25, which must clear the lock after one
        // tick.
        EchoData.restoreSan(p, 10);
        Host.ticks(1);
        assertFalse(EchoData.sanLocked(p), "lifted above 20");
    }

    @Test
    void taskGuidanceShowsTheNextStageEvery200Ticks() {
        ServerPlayer p = ItemsTest.player(EchoType.HEAL);
        // 201 ticks make sure one 200-tick guidance round has run. The text checked is the
        // translated stage message.
        Host.ticks(201);
        String stage1 = Component.m_237115_("task.tendaysend_echoes.stage.1").getString();
        assertTrue(p.messages.contains(stage1), p.messages.toString());
        // Granting the advancement must move guidance to stage 2 by the next round.
        com.solbero.tendaysend.data.ModAdvancements.grant(p, "enter_end_land");
        Host.ticks(200);
        assertTrue(p.messages.contains(Component.m_237115_("task.tendaysend_echoes.stage.2").getString()));
        // eye_hunter has no granting code: holding an echo eye earns it.
        p.m_150109_().m_36054_(EchoEyeItem.create(EchoType.LUCK));
        Host.ticks(200);
        assertTrue(p.messages.contains(Component.m_237115_("task.tendaysend_echoes.stage.3").getString()));
    }

    @Test
    void aCoreOnTheAltarRaisesAZodiacBossAfterTheRitual() {
        // The player is placed at x −3000, with the altar three blocks east.
        ServerPlayer p = inEndLand(EchoType.HEAL, -3000);
        BlockPos altar = p.m_20183_().m_7918_(3, 0, 0);
        endLand().m_7731_(altar, ModBlocks.ECHO_ALTAR.get().m_49966_(), 3);
        ItemStack core = new ItemStack(ModItems.TERMINUS_CORE.get());
        p.m_21008_(InteractionHand.MAIN_HAND, core);
        // Uses the core on the altar's top face, as a right click would.
        p.f_8941_.m_7179_(p, endLand(), core, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(altar), Direction.UP, altar, false));
        assertTrue(core.m_41619_(), "the core sinks into the altar");
        // There is no boss after 100 ticks but there is one after 130, so the ritual must finish
        // between the two.
        Host.ticks(100);
        assertTrue(endLand().m_6443_(TerminusEchoBoss.class, new net.minecraft.world.phys.AABB(altar).m_82400_(96), e -> true).isEmpty());
        Host.ticks(30);
        TerminusEchoBoss boss = endLand().m_6443_(TerminusEchoBoss.class, new net.minecraft.world.phys.AABB(altar).m_82400_(96), e -> true).get(0);
        // Variants 0–11 are the twelve a core can raise; the divine test below uses 12.
        assertTrue(boss.getVariant() >= 0 && boss.getVariant() < 12, "a terminus core raises one of the twelve");
    }

    @Test
    void anAimedEchoWithNoPlayerInItsConeFallsBackToTheCasterNotABystander() {
        // The bystander stands three blocks along −z from the caster and is not in the caster's
        // cone, so the echo must land on the caster instead.
        ServerPlayer caster = ItemsTest.player(EchoType.INSPIRE), bystander = Host.player("Bystander");
        bystander.m_6021_(caster.m_20185_(), caster.m_20186_(), caster.m_20189_() - 3);
        EchoAbilityService.activate(caster, EchoType.INSPIRE);
        assertTrue(EchoData.temporary(bystander).isEmpty(), "the player behind is not inspired");
        assertFalse(EchoData.temporary(caster).isEmpty(), "the caster inspires themselves");
        // The bystander is removed so it does not remain for other tests.
        Host.session().server().m_6846_().m_11286_(bystander);
    }

    @Test
    void luckOnABareHandedBreakLeavesTheSharedEmptyStackBare() {
        ServerPlayer p = ItemsTest.player(EchoType.LUCK);
        EchoAbilityService.activate(p, EchoType.LUCK);
        BlockPos below = p.m_20183_().m_7495_();
        // Planks placed under the player are broken with an empty main hand while LUCK is active.
        p.m_284548_().m_7731_(below, ModBlocks.CRIMSON_PLANKS.get().m_49966_(), 3);
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertTrue(p.f_8941_.m_9280_(below));
        // The empty stack is one shared object, so a tag written to it would appear on every empty
        // stack; its tag must stay null.
        assertNull(ItemStack.f_41583_.m_41783_(), "no fortune written onto every empty stack");
    }

    @Test
    void theTrainRefusesPlacingBlocksExceptForCreativeOperators() {
        // The floor sits at (500, 80, 500) in the train dimension, with its chunk loaded first,
        // and the player is teleported one block above it.
        ServerLevel train = Host.session().server().m_129880_(TerminusTrain.DIMENSION);
        ServerPlayer p = ItemsTest.player(EchoType.HEAL);
        BlockPos floor = new BlockPos(500, 80, 500);
        train.m_46745_(floor);
        train.m_7731_(floor, ModBlocks.CRIMSON_PLANKS.get().m_49966_(), 3);
        p.m_8999_(train, 500.5, 81, 500.5, 0, 0);
        Host.ticks(2);
        BlockHitResult top = new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false);
        // Placing on the floor's top face as a survival player must leave the cell above as air.
        p.f_8941_.m_7179_(p, train, new ItemStack(ModItems.CRIMSON_PLANKS.get(), 2), InteractionHand.MAIN_HAND, top);
        assertTrue(train.m_8055_(floor.m_7494_()).m_60795_(), "a survival player places nothing on the train");
        // Once the player is made an operator and switched to creative, the same use must place
        // the planks.
        Host.session().server().m_6846_().m_5749_(p.m_36316_());
        p.m_143403_(GameType.CREATIVE);
        p.f_8941_.m_7179_(p, train, new ItemStack(ModItems.CRIMSON_PLANKS.get(), 2), InteractionHand.MAIN_HAND, top);
        assertTrue(train.m_8055_(floor.m_7494_()).m_60713_(ModBlocks.CRIMSON_PLANKS.get()), "a creative operator builds");
    }

    @Test
    void aKilledDivineBossSaysItsDeathLineAndNothingAfterIt() {
        // Uses x −9000, and the player is made invulnerable so the fight cannot kill it.
        ServerPlayer p = inEndLand(EchoType.HEAL, -9000);
        p.m_20331_(true);
        TerminusEchoBoss boss = ModEntities.TERMINUS_ECHO_BOSS.get().m_20615_(endLand());
        // Variant 12 lies outside the 0–11 range that cores raise, and it is then set up as
        // divine.
        boss.setVariant(12);
        boss.configureDivine();
        boss.m_6034_(p.m_20185_() + 4, p.m_20186_(), p.m_20189_());
        endLand().m_7967_(boss);
        // 70 ticks pass before the kill and 30 after, so lines spoken in both windows are
        // recorded.
        Host.ticks(70);
        boss.m_6469_(p.m_269291_().m_269075_(p), 10_000.0F);
        Host.ticks(30);
        // Only chat lines that open with the bracket count as boss speech. The last of them must
        // end with variant 12's death line, so nothing may follow it.
        List<String> lines = p.messages.stream().filter(line -> line.startsWith("【")).toList();
        assertTrue(lines.get(lines.size() - 1).endsWith(ModText.component(BossEncounters.death(12)).getString()), lines.toString());
    }
}
