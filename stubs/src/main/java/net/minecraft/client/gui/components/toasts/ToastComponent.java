// Stand-in for Minecraft's ToastComponent: the queue of pop-up toasts (kept as their titles).
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class ToastComponent {
    private final List<Component> toasts = new ArrayList<>();

    /** Queues a toast by its title. */
    public void add(Component title) { toasts.add(title); }
    public List<Component> toasts() { return List.copyOf(toasts); }
    /** clear */
    public void m_94919_() { toasts.clear(); }
}
