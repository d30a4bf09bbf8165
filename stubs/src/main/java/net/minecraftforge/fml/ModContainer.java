// Stand-in for Forge's ModContainer: a mod's id, name and version from META-INF/mods.toml.
package net.minecraftforge.fml;

public class ModContainer {
    private final Info info;

    public ModContainer(String modId, String displayName, String version) { this.info = new Info(modId, displayName, version); }

    public String getModId() { return info.getModId(); }
    public Info getModInfo() { return info; }

    public static final class Info {
        private final String modId, displayName;
        private final Version version;
        Info(String modId, String displayName, String version) { this.modId = modId; this.displayName = displayName; this.version = new Version(version); }
        public String getModId() { return modId; }
        public String getDisplayName() { return displayName; }
        public Version getVersion() { return version; }
    }

    /**
     * Holds only the raw text, while Forge gives an ArtifactVersion that parses and compares
     * versions.
     */
    public record Version(String text) {
        @Override public String toString() { return text; }
    }
}
