/*
 * Static drawing helpers for a dark, stitched screen style. Backdrops, framed panels, dotted
 * rings, stitch lines and an eye are built from flat fills and vertical gradients, and two text
 * helpers shrink a string to fit a width. button(...).bounds(...).build() returns a private Button
 * subclass painted in the same palette. Nothing is stored, so later calls draw over earlier ones.
 */
package com.solbero.tendaysend.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public final class TerminusTheme {
	private TerminusTheme() {}
	/**
	 * Scale is maxWidth over the text width, capped at 1 so text only ever shrinks. The width is
	 * floored at 1 so empty text cannot divide by zero. A 200-px string with maxWidth 100 draws at
	 * 0.5. Translating before scaling keeps (x, y) as the anchor, and the push/pop pair restores
	 * the pose for later draws.
	 */
	public static void centeredFitted(GuiGraphics g, Font font, String text, int x, int y, int maxWidth, int color){ float scale=Math.min(1f,(float)maxWidth/Math.max(1,font.m_92895_(text))); g.m_280168_().m_85836_(); g.m_280168_().m_252880_(x,y,0); g.m_280168_().m_85841_(scale,scale,1); g.m_280137_(font,text,0,0,color); g.m_280168_().m_85849_(); }
	/**
	 * Uses the same fitting, but the text is left-aligned at x and drawn without a shadow.
	 */
	public static void fitted(GuiGraphics g, Font font, String text, int x, int y, int maxWidth, int color){ float scale=Math.min(1f,(float)maxWidth/Math.max(1,font.m_92895_(text))); g.m_280168_().m_85836_(); g.m_280168_().m_252880_(x,y,0); g.m_280168_().m_85841_(scale,scale,1); g.m_280056_(font,text,0,0,color,false); g.m_280168_().m_85849_(); }
	/**
	 * Column tops vary through (i*37)%61. For i=1 the top is h-49, and for i=2 the value is
	 * 74%61=13, so the top is h-25. Each column is at least 2 px wide and has marks every 13 px
	 * down to 18 px above the bottom.
	 */
	public static void backdrop(GuiGraphics g, int w, int h) { g.m_280024_(0, 0, w, h, 0xED210B10, 0xF008090A); seal(g, 28, h/2, 24, 0x70492B30); seal(g, w-28, h/2, 24, 0x70492B30); for(int i=0;i<12;i++){int x=w*i/12,top=h-(12+(i*37)%61);g.m_280509_(x,top,x+Math.max(2,w/32),h,0x703F171B);for(int y=top+5;y<h-18;y+=13)g.m_280509_(x+2,y,x+4,y+5,0x705B3030);}g.m_280509_(12,12,w-12,13,0xFF71333A);g.m_280509_(12,h-13,w-12,h-12,0xFF71333A); }
	/**
	 * Studs run every 12 px along the top and bottom edges, starting 15 px in. The nested loops
	 * place 9-px L-shaped brackets at all four corners.
	 */
	public static void panel(GuiGraphics g, int x, int y, int w, int h) { g.m_280509_(x-2,y-2,x+w+2,y+h+2,0xC0080809);g.m_280509_(x,y,x+w,y+h,0xFF71333A);g.m_280024_(x+1,y+1,x+w-1,y+h-1,0xFF26191A,0xFF100F10);g.m_280509_(x+3,y+3,x+w-3,y+4,0xFF573B36);g.m_280509_(x+3,y+h-4,x+w-3,y+h-3,0xFF382326);for(int i=15;i<w-15;i+=12){g.m_280509_(x+i,y,x+i+2,y+2,0xFFAD805E);g.m_280509_(x+i,y+h-2,x+i+2,y+h,0xFF7C5045);}for(int cx:new int[]{x,x+w-9})for(int cy:new int[]{y,y+h-9}){g.m_280509_(cx,cy,cx+9,cy+2,0xFFC39C70);g.m_280509_(cx,cy,cx+2,cy+9,0xFFC39C70);} }
	public static Builder button(Component text, Button.OnPress press) { return new Builder(text, press); }
	/**
	 * 72 points at 5-degree steps (i*PI/36) trace the full circle, each rounded to a pixel. Every
	 * sixth point, twelve in all, also gets a 2x2 tick 3 px nearer the centre.
	 */
	public static void seal(GuiGraphics g,int cx,int cy,int r,int color){for(int i=0;i<72;i++){double a=i*Math.PI/36;int x=cx+(int)Math.round(Math.cos(a)*r),y=cy+(int)Math.round(Math.sin(a)*r);g.m_280509_(x,y,x+1,y+1,color);if(i%6==0){int tx=cx+(int)Math.round(Math.cos(a)*(r-3)),ty=cy+(int)Math.round(Math.sin(a)*(r-3));g.m_280509_(tx,ty,tx+2,ty+2,color);}}}
	public static void stitches(GuiGraphics g,int x,int y,int w){g.m_280509_(x,y+1,x+w,y+2,0xFF4C242D);for(int i=1;i<w;i+=6)g.m_280509_(x+i,y,x+i+1,y+4,0xFFAB8065);}
	/**
	 * Row half-width is 14-2|i|, narrowing from 14 at the centre row to 2 at y±6, which gives a
	 * lens shape. Iris, pupil and highlight are then filled over it in that order.
	 */
	public static void eye(GuiGraphics g,int x,int y){for(int i=-6;i<=6;i++){int w=14-Math.abs(i)*2;g.m_280509_(x-w,y+i,x+w+1,y+i+1,0xFFC9AA88);}g.m_280509_(x-4,y-5,x+5,y+6,0xFF8D2D38);g.m_280509_(x-1,y-4,x+2,y+5,0xFF160E10);g.m_280509_(x-2,y-3,x,y-1,0xFFF1DAC0);}
	/**
	 * Bounds default to zero, so build() without bounds(...) gives a zero-sized button.
	 */
	public static final class Builder { private final Component text; private final Button.OnPress press; private int x,y,w,h; private Builder(Component text,Button.OnPress press){this.text=text;this.press=press;} public Builder bounds(int x,int y,int w,int h){this.x=x;this.y=y;this.w=w;this.h=h;return this;} public Button build(){return new BloodButton(x,y,w,h,text,press);} }
	/**
	 * hot needs the button to be both active and hovered, so a disabled button never lights up.
	 * The border colour, the inner gradient and the left accent bar all follow hot, and the label
	 * is dimmed when inactive.
	 */
	private static final class BloodButton extends Button { BloodButton(int x,int y,int w,int h,Component text,OnPress press){super(x,y,w,h,text,press,f_252438_);}@Override public void m_87963_(GuiGraphics g,int mx,int my,float pt){boolean hot=f_93623_&&m_198029_();int edge=hot?0xFFE3B787:f_93623_?0xFF794049:0xFF3C3030;g.m_280509_(m_252754_(),m_252907_(),m_252754_()+f_93618_,m_252907_()+f_93619_,edge);g.m_280024_(m_252754_()+1,m_252907_()+1,m_252754_()+f_93618_-1,m_252907_()+f_93619_-1,hot?0xFF713039:0xFF302023,hot?0xFF451D24:0xFF191315);if(hot)g.m_280509_(m_252754_()+3,m_252907_()+3,m_252754_()+5,m_252907_()+f_93619_-3,0xFFE3B787);m_280372_(g,Minecraft.m_91087_().f_91062_,7,f_93623_?0xFFEBDCC5:0xFF837777);}}
}
