/*
 * Runs scripted visual acceptance passes in a development client, with one environment variable
 * picking the scenario: train, devices, ui, records, environment, or "1" for the default
 * mask-and-boss scene. On the first client tick that has both a player and an integrated server,
 * it queues one server-thread task. That task prepares the dedicated test world, places the
 * player, fills the inventory, arms the mode's verifiers and then sets the ready flag. From then
 * on, each client tick advances a shared counter and fires actions and screenshot captures at
 * fixed counts. Render ticks read the same counter to hold the camera pose that each capture
 * expects. Every scenario finishes by logging a completion marker and making its final client
 * call.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.blockentity.GiantBellBlockEntity;
import com.solbero.tendaysend.client.screen.ChoiceScreen;
import com.solbero.tendaysend.client.screen.EchoCompendiumScreen;
import com.solbero.tendaysend.client.screen.EchoMenuScreen;
import com.solbero.tendaysend.client.screen.GuideScreen;
import com.solbero.tendaysend.client.screen.TerminusRecordsScreen;
import com.solbero.tendaysend.data.ConsciousnessOverload;
import com.solbero.tendaysend.data.DeviceVerification;
import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.data.OverloadVerification;
import com.solbero.tendaysend.data.SmokeVerification;
import com.solbero.tendaysend.data.SoulMorphVerification;
import com.solbero.tendaysend.data.TrainVerification;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.entity.DivineCombat;
import com.solbero.tendaysend.entity.TerminusEchoBoss;
import com.solbero.tendaysend.item.EchoEyeItem;
import com.solbero.tendaysend.network.ModNetwork;
import com.solbero.tendaysend.registry.ModEntities;
import com.solbero.tendaysend.registry.ModItems;
import com.solbero.tendaysend.text.ModText;
import com.solbero.tendaysend.world.EndLandManager;
import com.solbero.tendaysend.world.TerminusTrain;
import com.mojang.datafixers.util.Pair;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.tutorial.TutorialSteps;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(modid = "tendaysend_echoes", value = Dist.CLIENT)
public final class VisualAcceptance {
    /**
     * Each flag compares the same variable against one mode name, so at most one can be true. The
     * value "1" leaves all five false and selects the default scene, which the guards below test
     * on its own.
     */
    private static final boolean UI = "ui".equals(System.getenv("ECHO_VISUAL_ACCEPTANCE"));
    private static final boolean DEVICES = "devices".equals(System.getenv("ECHO_VISUAL_ACCEPTANCE"));
    private static final boolean TRAIN = "train".equals(System.getenv("ECHO_VISUAL_ACCEPTANCE"));
    private static final boolean RECORDS = "records".equals(System.getenv("ECHO_VISUAL_ACCEPTANCE"));
    private static final boolean ENVIRONMENT = "environment".equals(System.getenv("ECHO_VISUAL_ACCEPTANCE"));
    /**
     * Read and written only on the client thread; it guards the one-time setup.
     */
    private static boolean started;
    /**
     * Volatile because the server-thread setup task sets it, while the client tick and render
     * handlers read it on other threads.
     */
    private static volatile boolean ready;
    /**
     * Counts client END ticks after ready became true. Every scheduled step compares against it,
     * so all timings are measured from the end of setup, not from launch.
     */
    private static int ticks;

    /**
     * Runs on every render tick once setup is done and forces the player's rotation values, so
     * each frame is framed the same way. It calls the setters and also assigns the paired fields
     * directly, so all of them hold the same angle.
     */
    @SubscribeEvent
    public static void view(TickEvent.RenderTickEvent event) {
        if (FMLEnvironment.production) return;
        if (!(TRAIN || DEVICES || UI || RECORDS || ENVIRONMENT || "1".equals(System.getenv("ECHO_VISUAL_ACCEPTANCE"))) || !ready) return;
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p != null) {
            // Environment mode looks up at -30 for the first 150 ticks, covering the sky capture
            // at 120, then down at 18 for the landscape capture at 220. Every other mode uses 4.
            float pitch = ENVIRONMENT ? ticks < 150 ? -30F : 18F : 4F;
            p.m_146922_(180F); p.f_19859_ = 180F; p.m_146926_(pitch); p.f_19860_ = pitch;
            p.f_20883_ = 180F; p.f_20884_ = 180F; p.f_20885_ = 180F; p.f_20886_ = 180F;
        }
        // Train mode overrides the base pose until tick 200 to match the smoke moves. Ticks 80–139
        // give yaw 125 and pitch 8, and from 140 the pitch is 35. For example, tick 120 gives yaw
        // 125 and pitch 8, which matches the move queued at 80 and the side capture at 120.
        if (TRAIN && ticks < 200 && p != null) {
            float yaw = ticks >= 80 && ticks < 140 ? 125F : 180F;
            float pitch = ticks >= 140 ? 35F : ticks >= 80 ? 8F : 4F;
            p.m_146922_(yaw); p.f_19859_ = yaw; p.f_20885_ = yaw; p.f_20886_ = yaw;
            p.m_146926_(pitch); p.f_19860_ = pitch;
        }
        // From 400 only the yaw is overridden. Ticks 400–479 give 0, 480–539 give 180, 540–619
        // give -90, 620–859 give 0, and 860 onward give -90, which mirrors the yaw passed with
        // each server-side move queued below.
        if (TRAIN && ticks >= 400 && p != null) {
            float yaw = ticks >= 480 && ticks < 540 ? 180F
                    : ticks >= 540 && ticks < 620 || ticks >= 860 ? -90F : 0F;
            p.m_146922_(yaw); p.f_19859_ = yaw; p.f_20885_ = yaw; p.f_20886_ = yaw;
        }
    }

    /**
     * Client END-tick driver. It runs the one-time setup, then, once ready, increments ticks once
     * per tick and dispatches to the active mode's branch. Each branch returns, so at most one
     * script advances per tick.
     */
    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (FMLEnvironment.production) return;
        if (!(TRAIN || DEVICES || UI || RECORDS || ENVIRONMENT || "1".equals(System.getenv("ECHO_VISUAL_ACCEPTANCE")))
                || event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Setup waits until both a local player and an integrated server exist. Without an
        // integrated server nothing here runs.
        if (mc.f_91074_ == null || mc.m_91092_() == null) return;
        // Started is set before the task is queued, so the ticks that pass before the server runs
        // it cannot queue a second setup.
        if (!started) {
            started = true;
            mc.f_91066_.f_92126_ = false;
            if (UI) { mc.m_91301_().m_120588_(TutorialSteps.NONE); mc.m_91300_().m_94919_(); }
            IntegratedServer server = mc.m_91092_();
            UUID id = mc.f_91074_.m_20148_();
            // World changes run on the server thread through execute, and the player is found
            // there by UUID. If the lookup fails or the world check below fails, the task returns
            // without setting ready, and every scripted step stays idle.
            server.execute(() -> {
                ServerPlayer p = server.m_6846_().m_11259_(id);
                if (p == null) return;
                // Train, devices, UI and environment build in the End land level. Records and the
                // default scene use the level returned by m_129783_.
                ServerLevel level = TRAIN || DEVICES || UI || ENVIRONMENT ? server.m_129880_(EndLandManager.END_LAND) : server.m_129783_();
                // Only ever modify the dedicated test world
                if (!server.m_129843_(LevelResource.f_78182_).toString().contains("echo-visual-acceptance")) return;
                // Removes every TerminusEchoBoss in every level before UI, devices and train runs,
                // so leftover bosses from earlier runs never show up in their captures.
                if (UI || DEVICES || TRAIN) for (ServerLevel testLevel : server.m_129785_())
                    for (Entity entity : testLevel.m_8583_()) if (entity instanceof TerminusEchoBoss) entity.m_146870_();
                level.m_46469_().m_46170_(GameRules.f_46140_).m_46246_(false, server);
                level.m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, server);
                level.m_8615_(6000);
                // Runs before the stage is rebuilt, and only if the player is already in the End
                // land level, so it inspects what an earlier run left behind.
                if (TRAIN && p.m_284548_() == level) TrainVerification.inspectSaved(p);
                // In every mode, bosses whose x lies strictly between -16 and 16 are removed from
                // the chosen level, which covers the stage's x range.
                for (Entity entity : level.m_8583_()) if (entity instanceof TerminusEchoBoss
                        && entity.m_20185_() > -16 && entity.m_20185_() < 16) entity.m_146870_();
                // Clear a stage around the spawn point with a floor at y=100
                if (!ENVIRONMENT) for (int x = -15; x <= 15; x++) for (int z = -7; z <= 23; z++)
                    for (int y = 98; y <= 107; y++)
                        level.m_7731_(new BlockPos(x, y, z), (y == 100 ? Blocks.f_50470_ : Blocks.f_50016_).m_49966_(), 2);
                // UI mode runs in survival and all other modes in creative. UI and train switch
                // modes again later in their scripts.
                p.m_143403_(UI ? GameType.SURVIVAL : GameType.CREATIVE);
                EchoData.chooseInitial(p, EchoType.HEAL);
                // Train mode additionally calls m_21219_ and m_20095_ and sets San to 500 before
                // its verifiers run.
                if (TRAIN) { p.m_21219_(); p.m_20095_(); EchoData.restoreSan(p, 500.0); }
                // Default placement is one block above the floor, facing toward negative z, where
                // the default scene's bosses stand at z=2.
                p.m_8999_(level, 0, 101, 14, 180F, 4F);
                if (ENVIRONMENT) {
                    // 256 is 4096 / 16, the chunk index of the target column. It is requested
                    // before the heightmap is read at (4096, 4096).
                    level.m_6325_(256, 256);
                    int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 4096, 4096);
                    // The height is 12 above the ground but never below 100. For example, ground
                    // 70 gives y=100 and ground 95 gives y=107.
                    p.m_8999_(level, 4096.0, Math.max(ground + 12, 100), 4096.0, 180F, -30F);
                    p.m_150110_().f_35935_ = true;
                    p.m_6885_();
                    LogUtils.getLogger().info("ENVIRONMENT_CAMERA ground={} position={} effects={}",
                            ground, p.m_20182_(), level.m_6042_().f_63837_());
                }
                // Slot 0 gets 24 DAO, and slots 1 to 4 get the four masks in the order of their
                // DIVINE_MASKS indices 0 to 3.
                p.m_150109_().m_6836_(0, new ItemStack(ModItems.DAO.get(), 24));
                for (int i = 0; i < 4; i++) {
                    p.m_150109_().m_6836_(i + 1, new ItemStack(ModItems.DIVINE_MASKS.get(i).get()));
                    // Default scene only: four bosses with variants 12 to 15 at x = -6, -2, 2 and
                    // 6 (step 4), all at z=2 and turned to yaw 0, facing the player.
                    if (!TRAIN && !DEVICES && !UI && !ENVIRONMENT) {
                        TerminusEchoBoss boss = ModEntities.TERMINUS_ECHO_BOSS.get().m_20615_(level);
                        boss.setVariant(12 + i);
                        boss.configureDivine(); boss.m_21557_(true);
                        boss.m_7678_(-6 + i * 4, 101, 2, 0, 0);
                        boss.m_5616_(0); boss.f_20883_ = 0;
                        level.m_7967_(boss);
                    }
                }
                p.m_150109_().f_35977_ = 0;
                p.f_36095_.m_182423_();
                // Mode verifiers run after the stage and inventory exist. Train runs setup, smoke,
                // overload and soul-morph in that order.
                if (DEVICES) DeviceVerification.setup(p);
                if (TRAIN) TrainVerification.setup(p);
                if (TRAIN) SmokeVerification.run(p);
                if (TRAIN) OverloadVerification.run(p);
                if (TRAIN) SoulMorphVerification.run(p);
                ModNetwork.sync(p);
                // Set last, after the sync, so the client starts counting only once the whole
                // setup above has finished.
                ready = true;
            });
        }
        if (!ready) return;
        ticks++;
        if (TRAIN) {
            mc.m_91300_().m_94919_();
            mc.m_91301_().m_120588_(TutorialSteps.NONE);
            // The open screen is cleared every tick in 0–799 and 860–1079, so any screen a
            // verifier brings up is closed again. The window 800–859 leaves whatever the request
            // at 800 shows on screen for the capture at 840, and from 1080 the inventory opened
            // then stays up.
            if (ticks < 800 || ticks >= 860 && ticks < 1080) mc.m_91152_(null);
            // The option flag follows the same windows except that it drops at 1020, one step
            // ahead of the screen window. It is cleared again at 1180 before the run ends.
            mc.f_91066_.f_92062_ = ticks < 800 || ticks >= 860 && ticks < 1020;
            // Every step is keyed to an exact tick, so source order does not matter. The smoke
            // capture at 60 fires before the gate capture at 100.
            if (ticks == 100) capture(mc, "train-01-gate.png");
            if (ticks == 60) capture(mc, "smoke-01-front.png");
            // Moves are queued at 80 and 140 and captured 40 ticks later, at 120 and 180. The gap
            // lets each move reach the client, and view() applies the matching pose over the same
            // ranges.
            if (ticks == 80) mc.m_91092_().execute(() -> {
                ServerPlayer p = mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
                p.m_8999_(p.m_284548_(), 12, 106, 9, 125F, 8F);
            });
            if (ticks == 120) capture(mc, "smoke-02-side.png");
            if (ticks == 140) mc.m_91092_().execute(() -> {
                ServerPlayer p = mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
                p.m_8999_(p.m_284548_(), 0, 112, 10, 180F, 35F);
            });
            if (ticks == 180) capture(mc, "smoke-03-above.png");
            // Train interior sequence: enter at 400, carriages captured at 460, zodiac view placed
            // at 480 and captured at 520, room placed at 540 and captured at 590, then placed at
            // z=77 at 600 ahead of the finale.
            if (ticks == 400) mc.m_91092_().execute(() -> TrainVerification.enter(
                    mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_())));
            if (ticks == 460) capture(mc, "train-02-carriages.png");
            if (ticks == 480) mc.m_91092_().execute(() -> {
                ServerPlayer p = mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
                p.m_8999_(p.m_284548_(), .5, 65, -155, 180F, 0F);
            });
            if (ticks == 520) capture(mc, "train-03-zodiacs.png");
            if (ticks == 540) mc.m_91092_().execute(() -> {
                ServerPlayer p = mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
                p.m_8999_(p.m_284548_(), 5, 65, -146, -90F, 0F);
            });
            if (ticks == 590) capture(mc, "train-04-room.png");
            if (ticks == 600) mc.m_91092_().execute(() -> {
                ServerPlayer p = mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
                p.m_8999_(p.m_284548_(), 0, 65, 77, 0F, 0F);
            });
            // The finale begins at 620, is captured at 680 and finishes at 700. Decor is checked
            // at 730, after the finish, then comes leave at 740 and the invitation check at 760.
            if (ticks == 620) mc.m_91092_().execute(() -> TrainVerification.beginFinale(mc.m_91092_().m_6846_()
                    .m_11259_(mc.f_91074_.m_20148_())));
            if (ticks == 680) capture(mc, "train-05-finale.png");
            if (ticks == 700) mc.m_91092_().execute(() -> TrainVerification.finishFinale(mc.m_91092_().m_6846_()
                    .m_11259_(mc.f_91074_.m_20148_())));
            if (ticks == 730) mc.m_91092_().execute(() -> TrainVerification.verifyDecor(
                    mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_())));
            if (ticks == 740) mc.m_91092_().execute(() -> TrainVerification.leave(
                    mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_())));
            if (ticks == 760) mc.m_91092_().execute(() -> TrainVerification.verifyInvitation(
                    mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_())));
            // Returns the player to survival with San 500 ten ticks before the quest request at
            // 800.
            if (ticks == 790) mc.m_91092_().execute(() -> {
                ServerPlayer p = mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
                p.m_143403_(GameType.SURVIVAL); p.m_21219_();
                EchoData.restoreSan(p, 500.0);
            });
            if (ticks == 800) ModNetwork.questRequest(-1);
            if (ticks == 840) capture(mc, "train-06-key.png");
            // Runs at 860 and again at 940. The destination is taken from the counter when the
            // move is queued, so the 860 move lands at z=-126 and the 940 move at z=-106.
            if (ticks == 860 || ticks == 940) { int destinationZ = ticks < 940 ? -126 : -106; mc.m_91092_().execute(() -> {
                ServerPlayer p = mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
                p.m_143403_(GameType.CREATIVE);
                // Both moves target the TerminusTrain dimension explicitly, not the player's
                // current level.
                p.m_8999_(p.m_20194_().m_129880_(TerminusTrain.DIMENSION), 5, 65,
                        destinationZ, -90F, 0F);
            }); }
            if (ticks == 920) capture(mc, "train-07-rest.png");
            if (ticks == 1000) capture(mc, "train-08-dining.png");
            // Overload scene: removes bosses everywhere, returns to the End land stage, and puts
            // three overloaders in the main hand. It sets San to 25 and zeroes the three overload
            // counters, then calls the item's m_5922_ with the held stack, so the state at capture
            // 1055 starts from known values.
            if (ticks == 1020) mc.m_91092_().execute(() -> {
                ServerPlayer p = mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
                for (ServerLevel testLevel : p.m_20194_().m_129785_())
                    for (Entity entity : testLevel.m_8583_()) if (entity instanceof TerminusEchoBoss) entity.m_146870_();
                p.m_8999_(p.m_20194_().m_129880_(EndLandManager.END_LAND), 0, 101, 14, -90F, 0F);
                p.m_143403_(GameType.SURVIVAL); p.m_21219_();
                p.m_150109_().f_35977_ = 0;
                p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CONSCIOUSNESS_OVERLOADER.get(), 3));
                EchoData.tag(p).m_128347_("San", 25);
                EchoData.tag(p).m_128405_("OverloadTicks", 0);
                EchoData.tag(p).m_128405_("OverloadDebtTicks", 0);
                EchoData.tag(p).m_128405_("OverloadEchoLockTicks", 0);
                ModItems.CONSCIOUSNESS_OVERLOADER.get().m_5922_(p.m_21205_(), p.m_9236_(), p);
                p.f_36095_.m_182423_();
            });
            if (ticks == 1055) capture(mc, "overload-01-active.png");
            // An anonymous InventoryScreen whose render override ignores the real mouse
            // coordinates.
            if (ticks == 1080) mc.m_91152_(new InventoryScreen(mc.f_91074_) {
                @Override public void m_88315_(GuiGraphics g, int x, int y, float partial) {
                    // Fixed cursor position so the captured frame is stable
                    super.m_88315_(g, f_97735_ + 12, f_97736_ + 146, partial);
                }
            });
            if (ticks == 1110) capture(mc, "overload-02-inventory.png");
            // Closes the inventory before the server runs onDeath and re-syncs, so the capture at
            // 1160 shows the state that follows.
            if (ticks == 1120) {
                mc.m_91152_(null);
                mc.m_91092_().execute(() -> {
                    ServerPlayer p = mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
                    ConsciousnessOverload.onDeath(p); ModNetwork.sync(p);
                });
            }
            if (ticks == 1160) capture(mc, "overload-03-withdrawal.png");
            // Clears the option flag, logs the train marker and makes the final call.
            if (ticks == 1180) {
                mc.f_91066_.f_92062_ = false;
                LogUtils.getLogger().info("TRAIN_VISUAL_COMPLETE");
                mc.m_91395_();
            }
            return;
        }
        if (DEVICES) {
            // The screen is cleared until 160, when the server opens the bell's menu, so that menu
            // survives for the capture at 180.
            if (ticks < 160) mc.m_91152_(null);
            mc.f_91066_.f_92062_ = ticks < 160;
            if (ticks == 80) capture(mc, "devices-01-assembled.png");
            if (ticks == 100) mc.m_91092_().execute(() -> DeviceVerification.verifySignal(
                    mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_())));
            // Seven ticks after verifySignal, the client-side block entity at SCREEN is read and
            // its displayText, the client level's m_46467_ value and m_5995_ output are logged
            // next to the capture. The cast expects a GiantBellBlockEntity at that position on the
            // client.
            if (ticks == 107) {
                GiantBellBlockEntity b = (GiantBellBlockEntity) mc.f_91073_.m_7702_(DeviceVerification.SCREEN);
                LogUtils.getLogger().info("ECHO_DISPLAY_CLIENT text={} time={} tag={}",
                        b.displayText(), mc.f_91073_.m_46467_(), b.m_5995_());
                capture(mc, "devices-02-swing.png");
            }
            if (ticks == 137) capture(mc, "devices-03-resonance.png");
            // Moves the player to (-2, 101, 8), then opens the bell at SCREEN through
            // NetworkHooks.openScreen, passing the position as the extra data.
            if (ticks == 160) mc.m_91092_().execute(() -> {
                ServerPlayer player = mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
                BlockPos pos = DeviceVerification.SCREEN;
                player.m_8999_(player.m_284548_(), -2, 101, 8, 180F, 4F);
                NetworkHooks.openScreen(player, (GiantBellBlockEntity) player.m_9236_().m_7702_(pos), pos);
            });
            if (ticks == 180) capture(mc, "devices-04-eye-slots.png");
            if (ticks == 200) {
                LogUtils.getLogger().info("ECHO_DEVICES_VISUAL_COMPLETE");
                mc.f_91066_.f_92062_ = false;
                mc.m_91395_();
            }
            return;
        }
        if (ENVIRONMENT) {
            // Environment mode clears the screen and sets the flag every tick. At 110 it logs the
            // client position, the class of the level's m_104583_ object and the block at the
            // player's position, captures at 120 and 220, and ends at 240.
            mc.m_91152_(null); mc.f_91066_.f_92062_ = true;
            if (ticks == 110) LogUtils.getLogger().info("ENVIRONMENT_CLIENT_CAMERA {} effects={} block={}",
                    mc.f_91074_.m_20182_(), mc.f_91073_.m_104583_().getClass().getName(),
                    mc.f_91073_.m_8055_(mc.f_91074_.m_20183_()));
            if (ticks == 120) capture(mc, "environment-01-eye-sun.png");
            if (ticks == 220) capture(mc, "environment-02-landscape.png");
            if (ticks == 240) {
                LogUtils.getLogger().info("ECHO_ENVIRONMENT_VISUAL_COMPLETE");
                mc.f_91066_.f_92062_ = false;
                mc.m_91395_();
            }
            return;
        }
        // Records and UI have their own scripts, and whichever runs returns before the default
        // scene below.
        if (RECORDS) { recordsTick(mc); return; }
        if (UI) { uiTick(mc); return; }
        if (ticks < 80) mc.m_91152_(null);
        // The fixed text is passed to m_246175_ 20 ticks before the first default-scene capture.
        if (ticks == 60) mc.f_91074_.f_108617_.m_246175_("我想杀你");
        if (ticks == 80) capture(mc, "00-tortoise-challenge.png");
        if (ticks == 100) capture(mc, "01-divine-humanoids-dao.png");
        if (ticks == 120) mc.m_91152_(new InventoryScreen(mc.f_91074_));
        if (ticks == 140) capture(mc, "02-dao-inventory.png");
        if (ticks == 160) {
            mc.m_91152_(null);
            mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT);
        }
        // For mask i, equip happens at 180+60i and the capture at 220+60i. For example, i=2 equips
        // at 300 and saves "05-mask-2.png" at 340. The client copy is set at once, while the
        // server sets it, syncs the menu and sends an equipment packet carrying a copy of the head
        // stack.
        for (int i = 0; i < 4; i++) {
            // Copied into a final local so the server-thread lambda can capture it.
            final int maskIndex = i;
            if (ticks == 180 + i * 60) {
                mc.f_91074_.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.DIVINE_MASKS.get(maskIndex).get()));
                mc.m_91092_().execute(() -> {
                    ServerPlayer p = mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
                    p.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.DIVINE_MASKS.get(maskIndex).get()));
                    p.f_36095_.m_182423_();
                    p.f_8906_.m_9829_(new ClientboundSetEquipmentPacket(p.m_19879_(),
                            List.of(Pair.of(EquipmentSlot.HEAD, p.m_6844_(EquipmentSlot.HEAD).m_41777_()))));
                });
            }
            if (ticks == 220 + i * 60) capture(mc, "0" + (3 + i) + "-mask-" + i + ".png");
        }
        // Returns to first person, and on the server passes 18000 to m_8615_ on the m_129783_
        // level, 40 ticks before the night capture.
        if (ticks == 430) {
            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            mc.m_91092_().execute(() -> mc.m_91092_().m_129783_().m_8615_(18000L));
        }
        if (ticks == 470) capture(mc, "07-dao-night.png");
        if (ticks == 500) {
            LogUtils.getLogger().info("ECHO_VISUAL_ACCEPTANCE_COMPLETE");
            mc.m_91395_();
        }
    }

    /**
     * UI script. It builds vanilla and mod screens on the client with menu id 0 and throwaway
     * containers, captures each one 20 ticks after opening it, then checks the title screen's
     * options button and the localization of dynamic text. A failed check throws out of the tick
     * handler.
     */
    private static void uiTick(Minecraft mc) {
        if (ticks == 80) mc.m_91152_(new InventoryScreen(mc.f_91074_));
        if (ticks == 100) capture(mc, "ui-01-inventory.png");
        // At 120 and 160 one of two ChestMenu factories is used, slot 0 gets 24 DAO, and the
        // result is shown under a fixed title. The captures follow at 140 and 180.
        if (ticks == 120 || ticks == 160) {
            ChestMenu menu = ticks == 120 ? ChestMenu.m_39255_(0, mc.f_91074_.m_150109_())
                    : ChestMenu.m_39266_(0, mc.f_91074_.m_150109_());
            menu.m_38853_(0).m_5852_(new ItemStack(ModItems.DAO.get(), 24));
            mc.m_91152_(new ContainerScreen(menu, mc.f_91074_.m_150109_(), Component.m_237113_("终焉遗存")));
        }
        if (ticks == 140) capture(mc, "ui-02-chest.png");
        if (ticks == 180) capture(mc, "ui-03-double-chest.png");
        if (ticks == 200) mc.m_91152_(new CraftingScreen(new CraftingMenu(0, mc.f_91074_.m_150109_()),
                mc.f_91074_.m_150109_(), Component.m_237113_("工作台")));
        if (ticks == 220) capture(mc, "ui-04-crafting.png");
        if (ticks == 240) mc.m_91152_(null);
        // From 240 on, state is pushed to ClientHooks every tick. Ticks 280–319 send 12 with the
        // flag true, and all other ticks send 76 with it false, both against 100. For example,
        // tick 300 sends 12, true, which feeds the low capture, and tick 260 sends 76, false.
        if (ticks >= 240) ClientHooks.sync(EchoType.HEAL.id(), List.of(), List.of(), List.of(),
                ticks >= 280 && ticks < 320 ? 12 : 76, 100, ticks >= 280 && ticks < 320,
                List.of("硬化：12秒"), null);
        if (ticks == 260) capture(mc, "ui-05-san-normal.png");
        if (ticks == 300) capture(mc, "ui-06-san-low.png");
        if (ticks == 320) {
            // Four fixed data values and two fixed input items, so the furnace screen draws the
            // same state on every run.
            SimpleContainerData data = new SimpleContainerData(4);
            data.m_8050_(0, 100); data.m_8050_(1, 200); data.m_8050_(2, 90); data.m_8050_(3, 200);
            FurnaceMenu menu = new FurnaceMenu(0, mc.f_91074_.m_150109_(), new SimpleContainer(3), data);
            menu.m_38853_(0).m_5852_(new ItemStack(Items.f_41834_));
            menu.m_38853_(1).m_5852_(new ItemStack(Items.f_42413_));
            mc.m_91152_(new FurnaceScreen(menu, mc.f_91074_.m_150109_(), Component.m_237113_("熔炉")));
        }
        if (ticks == 340) capture(mc, "ui-07-furnace.png");
        if (ticks == 360) {
            // Two fixed data values, with items in slots 0 and 3 of a five-slot container.
            SimpleContainerData data = new SimpleContainerData(2);
            data.m_8050_(0, 200); data.m_8050_(1, 10);
            BrewingStandMenu menu = new BrewingStandMenu(0, mc.f_91074_.m_150109_(), new SimpleContainer(5), data);
            menu.m_38853_(0).m_5852_(new ItemStack(Items.f_42589_));
            menu.m_38853_(3).m_5852_(new ItemStack(Items.f_42588_));
            mc.m_91152_(new BrewingStandScreen(menu, mc.f_91074_.m_150109_(), Component.m_237113_("酿造台")));
        }
        if (ticks == 380) capture(mc, "ui-08-brewing.png");
        if (ticks == 400) mc.m_91152_(new PauseScreen(true));
        if (ticks == 420) {
            // Before capturing the pause screen, logs the class of the widget texture and, when it
            // is a DynamicTexture, the pixel at (20, 70) in hex.
            AbstractTexture texture = mc.m_91097_().m_118506_(AbstractWidget.f_93617_);
            LogUtils.getLogger().info("UI_WIDGET_TEXTURE {}", texture.getClass().getName());
            if (texture instanceof DynamicTexture dynamic)
                LogUtils.getLogger().info("UI_WIDGET_PIXEL {}", Integer.toHexString(dynamic.m_117991_().m_84985_(20, 70)));
            capture(mc, "ui-09-pause.png");
        }
        // The server switches the player to creative 20 ticks before the creative inventory opens
        // at 460.
        if (ticks == 440) { mc.m_91152_(null); mc.m_91092_().execute(() ->
                mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_()).m_143403_(GameType.CREATIVE)); }
        if (ticks == 460) mc.m_91152_(new CreativeModeInventoryScreen(
                mc.f_91074_, mc.f_91073_.m_246046_(), true));
        if (ticks == 480) capture(mc, "ui-10-creative.png");
        if (ticks == 500) {
            mc.m_91152_(null);
            // Back to survival and moved to the stage coordinates in the m_129783_ level for the
            // inventory capture at 560.
            mc.m_91092_().execute(() -> {
                ServerPlayer p = mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
                p.m_143403_(GameType.SURVIVAL);
                p.m_8999_(mc.m_91092_().m_129783_(), 0, 101, 14, 180F, 4F);
            });
        }
        if (ticks == 540) mc.m_91152_(new InventoryScreen(mc.f_91074_));
        if (ticks == 560) capture(mc, "ui-11-overworld-title.png");
        // The call at 580 is followed 2 ticks later by a capture of the loading overlay, and by
        // another at 700 once loading has had time to finish.
        if (ticks == 580) mc.m_91391_();
        if (ticks == 582) capture(mc, "ui-13-resource-loading.png");
        if (ticks == 700) capture(mc, "ui-12-after-reload.png");
        if (ticks == 720) mc.m_91152_(new ReceivingLevelScreen());
        if (ticks == 730) capture(mc, "ui-14-dimension-loading.png");
        if (ticks == 750) mc.m_91152_(new TitleScreen(false));
        if (ticks == 770) capture(mc, "ui-15-title.png");
        // Clicks the first button whose label equals the translated "menu.options" text. If no
        // button matches, or the click does not leave an OptionsScreen open, the run fails with an
        // exception.
        if (ticks == 780 && mc.f_91080_ != null) {
            for (GuiEventListener child : mc.f_91080_.m_6702_()) {
                if (child instanceof Button button && button.m_6035_().getString()
                        .equals(Component.m_237115_("menu.options").getString())) {
                    button.m_5691_();
                    break;
                }
            }
            if (!(mc.f_91080_ instanceof OptionsScreen)) {
                throw new IllegalStateException("Themed title options action broken");
            }
            LogUtils.getLogger().info("ECHO_UI_TITLE_ACTION PASS");
        }
        if (ticks == 800) capture(mc, "ui-16-options.png");
        if (ticks == 810) mc.m_91152_(new GuideScreen());
        if (ticks == 830) capture(mc, "ui-17-starter-guide.png");
        if (ticks == 850) mc.m_91152_(new SelectWorldScreen(new TitleScreen()));
        if (ticks == 870) capture(mc, "ui-18-world-selection.png");
        if (ticks == 890) mc.m_91152_(new EchoMenuScreen(List.of(EchoType.HEAL, EchoType.PHASE,
                EchoType.SPIRIT_HEARING, EchoType.MIND_SEIZE)));
        if (ticks == 910) capture(mc, "ui-19-echo-wheel.png");
        // ChoiceScreen is reassigned on each of the 21 ticks from 930 to 950, so any screen that
        // replaces it in between is displaced again before the capture at 950.
        if (ticks >= 930 && ticks <= 950) mc.m_91152_(new ChoiceScreen());
        if (ticks == 950) capture(mc, "ui-20-first-choice.png");
        if (ticks == 970) mc.m_91152_(new EchoCompendiumScreen());
        if (ticks == 990) capture(mc, "ui-21-echo-compendium.png");
        if (ticks == 1010) {
            // The boss state is synced with 0 before the records screen opens, for the locked
            // capture at 1030.
            ClientHooks.syncBosses(0);
            mc.m_91152_(new TerminusRecordsScreen(true, null));
        }
        if (ticks == 1030) capture(mc, "ui-22-locked-bestiary.png");
        if (ticks == 1050) mc.m_91152_(new TerminusRecordsScreen(false, null));
        if (ticks == 1070) capture(mc, "ui-23-progression.png");
        // Localization check. Under en_us, the echo name must differ from displayName(), and under
        // zh_cn it must equal it. The item name, bell text and timer must all contain that name,
        // and under en_us no dynamic string may contain a Han character. The language is then
        // switched and resources reloaded.
        if (ticks == 1090) {
            String language = mc.m_91102_().m_264236_();
            String name = EchoType.HEAL.displayComponent().getString();
            if (language.equals("en_us") && name.equals(EchoType.HEAL.displayName())) {
                throw new IllegalStateException("English Echo name did not resolve");
            }
            if (language.equals("zh_cn") && !name.equals(EchoType.HEAL.displayName())) {
                throw new IllegalStateException("Chinese Echo name did not resolve");
            }
            String item = EchoEyeItem.create(EchoType.HEAL).m_41786_().getString();
            String bell = ModText.perception("我听到了治愈的回响；我看到了治愈的激荡").getString();
            String feedback = ModText.perception("已制造赝品；离开持有者10秒后化为泥土").getString();
            String timer = UiText.timer("临时回响·治愈：12秒");
            if (!item.contains(name) || !bell.contains(name) || !timer.contains(name)) {
                throw new IllegalStateException("Dynamic localization lost Echo name");
            }
            if (language.equals("en_us") && Pattern.compile("[\\p{IsHan}]")
                    .matcher(item + bell + feedback + timer).find()) {
                throw new IllegalStateException("Dynamic text contains untranslated Chinese");
            }
            LogUtils.getLogger().info("ECHO_UI_DYNAMIC_TEXT PASS {} | {} | {} | {}",
                    item, bell, feedback, timer);
            LogUtils.getLogger().info("ECHO_UI_LANGUAGE PASS {} {}", language, name);
            // en_us switches to zh_cn, and every other language switches to en_us.
            mc.m_91102_().m_264110_(language.equals("en_us") ? "zh_cn" : "en_us");
            // thenRun fires when the reload finishes, and mc.execute moves the check and the
            // screen change onto the client thread. The name read after the switch must differ
            // from the one read before it. The capture at 1210 allows 120 ticks for this.
            mc.m_91391_().thenRun(() -> mc.execute(() -> {
                String translated = EchoType.HEAL.displayComponent().getString();
                if (translated.equals(name)) {
                    throw new IllegalStateException("Runtime language switch did not resolve Echo name");
                }
                LogUtils.getLogger().info("ECHO_UI_LANGUAGE_SWITCH PASS {}", translated);
                mc.m_91152_(new GuideScreen());
            }));
        }
        if (ticks == 1210) capture(mc, "ui-24-language-switched.png");
        if (ticks == 1230) { LogUtils.getLogger().info("ECHO_UI_VISUAL_ACCEPTANCE_COMPLETE"); mc.m_91395_(); }
    }

    /**
     * Records script: opens the flow guide, walks the records screen through three boss-sync
     * values with captures, then runs the combat check on the server thread.
     */
    private static void recordsTick(Minecraft mc) {
        if (ticks < 70) mc.m_91152_(null);
        // The server puts the flow guide in the main hand and calls the item's m_7203_ for that
        // hand, ahead of the capture at 100.
        if (ticks == 80) mc.m_91092_().execute(() -> {
            ServerPlayer p = mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
            p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TERMINUS_FLOW_GUIDE.get()));
            ModItems.TERMINUS_FLOW_GUIDE.get().m_7203_(p.m_9236_(), p, InteractionHand.MAIN_HAND);
        });
        if (ticks == 100) capture(mc, "records-01-flow-book.png");
        // syncBosses gets 0 in ticks 110–159 and 1 from 160 on. From 240 on both later calls run
        // each tick, and 4097 is sent after 1, so it is the value left in place.
        if (ticks >= 110 && ticks < 160) ClientHooks.syncBosses(0);
        if (ticks == 120) mc.m_91152_(new TerminusRecordsScreen(true, null));
        if (ticks == 140) capture(mc, "records-02-locked.png");
        if (ticks >= 160) ClientHooks.syncBosses(1);
        if (ticks == 180) capture(mc, "records-03-unlocked-zodiac.png");
        // Passes the point (width - 32, 22) and button 0 to the open screen's m_6375_ between the
        // two captures.
        if (ticks == 200 && mc.f_91080_ != null) mc.f_91080_.m_6375_(mc.f_91080_.f_96543_ - 32, 22, 0);
        if (ticks == 220) capture(mc, "records-04-divine-still-locked.png");
        if (ticks >= 240) ClientHooks.syncBosses(4097);
        if (ticks == 260) capture(mc, "records-05-unlocked-divine.png");
        // Runs on the server thread because it changes the server player and ticks server-side
        // combat.
        if (ticks == 280) mc.m_91092_().execute(() -> verifyCombat(mc));
        if (ticks == 320) {
            LogUtils.getLogger().info("ECHO_RECORDS_VISUAL_ACCEPTANCE_COMPLETE");
            mc.m_91395_();
        }
    }

    /**
     * Runs 12 combinations: variants 12 to 15, each in three modes. Each one resets the player,
     * creates a boss at (0, 101, 2) without passing it to m_7967_ as the default scene does, and
     * ticks a fresh DivineCombat 99 times, which must leave health at 20. The 100th tick must then
     * cause damage in mode 0 and none in modes 1 and 2. Any exception is logged as a failure
     * instead of propagating.
     */
    private static void verifyCombat(Minecraft mc) {
        ServerPlayer p = mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
        try {
            // Every equipment slot is emptied, so no equipped item carries over into the health
            // checks.
            for (EquipmentSlot slot : EquipmentSlot.values()) p.m_8061_(slot, ItemStack.f_41583_);
            // mode 0: stand still and get hit, 1: dodge out of range, 2: creative is exempt
            for (int variant = 12; variant <= 15; variant++) for (int mode = 0; mode < 3; mode++) {
                p.m_143403_(mode == 2 ? GameType.CREATIVE : GameType.SURVIVAL);
                // Each combination starts from (0, 101, 10) with health 20, which is the baseline
                // that detects damage.
                p.m_6021_(0, 101, 10); p.m_21219_(); p.m_21153_(20); p.m_7911_(0);
                p.f_19802_ = 0; p.m_20095_();
                TerminusEchoBoss boss = ModEntities.TERMINUS_ECHO_BOSS.get().m_20615_(p.m_284548_());
                boss.setVariant(variant); boss.configureDivine();
                boss.m_7678_(0, 101, 2, 0, 0);
                DivineCombat combat = new DivineCombat();
                for (int i = 0; i < 99; i++) combat.tick(boss);
                if (p.m_21223_() != 20) throw new IllegalStateException("Damage before telegraph: " + variant);
                // The dodge mode moves the player to x=8, eight blocks along x from the boss, just
                // before the 100th tick.
                if (mode == 1) p.m_6021_(8, 101, 10);
                combat.tick(boss);
                if (mode == 0 && p.m_21223_() >= 20) throw new IllegalStateException("Missing strike: " + variant);
                if (mode != 0 && p.m_21223_() != 20) throw new IllegalStateException("Dodge/creative failed: " + variant);
                // Variant 15 in mode 0 gets two more rounds, each resetting health and ticking 20
                // more times, and both must cause damage again. Together with the first hit that
                // makes the three strikes named in the pass log.
                if (variant == 15 && mode == 0) {
                    for (int strike = 0; strike < 2; strike++) {
                        p.m_21153_(20); p.f_19802_ = 0;
                        for (int i = 0; i < 20; i++) combat.tick(boss);
                        if (p.m_21223_() >= 20) throw new IllegalStateException("Missing repeated lightning");
                    }
                }
                // Cancelled before the next combination, which builds its own boss and
                // DivineCombat.
                combat.cancel(); p.m_21219_(); p.m_20095_();
            }
            LogUtils.getLogger().info("ECHO_COMBAT_VERIFY PASS: four attacks, telegraphs, dodge, creative exclusion, three lightning strikes");
        } catch (Exception failure) {
            LogUtils.getLogger().error("ECHO_COMBAT_VERIFY FAILED", failure);
        } finally {
            // Runs whether the checks passed or failed, leaving the player in creative with health
            // 20.
            p.m_143403_(GameType.CREATIVE); p.m_21153_(20); p.m_20095_();
        }
    }

    /**
     * Saves the current frame from m_91385_ under the given name in ../build/visual-acceptance,
     * relative to the working directory, and logs the callback's message together with that name.
     */
    public static void capture(Minecraft mc, String name) {
        Screenshot.m_92295_(new File("../build/visual-acceptance"), name, mc.m_91385_(),
                msg -> LogUtils.getLogger().info("VISUAL_CAPTURE {}: {}", name, msg.getString()));
    }
}
