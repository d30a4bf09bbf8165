// Stand-in host glue: adds the client registration events this package serves to the loader's client steps.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.fml.StandInLoader;

public final class ClientLoadingSteps {
    private static boolean installed;
    private static RegisterClientReloadListenersEvent reloadEvent;

    private ClientLoadingSteps() { }

    /**
     * Renderers and layer definitions first (the entity renderers are built, and AddLayers posted, on the
     * client's resource reload), then reload listeners, which join the client's reload, then sky effects.
     */
    public static synchronized void install() {
        if (installed) return;
        installed = true;
        StandInLoader.CLIENT_AFTER_SETUP.add(EntityRenderersEvent.RegisterRenderers::new);
        StandInLoader.CLIENT_AFTER_SETUP.add(EntityRenderersEvent.RegisterLayerDefinitions::new);
        StandInLoader.CLIENT_AFTER_SETUP.add(() -> reloadEvent = new RegisterClientReloadListenersEvent());
        StandInLoader.CLIENT_AFTER_SETUP.add(RegisterDimensionSpecialEffectsEvent::new);
        StandInLoader.AFTER_LOAD.add(() -> {
            if (reloadEvent == null) return;
            Minecraft.m_91087_().reloadListeners.addAll(reloadEvent.getListeners());
            reloadEvent = null;
        });
    }
}
