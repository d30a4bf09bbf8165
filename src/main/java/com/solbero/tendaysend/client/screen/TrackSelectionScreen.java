/*
 * Lists track targets eight per page as buttons. Pressing one sends that target's id through
 * ModNetwork.selectTrackTarget and closes the screen. The paging buttons change page and rebuild
 * the widgets, so the buttons are laid out again from the current page.
 */
package com.solbero.tendaysend.client.screen;

import com.solbero.tendaysend.client.UiText;
import com.solbero.tendaysend.network.ModNetwork;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class TrackSelectionScreen extends Screen {
	private static final int PAGE_SIZE = 8; private final List<ModNetwork.TrackTarget> targets; private int page;
	/**
	 * The list is copied, so later changes to the caller's list do not alter the pages.
	 */
	public TrackSelectionScreen(List<ModNetwork.TrackTarget> targets) { super(Component.m_237113_(UiText.tr("寻踪目标"))); this.targets = List.copyOf(targets); }
	/**
	 * Page count is a ceiling division floored at 1. For example, 17 targets give (17+7)/8 = 3
	 * pages, and the last page shows only index 16. An empty list still counts as one page, with
	 * no target buttons. Each paging button appears only when the neighbouring page exists.
	 */
	@Override protected void m_7856_(){int start=page*PAGE_SIZE,end=Math.min(start+PAGE_SIZE,targets.size());int y=f_96544_/2-92;for(int i=start;i<end;i++){ModNetwork.TrackTarget target=targets.get(i);m_142416_(TerminusTheme.button(Component.m_237113_(target.name()+"  ["+UiText.tr(target.kind())+"]  "+target.distance()+UiText.tr("格")),b->{ModNetwork.selectTrackTarget(target.id());m_7379_();}).bounds(f_96543_/2-140,y,280,20).build());y+=22;} int pages=Math.max(1,(targets.size()+PAGE_SIZE-1)/PAGE_SIZE);if(page>0)m_142416_(TerminusTheme.button(Component.m_237113_(UiText.tr("上一页")),b->{page--;m_232761_();}).bounds(f_96543_/2-140,f_96544_/2+91,68,20).build());if(page+1<pages)m_142416_(TerminusTheme.button(Component.m_237113_(UiText.tr("下一页")),b->{page++;m_232761_();}).bounds(f_96543_/2+72,f_96544_/2+91,68,20).build());}
	/**
	 * Returning false keeps the game running while this screen is open.
	 */
	@Override public boolean m_7043_(){return false;}
	@Override public void m_88315_(GuiGraphics graphics,int mouseX,int mouseY,float partialTick){TerminusTheme.backdrop(graphics,f_96543_,f_96544_);int pages=Math.max(1,(targets.size()+PAGE_SIZE-1)/PAGE_SIZE);graphics.m_280137_(f_96547_,UiText.tr("选择500格内的玩家或生物"),f_96543_/2,f_96544_/2-116,0xFFEBDCC5);graphics.m_280137_(f_96547_,UiText.tr("共 ")+targets.size()+UiText.tr(" 个目标  第 ")+(page+1)+"/"+pages+UiText.tr(" 页"),f_96543_/2,f_96544_/2-103,0xFFC0A69C);super.m_88315_(graphics,mouseX,mouseY,partialTick);}
}
