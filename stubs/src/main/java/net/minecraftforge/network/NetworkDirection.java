// Stand-in for Forge's NetworkDirection: only what this mod calls.
package net.minecraftforge.network;

import net.minecraftforge.fml.LogicalSide;

/**
 * Only the two play directions; Forge also defines the two login directions.
 */
public enum NetworkDirection {
    PLAY_TO_CLIENT(LogicalSide.SERVER, LogicalSide.CLIENT),
    PLAY_TO_SERVER(LogicalSide.CLIENT, LogicalSide.SERVER);

    private final LogicalSide origin;
    private final LogicalSide reception;

    NetworkDirection(LogicalSide origin, LogicalSide reception) {
        this.origin = origin;
        this.reception = reception;
    }

    public LogicalSide getOriginationSide() {
        return origin;
    }

    public LogicalSide getReceptionSide() {
        return reception;
    }

    public NetworkDirection reply() {
        return this == PLAY_TO_CLIENT ? PLAY_TO_SERVER : PLAY_TO_CLIENT;
    }
}
