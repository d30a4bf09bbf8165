// Stand-in for Minecraft's LanguageManager: the selected language code, made current on resource reload.
package net.minecraft.client.resources.language;

import net.minecraft.network.chat.TextLanguage;

public class LanguageManager {
    private String selected;

    public LanguageManager(String selected) { this.selected = selected; }

    /** getSelected */
    public String m_264236_() { return selected; }

    /** setSelected: takes effect on the next resource reload, as in the host. */
    public void m_264110_(String code) { this.selected = code; }

    /** Makes the selected language the one text resolves through (run by the resource reload). */
    public void apply() { TextLanguage.setLanguage(selected); }
}
