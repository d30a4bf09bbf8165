// Stand-in for Mojang's VertexFormat: a named list of elements plus the primitive modes.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    private final String name;
    private final List<String> elements;

    public VertexFormat(String name, List<String> elements) { this.name = name; this.elements = List.copyOf(elements); }

    public List<String> elements() { return elements; }

    @Override public String toString() { return "VertexFormat[" + name + "]"; }

    public enum Mode {
        TRIANGLES(3), QUADS(4);
        /** Vertices per primitive. */
        public final int primitiveLength;
        Mode(int primitiveLength) { this.primitiveLength = primitiveLength; }
    }
}
