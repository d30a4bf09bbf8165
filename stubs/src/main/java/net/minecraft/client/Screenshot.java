// Stand-in for Minecraft's Screenshot: writes the (blank) frame to the file asked for, as PNG.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;
import java.io.File;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public class Screenshot {
    /** grab(gameDirectory, name, target, messages): saves to gameDirectory/screenshots/name. */
    public static void m_92295_(File gameDirectory, String name, RenderTarget target, Consumer<Component> messages) {
        File file = new File(new File(gameDirectory, "screenshots"), name);
        try (NativeImage image = m_92279_(target)) {
            image.m_85056_(file);
            messages.accept(Component.m_237113_("Saved screenshot as " + file.getName()));
        } catch (Exception e) {
            messages.accept(Component.m_237113_("Couldn't save screenshot: " + e.getMessage()));
        }
    }

    /** takeScreenshot: the frame the stand-in draws is blank (opaque black). */
    public static NativeImage m_92279_(RenderTarget target) {
        NativeImage image = new NativeImage(target.f_83915_, target.f_83916_, false);
        image.m_84997_(0, 0, target.f_83915_, target.f_83916_, 0xFF000000);
        return image;
    }
}
