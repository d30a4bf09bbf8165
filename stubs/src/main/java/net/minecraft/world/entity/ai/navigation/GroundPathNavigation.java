// Stand-in for Minecraft's GroundPathNavigation: same straight-line movement.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob) { super(mob); }
}
