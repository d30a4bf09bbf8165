// Stand-in for Minecraft's PacketListener: only what this mod calls.
package net.minecraft.network;

/** Whatever handles the packets arriving on one end of a Connection. */
public interface PacketListener {
    Connection getConnection();
}
