// Stand-in for Minecraft's Explosion: a sphere of affected blocks and entities; only what this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final boolean fire, breaksBlocks;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire, boolean breaksBlocks) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z;
        this.radius = radius; this.fire = fire; this.breaksBlocks = breaksBlocks;
    }
    public Vec3 getPosition() { return new Vec3(x, y, z); }
    public float radius() { return radius; }
    public List<BlockPos> m_46081_() { return toBlow; }

    /** Collects blocks in the sphere (weaker ones than bedrock), damages entities in range, posts Detonate. */
    public void m_46061_() {
        // No rays or blast resistance: every block in the sphere but air and bedrock breaks, where
        // Minecraft's rays stop at resistant blocks.
        int r = (int) Math.ceil(radius);
        if (breaksBlocks) {
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                if (dx * dx + dy * dy + dz * dz > radius * radius) continue;
                BlockPos p = new BlockPos((int) Math.floor(x + dx), (int) Math.floor(y + dy), (int) Math.floor(z + dz));
                BlockState s = level.m_8055_(p);
                if (!s.m_60795_() && !s.m_60713_(Blocks.f_50752_)) toBlow.add(p);
            }
        }
        double reach = radius * 2;
        List<Entity> hit = level.m_45933_(source, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach));
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, hit));
        for (Entity e : hit) {
            double d = Math.sqrt(e.m_20275_(x, y, z)) / reach;
            if (d > 1) continue;
            double impact = 1 - d;
            // This is the same damage curve as Minecraft's, but the impact is not scaled by how
            // much of the entity the blast can see.
            float damage = (float) ((impact * impact + impact) / 2 * 7 * reach + 1);
            e.m_6469_(level.m_269111_().m_269036_(source, source), damage);
            Vec3 push = e.m_20182_().m_82546_(new Vec3(x, y, z)).m_82541_().m_82490_(impact);
            e.m_20256_(e.m_20184_().m_82549_(push));
        }
    }
    public void m_46075_(boolean particles) {
        for (BlockPos p : new ArrayList<>(toBlow)) level.m_46961_(p, true);
        if (fire) for (BlockPos p : toBlow) if (level.m_46859_(p) && level.f_46441_.m_188503_(3) == 0 && !level.m_46859_(p.m_7495_()))
            level.m_46597_(p, Blocks.f_50083_.m_49966_());
    }
}
