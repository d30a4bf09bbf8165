// Stand-in for Minecraft's Tooltip: the text shown while a widget is hovered.
package net.minecraft.client.gui.components;

import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component message;
    private final Component narration;

    private Tooltip(Component message, Component narration) { this.message = message; this.narration = narration; }

    /** create(message) */
    public static Tooltip m_257550_(Component message) { return new Tooltip(message, message); }
    /** create(message, narration) */
    public static Tooltip m_257563_(Component message, Component narration) { return new Tooltip(message, narration == null ? message : narration); }

    public Component message() { return message; }
    public Component narration() { return narration; }

    /** The tooltip's lines, wrapped at 170 px as the host does. */
    public List<Component> lines(Font font) {
        return font.splitLines(message.getString(), 170).stream().map(s -> (Component) Component.m_237113_(s)).toList();
    }
}
