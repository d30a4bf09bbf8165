/*
 * Draws the container screen for GiantBellMenu in a brass palette: a 176 by 150 panel with an eye
 * emblem, three labelled slot frames and the player's inventory frames. Unlike the eye install
 * screen, no frame is dimmed or crossed, so all three are drawn the same each frame.
 */
package com.solbero.tendaysend.client.screen;

import com.solbero.tendaysend.client.UiText;
import com.solbero.tendaysend.menu.GiantBellMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class GiantBellScreen extends AbstractContainerScreen<GiantBellMenu> {
    /**
     * The inventory label row at 57 sits just below the top area, which ends at 54.
     */
    public GiantBellScreen(GiantBellMenu menu,Inventory inventory,Component title){super(menu,inventory,title); this.f_97726_=176; this.f_97727_=150; this.f_97731_=57;}
    @Override protected void m_7286_(GuiGraphics g,float partialTick,int mx,int my){
        TerminusTheme.panel(g,f_97735_,f_97736_,f_97726_,f_97727_); g.m_280509_(f_97735_+3,f_97736_+3,f_97735_+f_97726_-3,f_97736_+54,0xFF332516);
        TerminusTheme.eye(g,f_97735_+29,f_97736_+32); TerminusTheme.seal(g,f_97735_+29,f_97736_+32,17,0xFFB68C58);
        // names[i] labels the frame with the same i; each label centre at 62 + 18i + 7 is the
        // middle of the frame starting at 60 + 18i.
        String[] names={UiText.tr("闻"),UiText.tr("视"),UiText.tr("嗅")};
        for(int i=0;i<3;i++){int x=f_97735_+62+i*18; g.m_280137_(f_96547_,names[i],x+7,f_97736_+14,0xFFCDAE75);}
        for(int i=0;i<3;i++){int x=f_97735_+60+i*18,y=f_97736_+24; g.m_280509_(x,y,x+18,y+18,0xFFB88932); g.m_280509_(x+1,y+1,x+17,y+17,0xFF120D0E);}
        // Inventory frames use the eye install layout (rows from 67, hotbar at 125) in this
        // palette.
        for(int r=0;r<4;r++)for(int c=0;c<9;c++){int x=f_97735_+7+c*18,y=f_97736_+(r==3?125:67+r*18);g.m_280509_(x,y,x+18,y+18,0xFF59452E);g.m_280509_(x+1,y+1,x+17,y+17,0xFF191314);}
    }
    @Override protected void m_280003_(GuiGraphics g,int mx,int my){
        // The title is in gold, a hint line sits at y 45, and the inventory label uses the row set
        // in the constructor.
        g.m_280614_(f_96547_,f_96539_,f_97728_,f_97729_,0xFFFFD98A,false); g.m_280056_(f_96547_,UiText.tr("灵闻 · 灵嗅 · 灵视 / 可取下"),8,45,0xFFD8C7A3,false);
        g.m_280614_(f_96547_,f_169604_,f_97730_,f_97731_,0xFFC0B0A2,false);
    }
    @Override public void m_88315_(GuiGraphics g,int mx,int my,float pt){TerminusTheme.backdrop(g,f_96543_,f_96544_);super.m_88315_(g,mx,my,pt);m_280072_(g,mx,my);}
}
