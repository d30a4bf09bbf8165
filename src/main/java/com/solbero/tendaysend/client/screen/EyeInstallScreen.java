/*
 * Draws the container screen for EyeInstallMenu: a 176 by 150 panel with an eye emblem, four eye
 * slot frames and the player's inventory frames below. Frames whose index is below the menu's
 * eyeCapacity are drawn lit, and the rest are dimmed and marked with a red cross. The foreground
 * adds the title, an instruction line and the inventory label.
 */
package com.solbero.tendaysend.client.screen;

import com.solbero.tendaysend.client.UiText;
import com.solbero.tendaysend.menu.EyeInstallMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class EyeInstallScreen extends AbstractContainerScreen<EyeInstallMenu> {
    /**
     * The inventory label at 57 sits just below the top area, which ends at 54.
     */
    public EyeInstallScreen(EyeInstallMenu menu,Inventory inventory,Component title){super(menu,inventory,title); this.f_97726_=176; this.f_97727_=150; this.f_97731_=57;}
    @Override protected void m_7286_(GuiGraphics g,float partialTick,int mx,int my){
        TerminusTheme.panel(g,f_97735_,f_97736_,f_97726_,f_97727_); g.m_280509_(f_97735_+3,f_97736_+3,f_97735_+f_97726_-3,f_97736_+54,0xFF301C20);
        TerminusTheme.eye(g,f_97735_+27,f_97736_+32); TerminusTheme.stitches(g,f_97735_+48,f_97736_+20,78); TerminusTheme.seal(g,f_97735_+27,f_97736_+32,16,0xFF7A3F4A);
        for(int i=0;i<4;i++){
            // eyeCapacity is read every frame, so frames unlock as soon as the value rises; a
            // capacity of 2 lights frames 0 and 1 and crosses 2 and 3.
            int x=f_97735_+51+i*18,y=f_97736_+24; int frameColor=i<f_97732_.eyeCapacity()?0xFF9B4B50:0xFF4A3030;
            g.m_280509_(x,y,x+18,y+18,frameColor); g.m_280509_(x+1,y+1,x+17,y+17,0xFF120D0E);
            if(i>=f_97732_.eyeCapacity()) g.m_280137_(f_96547_,"×",x+9,y+5,0xFFFF5555);
        }
        // Same inventory layout as the bag screen, moved up: rows start at 67 and the hotbar is at
        // 125.
        for(int r=0;r<4;r++)for(int c=0;c<9;c++){int x=f_97735_+7+c*18,y=f_97736_+(r==3?125:67+r*18);g.m_280509_(x,y,x+18,y+18,0xFF584044);g.m_280509_(x+1,y+1,x+17,y+17,0xFF191314);}
    }
    @Override protected void m_280003_(GuiGraphics g,int mx,int my){
        // The instruction line sits at y 45, inside the top area and above the inventory label.
        g.m_280614_(f_96547_,f_96539_,f_97728_,f_97729_,0xFFEBDCC5,false); g.m_280056_(f_96547_,UiText.tr("放入眼球 · 安装后无法取下"),8,45,0xFFC0A69C,false);
        g.m_280614_(f_96547_,f_169604_,f_97730_,f_97731_,0xFFC0B0A2,false);
    }
    @Override public void m_88315_(GuiGraphics g,int mx,int my,float pt){TerminusTheme.backdrop(g,f_96543_,f_96544_);super.m_88315_(g,mx,my,pt);m_280072_(g,mx,my);}
}
