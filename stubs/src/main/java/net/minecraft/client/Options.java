// Stand-in for Minecraft's Options: the settings and key mappings this mod reads and writes.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.lwjgl.glfw.GLFW;

/**
 * Carries only eight vanilla key mappings and a few settings, unlike Minecraft's Options, which
 * holds many more and reads them from the options file.
 */
public class Options {
    /** hideGui */
    public boolean f_92062_;
    /** pauseOnLostFocus */
    public boolean f_92126_ = true;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public final KeyMapping f_92085_ = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final KeyMapping f_92087_ = new KeyMapping("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public final KeyMapping f_92086_ = new KeyMapping("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public final KeyMapping f_92088_ = new KeyMapping("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory");
    public final KeyMapping f_92098_ = new KeyMapping("key.chat", GLFW.GLFW_KEY_T, "key.categories.multiplayer");
    public final KeyMapping f_92103_ = new KeyMapping("key.togglePerspective", GLFW.GLFW_KEY_F5, "key.categories.misc");
    /** keyMappings: vanilla keys plus those registered through RegisterKeyMappingsEvent. */
    public KeyMapping[] f_92059_ = { f_92085_, f_92087_, f_92086_, f_92088_, f_92089_, f_92092_, f_92098_, f_92103_ };

    /** getCameraType */
    public CameraType m_92176_() { return cameraType; }
    /** setCameraType */
    public void m_92157_(CameraType type) { cameraType = type; }

    /** Adds mappings (RegisterKeyMappingsEvent does this). */
    public void addKeyMappings(List<KeyMapping> extra) {
        List<KeyMapping> all = new ArrayList<>(Arrays.asList(f_92059_));
        for (KeyMapping k : extra) if (!all.contains(k)) all.add(k);
        f_92059_ = all.toArray(new KeyMapping[0]);
    }

    public KeyMapping byKey(InputConstants.Key key) {
        for (KeyMapping k : f_92059_) if (k.getKey().equals(key)) return k;
        return null;
    }
}
