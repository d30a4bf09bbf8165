// Stand-in for Minecraft's FeatureFlagSet: the set of enabled feature flags, by name.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagSet {
    private final Set<String> flags;

    private FeatureFlagSet(Set<String> flags) { this.flags = Set.copyOf(flags); }

    /** The default set: vanilla features only. */
    public static FeatureFlagSet vanilla() { return new FeatureFlagSet(Set.of("vanilla")); }
    public static FeatureFlagSet of(String... flags) { return new FeatureFlagSet(Set.of(flags)); }

    public boolean contains(String flag) { return flags.contains(flag); }
    public Set<String> flags() { return flags; }
}
