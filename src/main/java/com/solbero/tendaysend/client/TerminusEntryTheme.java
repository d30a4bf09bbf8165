/*
 * Redraws the title screen, the world-loading screens and the resource-reload overlay on the
 * client. The title screen's own drawing is cancelled and rebuilt here. The two world-loading
 * screens are painted over after vanilla has drawn them, using loading(), which stacks a backdrop,
 * a panel, a title, the orbiting eye and a progress bar. For a reload, the active LoadingOverlay
 * is swapped for a wrapper at the start of each render tick. The wrapper still runs the vanilla
 * overlay, then paints the same curtain using the reload progress read by reflection.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.client.screen.TerminusTheme;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.progress.StoringChunkProgressListener;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid="tendaysend_echoes", value=Dist.CLIENT)
public final class TerminusEntryTheme {
    private TerminusEntryTheme() {}

    /**
     * Reflective handles resolved once at class load. CHUNKS gives the screen's
     * StoringChunkProgressListener and RELOAD gives the overlay's float progress; both are read in
     * the handlers below.
     */
    private static final Field CHUNKS=field(LevelLoadingScreen.class,"f_96138_");
    private static final Field RELOAD=field(LoadingOverlay.class,"f_96167_");
    private static Field field(Class<?> t,String n){return ObfuscationReflectionHelper.findField(t,n);}    @SubscribeEvent
    public static void before(ScreenEvent.Render.Pre event){
        VanillaUiPalette.finishWidgetPreload();
        if(event.getScreen() instanceof TitleScreen screen){
            event.setCanceled(true); GuiGraphics g=event.getGuiGraphics(); Font font=Minecraft.m_91087_().f_91062_;
            g.m_280262_();g.m_280168_().m_85836_();g.m_280168_().m_252880_(0f,0f,500f);
            g.m_280509_(0,0,screen.f_96543_,screen.f_96544_,0xFF10090D);
            TerminusTheme.backdrop(g,screen.f_96543_,screen.f_96544_);
            int anchorY=screen.f_96544_/4+48;
            // The Math.max keeps the scaled title at least 17 pixels down on short screens, where
            // anchorY-78 would be too close to the top.
            g.m_280168_().m_85836_(); g.m_280168_().m_252880_(screen.f_96543_/2f,Math.max(17,anchorY-78),0f); g.m_280168_().m_85841_(2f,2f,1f);
            g.m_280137_(font, UiText.tr("十日 · 终焉"), 0, 0, 0xFFE3B787); g.m_280168_().m_85849_();
            g.m_280137_(font,"TEN DAYS END · ECHOES",screen.f_96543_/2,anchorY-53,0xFFB59884);
            animatedEye(g, screen.f_96543_/2, anchorY-27, 20);
            for(GuiEventListener e:screen.m_6702_()) if(e instanceof Renderable r) r.m_88315_(g,event.getMouseX(),event.getMouseY(),event.getPartialTick());
            g.m_280056_(font,"Minecraft 1.20.1 · Forge",4,screen.f_96544_-10,0xFFB59884,false);
            // Gives an empty string when the mod container is not found, so the label then reads
            // just "Echoes ".
            String version=ModList.get().getModContainerById("tendaysend_echoes").map(c->c.getModInfo().getVersion().toString()).orElse("");
            g.m_280056_(font,"Echoes "+version,5,5,0xFFB59884,false); g.m_280262_();g.m_280168_().m_85849_();
        }
    }

    @SubscribeEvent
    public static void after(ScreenEvent.Render.Post event){
        Screen s=event.getScreen(); GuiGraphics g=event.getGuiGraphics();
        if(s instanceof ReceivingLevelScreen){
            loading(g,s.f_96543_,s.f_96544_,VanillaScreenTheme.dimensionTitle(),Component.m_237115_("multiplayer.downloadingTerrain"),-1f);
        }
        else if(s instanceof LevelLoadingScreen){
            try{StoringChunkProgressListener listener=(StoringChunkProgressListener)CHUNKS.get(s); loading(g,s.f_96543_,s.f_96544_,Component.m_237113_(UiText.tr("正在进入世界")),Component.m_237113_(UiText.tr("地形构建")),listener.m_9674_()/100f);}
            catch(IllegalAccessException ex){throw new IllegalStateException(ex);}
        }
    }

    @SubscribeEvent
    public static void rendering(TickEvent.RenderTickEvent event){
        if(event.phase!=TickEvent.Phase.START)return;
        Minecraft mc=Minecraft.m_91087_(); Overlay overlay=mc.m_91265_();
        if(overlay!=null&&overlay.getClass()==LoadingOverlay.class)
            mc.m_91150_(new ResourceOverlay((LoadingOverlay)overlay));
    }

    /**
     * A negative progress selects the sweeping bar; any other value is bounded to 0..1 and drawn
     * as a fill plus a whole percent. The panel is 300 wide unless the screen is narrower: at
     * w=200 it is 168, which leaves a 128-pixel bar.
     */
    public static void loading(GuiGraphics g,int w,int h,Component title,Component status,float progress){
        Font f=Minecraft.m_91087_().f_91062_;
        g.m_280262_();g.m_280168_().m_85836_();g.m_280168_().m_252880_(0f,0f,500f);
        g.m_280509_(0,0,w,h,0xFF10090D); TerminusTheme.backdrop(g,w,h);
        int pw=Math.min(300,w-32), cx=w/2, cy=h/2;
        TerminusTheme.panel(g,cx-pw/2,cy-82,pw,164);
        g.m_280653_(f,title,cx,cy-64,0xFFE3B787); animatedEye(g,cx,cy-21,28); g.m_280653_(f,status,cx,cy+20,0xFFEBDCC5);
        int x=cx-pw/2+20,len=pw-40,y=cy+44; g.m_280509_(x,y,x+len,y+6,0xFF100F10); g.m_280509_(x,y+6,x+len,y+7,0xFF80534B);
        if(progress>=0f){
            float p=Mth.m_14036_(progress,0f,1f); g.m_280024_(x,y,x+(int)(len*p),y+6,0xFFC39C70,0xFF71333A);
            g.m_280137_(f,(int)(p*100f)+"%",cx,y+13,0xFFB59884);
        }else{
            // (sin+1)*.5 lies in 0..1, so the 24-pixel segment stays inside the bar; with len 260
            // its left edge moves over 0..236, one cycle taking about 3.5 s.
            int sweep=(int)((Math.sin(System.currentTimeMillis()/550.0)+1)*.5*(len-24));
            g.m_280024_(x+sweep,y,x+sweep+24,y+6,0xFFE3B787,0xFF71333A); g.m_280137_(f,UiText.tr("等待真实加载完成"),cx,y+13,0xFFB59884);
        }
        g.m_280262_();g.m_280168_().m_85849_();
    }

    /**
     * The dot circles the seal at the given radius, making one turn every 2π×1.4 s, about 8.8 s.
     */
    private static void animatedEye(GuiGraphics g,int cx,int cy,int radius){
        TerminusTheme.seal(g,cx,cy,radius,0xFF71333A); TerminusTheme.eye(g,cx,cy);
        double angle=System.currentTimeMillis()/1400.0; int px=cx+(int)Math.round(Math.cos(angle)*radius), py=cy+(int)Math.round(Math.sin(angle)*radius);
        g.m_280509_(px-1,py-1,px+2,py+2,0xFFE3B787);
    }

    /**
     * Keeps the vanilla overlay and renders it first so the reload goes on as normal; the pause
     * answer is delegated to it.
     */
    private static final class ResourceOverlay extends Overlay {
        private final LoadingOverlay original;
        private ResourceOverlay(LoadingOverlay original){this.original=original;}
        @Override public void m_88315_(GuiGraphics g,int mouseX,int mouseY,float partialTick){
            original.m_88315_(g,mouseX,mouseY,partialTick); Minecraft mc=Minecraft.m_91087_();
            // If reload completed during this render call, never repaint a stale
            // Terminus curtain over the vanilla game/menu frame.
            if(mc.m_91265_()!=this)return;
            try{loading(g,mc.m_91268_().m_85445_(),mc.m_91268_().m_85446_(),Component.m_237113_(UiText.tr("十日 · 终焉")),Component.m_237113_(UiText.tr("正在重载资源")),RELOAD.getFloat(original));}
            catch(IllegalAccessException ex){throw new IllegalStateException(ex);}
        }
        @Override public boolean m_7859_(){return original.m_7859_();}
    }
}
