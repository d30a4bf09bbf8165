/*
 * Renders morphed players as mobs on the client and adjusts their size, camera, hand and HUD to
 * match. The server pushes each player's form id through update, which stores it in FORMS and
 * drops that player's cached model and refresh marker. The model method lazily builds a mob for
 * the form, and the tick, camera, render and size handlers all read it. The tick handler sends the
 * skill selection and copies animation state onto each model. DIMENSIONS_APPLIED holds the player
 * instance whose size was last refreshed, so a player instance that first appears after update
 * still gets refreshed once. The leave and logout handlers clear the caches.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.client.screen.SoulMorphScreen;
import com.solbero.tendaysend.network.SoulMorphNetwork;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

// Client side of the soul morph: skill key, morph rendering, camera, HUD and hitbox.
@Mod.EventBusSubscriber(modid = "tendaysend_echoes", value = Dist.CLIENT)
public final class SoulMorphClient {
    // Defaults to the V key.
    public static final KeyMapping SKILL = new KeyMapping(
            "key.tendaysend_echoes.morph_skill",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V,
            "key.categories.tendaysend_echoes"
    );

    /**
     * This class listens on the mod event bus, where the key-mapping registration event is posted;
     * the outer class listens on the default bus.
     */
    @Mod.EventBusSubscriber(modid = "tendaysend_echoes", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Keys {
        @SubscribeEvent
        public static void register(RegisterKeyMappingsEvent event) {
            event.register(SoulMorphClient.SKILL);
        }
    }

    @SubscribeEvent
    public static void input(TickEvent.ClientTickEvent event) {
        // Tick events fire in two phases, so handling only END keeps the work to once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // The loop repeats for as long as m_90859_ returns true and sends one "skill" selection
        // per pass; it keeps calling m_90859_ even when the guard below sends nothing, that is,
        // when there is no local player or f_91080_ is set.
        while (SKILL.m_90859_()) {
            if (mc.f_91074_ != null && mc.f_91080_ == null) {
                SoulMorphNetwork.select("skill");
            }
        }
        if (mc.f_91073_ == null || mc.m_91104_()) {
            return;
        }
        // Keep each morph model's walk and swing animation in step with its player.
        for (AbstractClientPlayer player : mc.f_91073_.m_6907_()) {
            Mob model = model(player);
            if (model == null) {
                continue;
            }
            // This is an identity check, not an equality check: a new instance with the same UUID,
            // such as a remote player spawned after its form arrived, maps to a different or
            // missing entry, so m_6210_ runs once and the size handler applies the morph
            // dimensions.
            if (DIMENSIONS_APPLIED.get(player.m_20148_()) != player) {
                DIMENSIONS_APPLIED.put(player.m_20148_(), player);
                player.m_6210_();
            }
            model.f_267362_.m_267566_(player.f_267362_.m_267731_(), 1.0F);
            model.f_20921_ = player.f_20921_;
            model.f_20920_ = player.f_20920_;
            if (model instanceof EnderDragon dragon) {
                // The model is never ticked, so advance the wing flap and the body segment history here.
                dragon.f_31081_ = dragon.f_31082_;
                dragon.f_31082_ += 0.1F;
                // A negative index means the history was never filled, so every sample is seeded
                // with the player's current yaw and height before the first real entry.
                if (dragon.f_31093_ < 0) {
                    for (double[] sample : dragon.f_31092_) {
                        sample[0] = player.m_146908_();
                        sample[1] = player.m_20186_();
                    }
                    dragon.f_31093_ = 0;
                }
                // The history is a ring buffer: the index advances modulo the array length, so
                // with length n the slot after n-1 is 0, and the newest slot gets the current yaw
                // and height.
                dragon.f_31093_ = (dragon.f_31093_ + 1) % dragon.f_31092_.length;
                dragon.f_31092_[dragon.f_31093_][0] = player.m_146908_();
                dragon.f_31092_[dragon.f_31093_][1] = player.m_20186_();
            }
        }
    }

    // Form id of each morphed player, as sent by the server.
    private static final Map<UUID, String> FORMS = new HashMap<>();
    // Lazily built mob instances used only as models.
    private static final Map<UUID, Mob> MODELS = new HashMap<>();
    // The player instance whose dimensions were last refreshed for its current form.
    private static final Map<UUID, Player> DIMENSIONS_APPLIED = new HashMap<>();

    /**
     * In third person, pulls the camera further back for large forms, stopping short of blocks.
     * The extra distance is capped at 24 blocks.
     */
    @SubscribeEvent
    public static void camera(ViewportEvent.ComputeCameraAngles event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // Leaves when the m_90612_ camera-type check is true, or when m_91288_ is some entity
        // other than the local player.
        if (player == null || minecraft.f_91066_.m_92176_().m_90612_() || minecraft.m_91288_() != player) {
            return;
        }
        Mob model = model(player);
        if (model == null) {
            return;
        }
        // radius = max(width, height) * 1.5 - 4, clamped to 0..24. A larger side of 2.9 gives 0.35
        // blocks, a side of 8 gives 8, and a side of 20 gives 26, which is capped at 24. Sides up
        // to about 2.67 give 0, so the method returns.
        double radius = Math.min(24.0, Math.max(0.0,
                Math.max(model.m_20205_(), model.m_20206_()) * 1.5 - 4.0));
        if (radius <= 0.0) {
            return;
        }
        Camera camera = event.getCamera();
        Vec3 eye = camera.m_90583_();
        Vector3f forward = camera.m_253058_();
        // The direction is the negated forward vector, so the camera is moved backwards along the
        // view line.
        Vec3 direction = new Vec3(-forward.x(), -forward.y(), -forward.z());
        Vec3 wanted = eye.m_82549_(direction.m_82490_(radius));
        // The clip tests visual block shapes from the current camera position to the wanted point
        // and ignores fluids.
        BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(
                eye, wanted, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, player));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            // On a hit, the camera stops 0.3 blocks short of the hit point; the max with 0 keeps a
            // hit closer than 0.3 from moving the camera forward past its start.
            wanted = eye.m_82549_(direction.m_82490_(Math.max(0.0, eye.m_82554_(hit.m_82450_()) - 0.3)));
        }
        camera.m_90584_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_);
    }

    // Hide the first-person hand while the local player is morphed.
    @SubscribeEvent
    public static void hand(RenderHandEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null && FORMS.containsKey(player.m_20148_())) {
            event.setCanceled(true);
        }
    }

    // While morphed, armour is shown as text and health as a plain bar with a numeric label.
    @SubscribeEvent
    public static void health(RenderGuiOverlayEvent.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || !FORMS.containsKey(player.m_20148_())) {
            return;
        }
        ResourceLocation overlay = event.getOverlay().id();
        if (overlay.equals(VanillaGuiOverlay.ARMOR_LEVEL.id())) {
            event.setCanceled(true);
            event.getGuiGraphics().m_280430_(
                    minecraft.f_91062_,
                    Component.m_237115_("attribute.name.generic.armor").m_130946_(": " + player.m_21230_()),
                    event.getWindow().m_85445_() / 2 - 91,
                    event.getWindow().m_85446_() - 50,
                    0xFFD0C4C0);
            return;
        }
        // Every other overlay is left to render normally.
        if (!overlay.equals(VanillaGuiOverlay.PLAYER_HEALTH.id())) {
            return;
        }

        event.setCanceled(true);
        GuiGraphics graphics = event.getGuiGraphics();
        int left = event.getWindow().m_85445_() / 2 - 91;
        int top = event.getWindow().m_85446_() - 39;
        // This draws the dark 81x9 background first; the fill drawn over it is 81 * min(1, health
        // / max) pixels wide. For 15 of 20 health that is 60.75, truncated to 60.
        graphics.m_280509_(left, top, left + 81, top + 9, 0xFF251018);
        graphics.m_280509_(left, top, left + (int) (81.0F * Math.min(1.0F, player.m_21223_() / player.m_21233_())), top + 9, 0xFFAA2847);
        // Health is rounded up and the maximum truncated, so 14.2 of 20 reads "15 / 20".
        String label = (int) Math.ceil(player.m_21223_()) + " / " + (int) player.m_21233_();
        // The label is centred in the 81-pixel bar using integer division of the leftover width.
        graphics.m_280488_(minecraft.f_91062_, label, left + (81 - minecraft.f_91062_.m_92895_(label)) / 2, top, 0xFFFFFFFF);
    }

    /**
     * Replaces the current screen with the form selection screen for the given form ids.
     */
    public static void open(List<ResourceLocation> forms) {
        Minecraft.m_91087_().m_91152_(new SoulMorphScreen(forms));
    }

    // An empty form clears the morph.
    public static void update(UUID id, String form) {
        if (form.isEmpty()) {
            FORMS.remove(id);
        } else {
            FORMS.put(id, form);
        }
        // Dropping the cached model forces model() to rebuild for the new form. Dropping the
        // marker lets the tick handler refresh a player that is not yet in the level.
        MODELS.remove(id);
        DIMENSIONS_APPLIED.remove(id);
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level != null) {
            // A player already in the level is resized at once, which the size handler turns into
            // morph or normal dimensions depending on FORMS.
            Player target = level.m_46003_(id);
            if (target != null) {
                target.m_6210_();
            }
        }
    }

    private static Mob model(Player player) {
        String form = FORMS.get(player.m_20148_());
        if (form == null) {
            return null;
        }
        Mob cached = MODELS.get(player.m_20148_());
        if (cached != null && cached.m_9236_() == player.m_9236_()) {
            return cached;
        }
        // A form that does not parse gives null here, so the player is drawn and sized normally.
        ResourceLocation id = ResourceLocation.m_135820_(form);
        if (id == null) {
            return null;
        }
        EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(id);
        // The entity is only a model and is never added to the level. A type that does not produce
        // a Mob is not cached, so the lookup is retried on each call.
        Entity entity = type.m_20615_(player.m_9236_());
        if (entity instanceof Mob mob) {
            MODELS.put(player.m_20148_(), mob);
            return mob;
        }
        return null;
    }

    // Draw the morph mob in place of the player, copying position, rotation and state onto it.
    @SubscribeEvent
    public static void render(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        Mob model = model(player);
        if (model == null) {
            return;
        }
        // Cancelling stops the player model from drawing; the mob is drawn instead.
        event.setCanceled(true);
        model.m_146884_(player.m_20182_());
        // Current and previous-tick rotations and the tick count are copied together, so
        // interpolation with the partial tick matches the player's own.
        model.f_19797_ = player.f_19797_;
        model.m_146922_(player.m_146908_());
        model.f_19859_ = player.f_19859_;
        model.m_146926_(player.m_146909_());
        model.f_19860_ = player.f_19860_;
        model.f_20883_ = player.f_20883_;
        model.f_20884_ = player.f_20884_;
        model.f_20885_ = player.f_20885_;
        model.f_20886_ = player.f_20886_;
        model.f_20916_ = player.f_20916_;
        model.f_20919_ = player.f_20919_;
        model.m_6853_(player.m_20096_());
        model.m_20256_(player.m_20184_());
        // The mob is drawn at zero offset with the event's pose stack, buffers, light and partial
        // tick, so it appears where the player would have been drawn.
        Minecraft.m_91087_().m_91290_()
                .m_114384_(model, 0.0D, 0.0D, 0.0D, player.m_146908_(), event.getPartialTick(),
                        event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
    }

    // A morphed player on the client takes the mob's standing size, with eyes at 85% of its height.
    @SubscribeEvent
    public static void size(EntityEvent.Size event) {
        // Only players in a level whose f_46443_ flag is set are resized, the same flag checked in
        // leave.
        if (!(event.getEntity() instanceof Player player) || !player.m_9236_().f_46443_) {
            return;
        }
        Mob model = model(player);
        if (model != null) {
            EntityDimensions morph = model.m_6972_(Pose.STANDING);
            event.setNewSize(morph);
            // A standing height of 2.9 puts the eyes at 2.465.
            event.setNewEyeHeight(morph.f_20378_ * 0.85F);
        }
    }

    @SubscribeEvent
    public static void leave(EntityLeaveLevelEvent event) {
        // The model and the refresh marker are dropped but the form is kept, so a re-added
        // instance rebuilds its model and is resized by the tick handler.
        if (event.getLevel().f_46443_ && event.getEntity() instanceof Player player) {
            MODELS.remove(player.m_20148_());
            DIMENSIONS_APPLIED.remove(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // The form map is cleared as well, so no form carries over into the next connection.
        FORMS.clear();
        MODELS.clear();
        DIMENSIONS_APPLIED.clear();
    }
}
