// Stand-in for Minecraft's Overlay: drawn over the screen (the resource loading curtain).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Renderable;

public abstract class Overlay implements Renderable {
    /** isPauseScreen */
    public boolean m_7859_() { return false; }
}
