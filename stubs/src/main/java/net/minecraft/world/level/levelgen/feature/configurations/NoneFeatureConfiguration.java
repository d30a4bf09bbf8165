// Stand-in for Minecraft's NoneFeatureConfiguration: only what this mod calls.
package net.minecraft.world.level.levelgen.feature.configurations;

public class NoneFeatureConfiguration implements FeatureConfiguration {
    public static final NoneFeatureConfiguration f_67816_ = new NoneFeatureConfiguration();
    /** Stands for the config codec; here the shared instance. */
    public static final NoneFeatureConfiguration f_67815_ = f_67816_;
}
