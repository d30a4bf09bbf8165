// Stand-in for Minecraft's Resource: one file from a pack, opened on demand.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    @FunctionalInterface
    public interface Opener { InputStream open() throws IOException; }

    private final String sourcePackId;
    private final Opener opener;

    public Resource(String sourcePackId, Opener opener) { this.sourcePackId = sourcePackId; this.opener = opener; }

    /** sourcePackId */
    public String m_215506_() { return sourcePackId; }

    /** open */
    public InputStream m_215507_() throws IOException { return opener.open(); }
}
