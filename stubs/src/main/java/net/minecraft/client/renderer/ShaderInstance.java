// Stand-in for Minecraft's ShaderInstance: a named shader that is never compiled.
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;
    public ShaderInstance(String name) { this.name = name; }
    public String getName() { return name; }
    @Override public String toString() { return "ShaderInstance[" + name + "]"; }
}
