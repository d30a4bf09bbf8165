// Stand-in for Minecraft's ClipContext: only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { COLLIDER, OUTLINE, VISUAL }
    public enum Fluid { NONE, SOURCE_ONLY, ANY }
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid; this.entity = entity;
    }
    public Vec3 m_45702_() { return from; }
    public Vec3 m_45693_() { return to; }
    /**
     * Not in Minecraft, which maps the modes to shapes; Level here tests whole blocks.
     */
    public Block blockMode() { return block; }
    public Fluid fluidMode() { return fluid; }
    public Entity entity() { return entity; }
}
