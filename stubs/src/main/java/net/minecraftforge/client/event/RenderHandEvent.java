// Stand-in for Forge's RenderHandEvent: posted before the first-person hand is drawn; cancel to hide it.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderHandEvent extends Event {
    private final float partialTick;

    public RenderHandEvent(float partialTick) { this.partialTick = partialTick; }

    public float getPartialTick() { return partialTick; }
    public boolean isCancelable() { return true; }
}
