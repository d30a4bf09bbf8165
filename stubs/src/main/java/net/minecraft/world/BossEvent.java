// Stand-in for Minecraft's BossEvent: a boss bar's name, progress, colour and flags; only what this mod calls.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public class BossEvent {
    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
    private final UUID id;
    protected Component f_18840_;
    protected float f_146638_ = 1.0F;
    protected BossBarColor f_18842_;
    protected BossBarOverlay f_18843_;
    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id; this.f_18840_ = name; this.f_18842_ = color; this.f_18843_ = overlay;
    }
    public void m_6456_(Component name) { f_18840_ = name; }
    public void m_142711_(float progress) { f_146638_ = progress; }
    @Override public String toString() { return "BossEvent{" + (f_18840_ == null ? "" : f_18840_.getString()) + " " + f_146638_ + " " + f_18842_ + "/" + f_18843_ + "}"; }
}
