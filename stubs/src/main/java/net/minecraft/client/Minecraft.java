// Stand-in for Minecraft's client singleton: state the mod reads, the client tick and a frame that draws nothing.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import java.io.File;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.tutorial.Tutorial;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static volatile Minecraft instance;

    static {
        // Client loading step: the mod's key mappings join the options (make the client before loading the mod).
        net.minecraftforge.fml.StandInLoader.CLIENT_AFTER_SETUP.add(
                () -> new net.minecraftforge.client.event.RegisterKeyMappingsEvent(m_91087_().f_91066_));
    }

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** screen */
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    /** options */
    public final Options f_91066_ = new Options();
    /** gameDirectory */
    public final File f_91069_;
    /** gameRenderer */
    public final GameRenderer f_91063_ = new GameRenderer();

    private final Window window = new Window(854, 480, 2);
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final TextureManager textureManager = new TextureManager();
    private final LanguageManager languageManager = new LanguageManager(net.minecraft.network.chat.TextLanguage.getLanguage());
    private final Tutorial tutorial = new Tutorial();
    private final ToastComponent toasts = new ToastComponent();
    private final Camera camera = new Camera();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile Thread clientThread;
    private volatile boolean running = true;
    private IntegratedServer singleplayerServer;
    private Overlay overlay;
    private Entity cameraEntity;
    private CompletableFuture<Void> pendingReload;
    private EntityRenderDispatcher entityRenderDispatcher;
    private net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private ItemRenderer itemRenderer;
    private BlockRenderDispatcher blockRenderer;
    /** Client reload listeners (those registered through RegisterClientReloadListenersEvent), run on every resource reload. */
    public final List<PreparableReloadListener> reloadListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The client resources the reload listeners read. */
    public ResourceManager resourceManager = ResourceManager.classpath();
    /** Reload work run behind the loading overlay: entity renderers, then every reload listener, on the next client tick. */
    public java.util.function.Supplier<CompletableFuture<Void>> reloadAction = () -> CompletableFuture.runAsync(() -> {
        reloadEntityRenderers();
        for (PreparableReloadListener l : reloadListeners) l.reload(resourceManager);
    }, this::m_6937_);
    /** Mouse position in GUI coordinates, as a launcher places it. */
    public double mouseX, mouseY;
    /** Client ticks run so far. */
    public int tickCount;
    /** The graphics of the last frame, so a launcher can read what was drawn. */
    public GuiGraphics lastFrame;

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        this.clientThread = Thread.currentThread();
        // The widgets sheet is loaded ahead of the first resource reload, as in the host.
        textureManager.preload(AbstractWidget.f_93617_);
        instance = this;
    }

    /** getInstance; a client is made on first use if no launcher made one. */
    public static Minecraft m_91087_() {
        Minecraft mc = instance;
        if (mc == null) {
            synchronized (Minecraft.class) {
                if (instance == null) new Minecraft(new File("."));
                mc = instance;
            }
        }
        return mc;
    }

    // ---- state getters the mod calls ----
    /** getWindow */
    public Window m_91268_() { return window; }
    /** getMainRenderTarget */
    public RenderTarget m_91385_() { return mainRenderTarget; }
    /** getTextureManager */
    public TextureManager m_91097_() { return textureManager; }
    /** getLanguageManager */
    public LanguageManager m_91102_() { return languageManager; }
    /** getTutorial */
    public Tutorial m_91301_() { return tutorial; }
    /** getToasts */
    public ToastComponent m_91300_() { return toasts; }
    /** getSingleplayerServer */
    public IntegratedServer m_91092_() { return singleplayerServer; }
    /** hasSingleplayerServer */
    public boolean m_91090_() { return singleplayerServer != null; }
    public void setSingleplayerServer(IntegratedServer server) { singleplayerServer = server; }
    /** getOverlay / setOverlay */
    public Overlay m_91265_() { return overlay; }
    public void m_91150_(Overlay overlay) { this.overlay = overlay; }
    /** getCameraEntity / setCameraEntity */
    public Entity m_91288_() { return cameraEntity != null ? cameraEntity : f_91074_; }
    public void m_91118_(Entity entity) { cameraEntity = entity; }
    public Camera camera() { return camera; }
    /** isPaused: a pause screen or pausing overlay open over a singleplayer world. */
    public boolean m_91104_() {
        return singleplayerServer != null && (f_91080_ != null && f_91080_.m_7043_() || overlay != null && overlay.m_7859_());
    }
    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() {
        if (entityRenderDispatcher == null) entityRenderDispatcher = new EntityRenderDispatcher(new net.minecraft.client.model.geom.EntityModelSet(), m_91291_());
        return entityRenderDispatcher;
    }
    /** getBlockEntityRenderDispatcher */
    public net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher m_167982_() {
        if (blockEntityRenderDispatcher == null) blockEntityRenderDispatcher = new net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher(m_91290_().models());
        return blockEntityRenderDispatcher;
    }
    /** getItemRenderer */
    public ItemRenderer m_91291_() {
        if (itemRenderer == null) itemRenderer = new ItemRenderer();
        return itemRenderer;
    }
    /** getBlockRenderer */
    public BlockRenderDispatcher m_91289_() {
        if (blockRenderer == null) blockRenderer = new BlockRenderDispatcher();
        return blockRenderer;
    }
    public void setEntityRenderDispatcher(EntityRenderDispatcher dispatcher) { entityRenderDispatcher = dispatcher; }

    /** resizeDisplay: new window size; the render target and the open screen follow it. */
    public void resizeDisplay(int width, int height) {
        window.resize(width, height);
        mainRenderTarget.m_83941_(width, height);
        if (f_91080_ != null) f_91080_.m_6574_(this, window.m_85445_(), window.m_85446_());
    }

    /** stop: the launcher's loop ends once this is false. */
    public void m_91395_() { running = false; }
    public boolean isRunning() { return running; }

    // ---- client thread work ----
    public boolean isSameThread() { return Thread.currentThread() == clientThread; }

    /** execute: runs now on the client thread, else queues it for the next client tick. */
    public void execute(Runnable task) {
        if (isSameThread()) task.run();
        else tasks.add(task);
    }

    /** tell: always queued for the next client tick. */
    public void m_6937_(Runnable task) { tasks.add(task); }

    /** submit */
    public CompletableFuture<Void> m_18707_(Runnable task) { return CompletableFuture.runAsync(task, this::m_6937_); }

    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    // ---- screens ----
    /** setScreen: calls removed() on the old screen and init(minecraft, w, h) on the new one. */
    public void m_91152_(Screen screen) {
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        Screen old = f_91080_;
        if (screen != null) {
            ScreenEvent.Opening opening = new ScreenEvent.Opening(old, screen);
            if (MinecraftForge.EVENT_BUS.post(opening)) return;
            screen = opening.getNewScreen();
        }
        if (old != null && screen != old) {
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
            old.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) {
            KeyMapping.m_90830_();
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    // ---- world join / leave, as the launcher drives them ----
    /** Joins a client level with the local player in it and closes any screen. */
    public void joinWorld(ClientLevel level, LocalPlayer player) {
        this.f_91073_ = level;
        this.f_91074_ = player;
        level.m_104630_(player.m_19879_(), player);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
        m_91152_(null);
    }

    /** setLevel: the local player moves into another client level (a dimension change). */
    public void m_91156_(ClientLevel level) {
        if (f_91073_ != null && f_91074_ != null) f_91073_.removeEntity(f_91074_);
        f_91073_ = level;
        if (f_91074_ != null) {
            f_91074_.m_284535_(level);
            level.m_104630_(f_91074_.m_19879_(), f_91074_);
        }
    }

    /** Leaves the world: posts LoggingOut, clears level and player, shows the title screen. */
    public void leaveWorld() {
        if (f_91074_ != null) MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        f_91073_ = null;
        f_91074_ = null;
        cameraEntity = null;
        m_91152_(null);
    }

    // ---- resources ----
    /** reloadResourcePacks: shows a LoadingOverlay until the reload work is done. */
    public CompletableFuture<Void> m_91391_() {
        if (pendingReload != null) return pendingReload;
        CompletableFuture<Void> done = new CompletableFuture<>();
        pendingReload = done;
        CompletableFuture<Void> work;
        try {
            languageManager.apply();
            work = reloadAction.get();
        } catch (RuntimeException e) {
            work = CompletableFuture.failedFuture(e);
        }
        m_91150_(new LoadingOverlay(this, work, error -> {
            pendingReload = null;
            if (error.isPresent()) done.completeExceptionally(error.get());
            else done.complete(null);
        }, true));
        return done;
    }

    /** Rebuilds the entity and block entity renderers from the registered providers and posts AddLayers on the mod bus. */
    public void reloadEntityRenderers() {
        EntityRenderDispatcher dispatcher = m_91290_();
        dispatcher.m_6213_(resourceManager);
        m_167982_().reload();
        net.minecraftforge.fml.StandInLoader.Loaded loaded = net.minecraftforge.fml.StandInLoader.loaded();
        if (loaded != null) loaded.modBus().post(new net.minecraftforge.client.event.EntityRenderersEvent.AddLayers(dispatcher));
    }

    // ---- tick and frame ----
    /** One client tick plus one frame, as the host's runTick does. */
    public void runTick() {
        tick();
        render(1.0F);
    }

    /** tick: queued work, ClientTickEvent START, keys, screen tick, entity tick counts, ClientTickEvent END. */
    public void tick() {
        clientThread = Thread.currentThread();
        runAllTasks();
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        if (overlay == null && f_91080_ == null && f_91074_ != null) handleKeybinds();
        if (f_91073_ != null && !m_91104_()) f_91073_.tickClient();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void handleKeybinds() {
        while (f_91066_.f_92103_.m_90859_()) f_91066_.m_92157_(f_91066_.m_92176_().m_90614_());
        while (f_91066_.f_92092_.m_90859_()) m_91152_(new InventoryScreen(f_91074_));
        while (f_91066_.f_92098_.m_90859_()) m_91152_(new ChatScreen(""));
    }

    /** A frame: render tick events, camera, HUD events, the screen (with Forge's render events) and overlay. */
    public void render(float partialTick) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
        GuiGraphics g = new GuiGraphics(this);
        lastFrame = g;
        int mx = (int) mouseX, my = (int) mouseY;
        if (f_91073_ != null && f_91074_ != null) {
            Entity view = m_91288_();
            CameraType type = f_91066_.m_92176_();
            camera.m_90575_(view, !type.m_90612_(), type.m_90613_(), partialTick);
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(f_91063_, camera, partialTick,
                    camera.m_90590_(), camera.m_90589_(), 0);
            MinecraftForge.EVENT_BUS.post(angles);
            camera.m_90572_(angles.getYaw(), angles.getPitch());
            renderLevel(view, type.m_90612_(), partialTick);
            if (type.m_90612_()) MinecraftForge.EVENT_BUS.post(new RenderHandEvent(partialTick));
            if (!f_91066_.f_92062_ || f_91080_ != null) renderGui(g, partialTick);
        }
        g.checkBalanced("HUD");
        if (f_91080_ != null) {
            Screen screen = f_91080_;
            if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, g, mx, my, partialTick))) screen.m_88315_(g, mx, my, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, g, mx, my, partialTick));
            g.checkBalanced(screen.getClass().getName());
        }
        if (overlay != null) {
            overlay.m_88315_(g, mx, my, partialTick);
            g.checkBalanced("overlay");
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
    }

    /**
     * The sky through the level's dimension effects, then every entity and every block entity within its
     * renderer's view distance through their renderers (drawing nothing), relative to the camera.
     */
    private void renderLevel(Entity view, boolean firstPerson, float partialTick) {
        PoseStack pose = new PoseStack();
        f_91073_.m_104583_().renderSky(f_91073_, tickCount, partialTick, pose, camera, new org.joml.Matrix4f(), false, () -> { });
        EntityRenderDispatcher dispatcher = m_91290_();
        if (dispatcher.context() == null) return; // renderers are built by the first resource reload
        MultiBufferSource.BufferSource buffers = MultiBufferSource.sink();
        Vec3 cam = camera.m_90583_();
        for (net.minecraft.world.level.block.entity.BlockEntity be : f_91073_.blockEntities()) {
            var renderer = m_167982_().getRenderer(be);
            Vec3 at = Vec3.m_82528_(be.m_58899_());
            if (renderer == null || at.m_82557_(cam) > renderer.m_142163_() * renderer.m_142163_()) continue;
            pose.m_85836_();
            pose.m_252880_((float) (at.f_82479_ - cam.f_82479_), (float) (at.f_82480_ - cam.f_82480_), (float) (at.f_82481_ - cam.f_82481_));
            m_167982_().render(be, partialTick, pose, buffers);
            pose.m_85849_();
        }
        for (Entity e : f_91073_.allEntities()) {
            if (e == view && firstPerson) continue;
            dispatcher.m_114384_(e, e.m_20185_() - cam.f_82479_, e.m_20186_() - cam.f_82480_, e.m_20189_() - cam.f_82481_,
                    e.m_146908_(), partialTick, pose, buffers, 0xF000F0);
        }
        buffers.m_109911_();
        if (pose.depth() != 1) throw new IllegalStateException("Pose stack unbalanced after rendering entities");
    }

    private void renderGui(GuiGraphics g, float partialTick) {
        if (MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(window, g, partialTick))) return;
        for (VanillaGuiOverlay id : VanillaGuiOverlay.values()) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, g, partialTick, id)))
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, g, partialTick, id));
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, g, partialTick));
    }

    // ---- input, as a launcher or test presses it ----
    /** A key press: to the open screen (with ScreenEvent.KeyPressed), else Esc pauses or the key mappings are clicked; then InputEvent.Key. */
    public void pressKey(int key) {
        InputConstants.Key k = InputConstants.Type.KEYSYM.m_84895_(key);
        Screen screen = f_91080_;
        if (screen != null) {
            if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, key, 0, 0)) && !screen.m_7933_(key, 0, 0))
                MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Post(screen, key, 0, 0));
        } else if (key == 256) {
            if (f_91073_ != null) m_91152_(new net.minecraft.client.gui.screens.PauseScreen(true)); // pauseGame
        } else {
            KeyMapping.m_90837_(k, true);
            KeyMapping.m_90835_(k);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, 1, 0));
    }

    public void releaseKey(int key) {
        KeyMapping.m_90837_(InputConstants.Type.KEYSYM.m_84895_(key), false);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, 0, 0));
    }

    /** A mouse click (press then release) at GUI coordinates. */
    public void clickMouse(double x, double y, int button) {
        mouseX = x; mouseY = y;
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, 1, 0))) return;
        Screen screen = f_91080_;
        if (screen != null && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, x, y, button))) {
            boolean handled = screen.m_6375_(x, y, button);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Post(screen, x, y, button, handled));
            if (f_91080_ == screen) screen.m_6348_(x, y, button);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(button, 1, 0));
    }

    /** A scroll of the mouse wheel at GUI coordinates. */
    public void scrollMouse(double x, double y, double delta) {
        mouseX = x; mouseY = y;
        Screen screen = f_91080_;
        if (screen != null) {
            if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseScrolled.Pre(screen, x, y, delta)) && screen.m_6050_(x, y, delta))
                MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseScrolled.Post(screen, x, y, delta));
        } else {
            MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta, false, false, false, x, y));
        }
    }

    public void typeChar(char c) {
        Screen screen = f_91080_;
        if (screen != null && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.CharacterTyped.Pre(screen, c, 0))) screen.m_5534_(c, 0);
    }

    /** All key mappings, vanilla and registered. */
    public List<KeyMapping> keyMappings() { return List.of(f_91066_.f_92059_); }
}
