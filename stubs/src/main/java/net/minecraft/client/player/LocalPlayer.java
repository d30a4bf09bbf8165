// Stand-in for Minecraft's LocalPlayer: the client's own player, with its connection to the server.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class LocalPlayer extends AbstractClientPlayer {
    private final Minecraft minecraft;
    /** connection */
    public final ClientPacketListener f_108617_;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
        this.f_108617_ = new ClientPacketListener(minecraft, m_20148_());
    }

    /**
     * closeContainer: closes the menu on the server too when the server's open menu is the one this client
     * shows (as the close packet does), then closes it here and the screen with it.
     */
    @Override
    public void m_6915_() {
        AbstractContainerMenu menu = f_36096_;
        IntegratedServer server = minecraft.m_91092_();
        if (server != null && menu != f_36095_) {
            java.util.UUID id = m_20148_();
            server.execute(() -> {
                ServerPlayer sp = server.m_6846_().m_11259_(id);
                if (sp != null && sp.f_36096_ != sp.f_36095_ && sp.f_36096_.getRemote() == menu) sp.m_6915_();
            });
        }
        m_108763_();
    }

    /** clientSideCloseContainer */
    public void m_108763_() {
        super.m_6915_();
        if (minecraft.f_91080_ instanceof AbstractContainerScreen<?>) minecraft.m_91152_(null);
    }
}
