// Stand-in for Minecraft's Packet: only what this mod calls.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A packet is handled by calling the listener method for its kind. */
public interface Packet<T extends PacketListener> {
    void m_5797_(T listener);
}
