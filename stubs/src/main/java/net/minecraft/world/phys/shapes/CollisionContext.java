// Stand-in for Minecraft's CollisionContext: only what this mod calls.
package net.minecraft.world.phys.shapes;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

/** Who is asking for a shape: an entity, or nobody (empty). */
public interface CollisionContext {
    @Nullable Entity entity();

    static CollisionContext m_82749_() { return () -> null; }
    static CollisionContext m_82750_(Entity entity) { return () -> entity; }
}
