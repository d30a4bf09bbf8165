// Stand-in for Minecraft's Camera: position and look vectors set up from the camera entity.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private Entity entity;
    private float yRot, xRot;
    private boolean detached;
    private final Vector3f forwards = new Vector3f(0, 0, 1);

    /** setup: eye position and rotation of the entity; pulled back 4 blocks when detached. */
    public void m_90575_(Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.entity = entity;
        this.detached = detached;
        m_90572_(entity.m_146908_() + (mirrored ? 180 : 0), mirrored ? -entity.m_146909_() : entity.m_146909_());
        m_90584_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
        if (detached) {
            Vec3 p = position;
            m_90584_(p.f_82479_ - forwards.x() * 4, p.f_82480_ - forwards.y() * 4, p.f_82481_ - forwards.z() * 4);
        }
    }

    /** setRotation */
    public void m_90572_(float yRot, float xRot) {
        this.yRot = yRot; this.xRot = xRot;
        double y = Math.toRadians(yRot), x = Math.toRadians(xRot);
        forwards.set((float) (-Math.sin(y) * Math.cos(x)), (float) -Math.sin(x), (float) (Math.cos(y) * Math.cos(x)));
    }

    /** setPosition (protected in the host, public here) */
    public void m_90584_(double x, double y, double z) { position = new Vec3(x, y, z); }
    /** getPosition */
    public Vec3 m_90583_() { return position; }
    /** getLookVector */
    public Vector3f m_253058_() { return forwards; }
    /** getEntity */
    public Entity m_90592_() { return entity; }
    /** isDetached */
    public boolean m_90594_() { return detached; }
    public float m_90590_() { return yRot; }
    public float m_90589_() { return xRot; }
    /** getFluidInCamera: water or lava at the camera's block, if that chunk is loaded. */
    public FogType m_167685_() {
        if (entity == null || entity.m_9236_() == null) return FogType.NONE;
        net.minecraft.world.level.Level level = entity.m_9236_();
        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.m_274446_(position);
        if (!level.m_46805_(pos)) return FogType.NONE;
        String fluid = level.m_6425_(pos).fluid();
        if (fluid.contains("lava")) return FogType.LAVA;
        if (fluid.contains("water")) return FogType.WATER;
        return FogType.NONE;
    }
}
