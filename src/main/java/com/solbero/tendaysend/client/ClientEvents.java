/*
 * Sets up the client side: three key mappings and a model layer location, plus two client-only
 * subscribers. ModBus handles registration during loading, such as screens, render layers,
 * renderers, model layers and the added player layer. ForgeBus handles events while the game runs:
 * key presses, drawing the HUD and logging out.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.client.screen.EyeBagScreen;
import com.solbero.tendaysend.client.screen.EyeInstallScreen;
import com.solbero.tendaysend.client.screen.GiantBellScreen;
import com.solbero.tendaysend.client.screen.RitualTableScreen;
import com.solbero.tendaysend.network.ModNetwork;
import com.solbero.tendaysend.registry.ModBlockEntities;
import com.solbero.tendaysend.registry.ModBlocks;
import com.solbero.tendaysend.registry.ModEntities;
import com.solbero.tendaysend.registry.ModItems;
import com.solbero.tendaysend.registry.ModMenus;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import org.lwjgl.glfw.GLFW;

public final class ClientEvents {
    /**
     * Default keys are R, G and J under one shared category; the keys method must register them
     * before they can be used.
     */
    public static final KeyMapping OPEN_MENU = new KeyMapping("key.tendaysend_echoes.open_menu", GLFW.GLFW_KEY_R,
            "key.categories.tendaysend_echoes");
    public static final KeyMapping OPEN_COMPENDIUM = new KeyMapping("key.tendaysend_echoes.open_compendium",
            GLFW.GLFW_KEY_G, "key.categories.tendaysend_echoes");
    public static final KeyMapping OPEN_QUESTS = new KeyMapping("key.tendaysend_echoes.open_quests",
            GLFW.GLFW_KEY_J, "key.categories.tendaysend_echoes");
    /**
     * One location serves both the layer definition registered in layers and, through
     * ZodiacMaskModel, the player layer added in addLayers.
     */
    public static final ModelLayerLocation ZODIAC_MASK_LAYER = new ModelLayerLocation(
            new ResourceLocation("tendaysend_echoes", "zodiac_masks"), "main");

    private ClientEvents() {}

    /**
     * Dist.CLIENT keeps these listeners from being registered on a dedicated server, where the
     * client classes they refer to do not exist.
     */
    @Mod.EventBusSubscriber(modid = "tendaysend_echoes", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ModBus {
        @SubscribeEvent
        public static void guiPalette(RegisterClientReloadListenersEvent event) {
            event.registerReloadListener(new VanillaUiPalette());
        }

        @SubscribeEvent
        public static void dimensionEffects(RegisterDimensionSpecialEffectsEvent event) {
            event.register(new ResourceLocation("tendaysend_echoes", "end_land"), new EndLandSky());
        }

        @SubscribeEvent
        public static void setup(FMLClientSetupEvent event) {
            // enqueueWork defers this block to the main thread, because client setup can run in
            // parallel with other mods and these registries are shared.
            event.enqueueWork(() -> {
                ItemProperties.register(ModItems.PEBBLE.get(), new ResourceLocation("tendaysend_echoes", "explosive"),
                        (stack, level, entity, seed) -> stack.m_41782_() && stack.m_41783_().m_128471_("Explosive") ? 1.0F : 0.0F);
                // Each menu type is bound to its screen constructor, so a menu opened by the
                // server shows the matching screen.
                MenuScreens.m_96206_(ModMenus.EYE_INSTALL.get(), EyeInstallScreen::new);
                MenuScreens.m_96206_(ModMenus.GIANT_BELL.get(), GiantBellScreen::new);
                MenuScreens.m_96206_(ModMenus.EYE_BAG.get(), EyeBagScreen::new);
                MenuScreens.m_96206_(ModMenus.RITUAL_TABLE.get(), RitualTableScreen::new);
                // FLESH_FLOWER, CRIMSON_LEAVES and TRAIN_GATE share RenderType.m_110463_, while
                // END_LAND_PORTAL uses RenderType.m_110466_.
                ItemBlockRenderTypes.setRenderLayer(ModBlocks.FLESH_FLOWER.get(), RenderType.m_110463_());
                ItemBlockRenderTypes.setRenderLayer(ModBlocks.CRIMSON_LEAVES.get(), RenderType.m_110463_());
                ItemBlockRenderTypes.setRenderLayer(ModBlocks.END_LAND_PORTAL.get(), RenderType.m_110466_());
                ItemBlockRenderTypes.setRenderLayer(ModBlocks.TRAIN_GATE.get(), RenderType.m_110463_());
            });
        }

        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            event.register(OPEN_MENU);
            event.register(OPEN_QUESTS);
            event.register(OPEN_COMPENDIUM);
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            // Each entity type, and the GIANT_BELL block entity, is paired with the renderer
            // factory that draws it; the pebble reuses ThrownItemRenderer instead of a custom one.
            event.registerEntityRenderer(ModEntities.TRAIN_ZODIAC.get(), TrainZodiacRenderer::new);
            event.registerEntityRenderer(ModEntities.END_LAND_NATIVE.get(), EndLandNativeRenderer::new);
            event.registerEntityRenderer(ModEntities.PEBBLE.get(), ThrownItemRenderer::new);
            event.registerEntityRenderer(ModEntities.TERMINUS_ECHO_BOSS.get(), TerminusBeastRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.GIANT_BELL.get(), GiantBellRenderer::new);
        }

        @SubscribeEvent
        public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
            // The TerminusBeast layer key is paired with its body definition here, so the model
            // can be baked when TerminusBeastRenderer is created.
            event.registerLayerDefinition(TerminusBeastRenderer.LAYER, TerminusBeastModel::createBodyLayer);
            event.registerLayerDefinition(ZODIAC_MASK_LAYER, ZodiacMaskModel::createLayer);
        }

        @SubscribeEvent
        public static void addLayers(EntityRenderersEvent.AddLayers event) {
            // Every player skin's renderer gets its own ZodiacMaskLayer; a skin with no
            // PlayerRenderer is skipped.
            for (String skin : event.getSkins()) {
                PlayerRenderer renderer = event.getSkin(skin);
                if (renderer != null) {
                    renderer.m_115326_(new ZodiacMaskLayer(renderer, event.getEntityModels()));
                }
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "tendaysend_echoes", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class ForgeBus {
        @SubscribeEvent
        public static void key(InputEvent.Key event) {
            // The three keys are checked one after another, so more than one can fire in the same
            // event, and each acts only while Minecraft.m_91087_().f_91080_ is null.
            if (OPEN_MENU.m_90859_() && Minecraft.m_91087_().f_91080_ == null) {
                ClientHooks.openMenu();
            }
            if (OPEN_COMPENDIUM.m_90859_() && Minecraft.m_91087_().f_91080_ == null) {
                ClientHooks.openCompendium();
            }
            if (OPEN_QUESTS.m_90859_() && Minecraft.m_91087_().f_91080_ == null) {
                // Unlike the other two keys, this one does not call ClientHooks; it sends
                // ModNetwork.questRequest with -1.
                ModNetwork.questRequest(-1);
            }
        }

        @SubscribeEvent
        public static void hud(RenderGuiEvent.Post event) {
            // SanityHud draws in the Post phase, so it is drawn over the vanilla GUI.
            SanityHud.render(event.getGuiGraphics());
        }

        @SubscribeEvent
        public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
            // On logout ClientHooks.syncBosses is called with 0, so the next connection starts
            // from 0 rather than from the last server's value.
            ClientHooks.syncBosses(0);
        }
    }
}
