/*
 * Draws the container screen for EyeBagMenu: a 176 by 186 panel with a 4 by 9 grid of bag slot
 * frames above the player's inventory frames. The title row also shows how many bag slots are
 * filled.
 */
package com.solbero.tendaysend.client.screen;

import com.solbero.tendaysend.menu.EyeBagMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class EyeBagScreen extends AbstractContainerScreen<EyeBagMenu> {
    /**
     * The inventory label row at 93 sits just below the darker bag area, which ends at 91.
     */
    public EyeBagScreen(EyeBagMenu menu,Inventory inventory,Component title){super(menu,inventory,title); this.f_97726_=176; this.f_97727_=186; this.f_97731_=93;}
    @Override protected void m_7286_(GuiGraphics g,float partialTick,int mx,int my){
        TerminusTheme.panel(g,f_97735_,f_97736_,f_97726_,f_97727_); g.m_280509_(f_97735_+3,f_97736_+3,f_97735_+f_97726_-3,f_97736_+91,0xFF301C20);
        for(int r=0;r<4;r++)for(int c=0;c<9;c++){int x=f_97735_+7+c*18,y=f_97736_+17+r*18;g.m_280509_(x,y,x+18,y+18,0xFF9B4B50);g.m_280509_(x+1,y+1,x+17,y+17,0xFF120D0E);}
        // Player inventory frames are three rows from 103, then the hotbar at 161, leaving a
        // 4-pixel gap after the row ending at 157.
        for(int r=0;r<4;r++)for(int c=0;c<9;c++){int x=f_97735_+7+c*18,y=f_97736_+(r==3?161:103+r*18);g.m_280509_(x,y,x+18,y+18,0xFF584044);g.m_280509_(x+1,y+1,x+17,y+17,0xFF191314);}
    }
    @Override protected void m_280003_(GuiGraphics g,int mx,int my){
        g.m_280614_(f_96547_,f_96539_,f_97728_,f_97729_,0xFFEBDCC5,false);
        // Counts filled slots among the first 36 menu slots, the same count as the bag grid, so 5
        // filled slots show 5/36.
        long count=f_97732_.f_38839_.subList(0,36).stream().filter(Slot::m_6657_).count(); g.m_280056_(f_96547_,count+"/36",137,f_97729_,0xFFC39C70,false);
        g.m_280614_(f_96547_,f_169604_,f_97730_,f_97731_,0xFFC0B0A2,false);
    }
    /**
     * The backdrop goes under everything, super draws the panel and slots, and m_280072_ runs last
     * with the mouse position.
     */
    @Override public void m_88315_(GuiGraphics g,int mx,int my,float pt){TerminusTheme.backdrop(g,f_96543_,f_96544_);super.m_88315_(g,mx,my,pt);m_280072_(g,mx,my);}
}
