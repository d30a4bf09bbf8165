// Stand-in for Minecraft's LoadingOverlay: shows reload progress and removes itself when the reload is done.
package net.minecraft.client.gui.screens;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class LoadingOverlay extends Overlay {
    private final Minecraft minecraft;
    private final CompletableFuture<Void> reload;
    private final Consumer<Optional<Throwable>> onFinish;
    private final boolean fadeIn;
    /** currentProgress, 0..1 */
    private float f_96167_;
    private boolean finished;

    public LoadingOverlay(Minecraft minecraft, CompletableFuture<Void> reload, Consumer<Optional<Throwable>> onFinish, boolean fadeIn) {
        this.minecraft = minecraft; this.reload = reload; this.onFinish = onFinish; this.fadeIn = fadeIn;
    }

    /** render: moves the bar toward the reload's state; once done and full, removes itself and reports. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        float target = reload.isDone() ? 1.0F : 0.9F;
        // Eases toward 0.9, then 1 once done, instead of following the reload's own progress;
        // nothing is drawn.
        f_96167_ = Math.min(target, f_96167_ + (target - f_96167_) * 0.25F + 0.02F);
        if (!finished && reload.isDone() && f_96167_ >= 1.0F) {
            finished = true;
            // Removed at once, with no fade, and fadeIn is ignored.
            minecraft.m_91150_(null);
            Throwable error = null;
            try { reload.join(); } catch (Exception e) { error = e.getCause() != null ? e.getCause() : e; }
            onFinish.accept(Optional.ofNullable(error));
            if (minecraft.f_91080_ != null) minecraft.f_91080_.m_6575_(minecraft, minecraft.m_91268_().m_85445_(), minecraft.m_91268_().m_85446_());
        }
    }

    public float progress() { return f_96167_; }

    @Override public boolean m_7859_() { return true; }
}
