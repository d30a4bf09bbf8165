/*
 * Shows a screen of five stacked 300-wide answer buttons. The first four each send
 * ModNetwork.choose with one EchoCategory, and the fifth calls ModNetwork.chooseMadman. Each press
 * handler sets its own button's f_93623_ to false before sending.
 */
package com.solbero.tendaysend.client.screen;

import com.solbero.tendaysend.client.UiText;
import com.solbero.tendaysend.echo.EchoCategory;
import com.solbero.tendaysend.network.ModNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ChoiceScreen extends Screen {
    public ChoiceScreen() {
        super(Component.m_237113_(UiText.tr("终焉之问")));
    }
    @Override protected void m_7856_() {
        // x is 150 left of the f_96543_ midpoint, so the 300-wide buttons centre on it. y starts
        // 58 above the f_96544_ midpoint, and rows step down by 25 (20 high plus a 5 gap): y,
        // y+25, y+50, y+75, y+100.
        int x=f_96543_/2-150, y=f_96544_/2-58;
        m_142416_(answer(UiText.tr("先活下去，只有活着才有答案。"), x,y,EchoCategory.SURVIVAL));
        m_142416_(answer(UiText.tr("利用手中的一切，创造新的可能。"), x,y+25,EchoCategory.CREATION));
        m_142416_(answer(UiText.tr("挡在前方的阻碍，只能由我击碎。"), x,y+50,EchoCategory.COMBAT));
        m_142416_(answer(UiText.tr("观察规则，寻找被忽略的道路。"), x,y+75,EchoCategory.SPECIAL));
        // The fifth option does not use answer because it calls chooseMadman rather than choose
        // with a category. It keeps the same bounds and the same f_93623_ = false step.
        m_142416_(TerminusTheme.button(Component.m_237113_(UiText.tr("我想成为新世界的神！！！")),b->{b.f_93623_=false;ModNetwork.chooseMadman();}).bounds(x,y+100,300,20).build());
    }
    /**
     * Builds one 300 by 20 row at (x, y); pressing it clears the button's f_93623_ and then sends
     * the category.
     */
    private Button answer(String text,int x,int y,EchoCategory category){return TerminusTheme.button(Component.m_237113_(text),b->{b.f_93623_=false;ModNetwork.choose(category);}).bounds(x,y,300,20).build();}
    // The question must be answered: closing and escape are disabled.
    @Override public void m_7379_(){} @Override public boolean m_6913_(){return false;} @Override public boolean m_7043_(){return false;}
    /**
     * The backdrop goes first, then two centred lines at -91 and -75 from the midpoint, above the
     * first row at -58. Super then draws the buttons on top.
     */
    @Override public void m_88315_(GuiGraphics g,int mx,int my,float pt){TerminusTheme.backdrop(g,f_96543_,f_96544_);g.m_280137_(f_96547_,UiText.tr("当终焉逼近，你最先想到的是什么？"),f_96543_/2,f_96544_/2-91,0xFFEBDCC5);g.m_280137_(f_96547_,UiText.tr("选择将决定初始回响，但不会直接显示类别"),f_96543_/2,f_96544_/2-75,0xFFAAAAAA);super.m_88315_(g,mx,my,pt);}
}
