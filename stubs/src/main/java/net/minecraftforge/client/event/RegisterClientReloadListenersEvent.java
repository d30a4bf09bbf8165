// Stand-in for Forge's RegisterClientReloadListenersEvent: collects listeners run on each client resource reload.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public RegisterClientReloadListenersEvent() { }

    public void registerReloadListener(PreparableReloadListener listener) { listeners.add(listener); }

    public List<PreparableReloadListener> getListeners() { return listeners; }

    /** Runs every registered listener in order against the given resources. */
    public void reloadAll(ResourceManager resources) { for (PreparableReloadListener l : listeners) l.reload(resources); }
}
