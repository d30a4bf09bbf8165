// Stand-in for Forge's FMLEnvironment: only what this mod calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** A development run, as Forge's userdev gives. */
    public static final boolean production = false;
    /** The side of this run; the loader sets it. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
