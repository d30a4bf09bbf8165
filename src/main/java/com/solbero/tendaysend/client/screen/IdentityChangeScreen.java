/*
 * Builds a confirmation dialog whose title, confirm label and two warning paragraphs depend on
 * whether ClientHooks.initialId() equals the id of EchoType.MADMAN. That flag is read once in the
 * constructor, so the text stays the same while the screen is open. The confirm button disables
 * itself, sends ModNetwork.changeIdentity with the flag, then passes null to m_91152_ on f_96541_.
 * The cancel button calls m_7379_, which opens an EchoMenuScreen built from ClientHooks.owned()
 * instead.
 */
package com.solbero.tendaysend.client.screen;

import com.solbero.tendaysend.client.ClientHooks;
import com.solbero.tendaysend.client.UiText;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.network.ModNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Confirmation screen for switching between the madman identity and the echo-holding identity. */
public final class IdentityChangeScreen extends Screen {
    /**
     * True when the initial id matched the madman id at construction. It picks each text and is
     * passed unchanged to the server request.
     */
    private final boolean madman;

    public IdentityChangeScreen() {
        super(Component.m_237113_(UiText.tr("\u8eab\u4efd\u8f6c\u6362")));
        this.madman = ClientHooks.initialId().equals(EchoType.MADMAN.id());
    }

    @Override
    protected void m_7856_() {
        // Both buttons are 220 px wide and centred, so left is half the width minus 110. Example:
        // width 480 gives left 130 and a span of 130 to 350. The cancel button sits 28 px lower,
        // which leaves a 6 px gap under the 22 px confirm button.
        int left = this.f_96543_ / 2 - 110;
        int top = this.f_96544_ / 2 + 25;
        String label = madman ? UiText.tr("\u820d\u5f03\u98a0\u4eba\u8eab\u4efd\u5e76\u91cd\u65b0\u9009\u62e9")
                : UiText.tr("\u653e\u5f03\u5168\u90e8\u56de\u54cd\u5e76\u6210\u4e3a\u98a0\u4eba");
        this.m_142416_(TerminusTheme.button(Component.m_237113_(label), button -> {
            // The button is made inactive before sending, so a second click cannot send the
            // request again before the screen changes.
            button.f_93623_ = false;
            ModNetwork.changeIdentity(madman);
            if (this.f_96541_ != null) this.f_96541_.m_91152_(null);
        }).bounds(left, top, 220, 22).build());
        this.m_142416_(TerminusTheme.button(Component.m_237113_(UiText.tr("\u53d6\u6d88")), button -> this.m_7379_())
                .bounds(left, top + 28, 220, 22).build());
    }

    @Override public void m_7379_() {
        if (this.f_96541_ != null) this.f_96541_.m_91152_(new EchoMenuScreen(ClientHooks.owned()));
    }

    @Override public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        TerminusTheme.backdrop(graphics, this.f_96543_, this.f_96544_);
        graphics.m_280137_(this.f_96547_, UiText.tr("\u8eab\u4efd\u8f6c\u6362"), this.f_96543_ / 2,
                this.f_96544_ / 2 - 62, -1319739);
        String first = madman ? UiText.tr("\u786e\u8ba4\u540e\u5931\u53bb\u98a0\u4eba\u8eab\u4efd\uff0c\u5e76\u91cd\u65b0\u56de\u7b54\u7ec8\u7109\u4e4b\u95ee\u3002")
                : UiText.tr("\u786e\u8ba4\u540e\u6c38\u4e45\u6e05\u7a7a\u521d\u59cb\u3001\u5df2\u5b89\u88c5\u548c\u4e34\u65f6\u56de\u54cd\u3002");
        String second = madman ? UiText.tr("\u5df2\u89e3\u9501\u7684\u56fe\u9274\u4e0e\u541e\u98df\u773c\u7403\u8bb0\u5f55\u4f1a\u4fdd\u7559\u3002")
                : UiText.tr("\u4f60\u5c06\u6210\u4e3a\u98a0\u4eba\u4e14\u5931\u53bb\u5168\u90e8\u773c\u7403\u69fd\uff1b\u56fe\u9274\u8bb0\u5f55\u4fdd\u7559\u3002");
        // Each paragraph wraps to 310 px, or to the width less 32 on narrow windows. Lines are 11
        // px apart with 4 px extra between paragraphs, so the first paragraph's wrapped line count
        // decides where the second one starts.
        int y = this.f_96544_ / 2 - 42;
        for (FormattedCharSequence line : this.f_96547_.m_92923_(Component.m_237113_(first), Math.min(310, this.f_96543_ - 32))) {
            graphics.m_280364_(this.f_96547_, line, this.f_96543_ / 2, y, -34953);
            y += 11;
        }
        y += 4;
        for (FormattedCharSequence line : this.f_96547_.m_92923_(Component.m_237113_(second), Math.min(310, this.f_96543_ - 32))) {
            graphics.m_280364_(this.f_96547_, line, this.f_96543_ / 2, y, -3355444);
            y += 11;
        }
        // The superclass call comes last, so the buttons are drawn over the backdrop and text.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
