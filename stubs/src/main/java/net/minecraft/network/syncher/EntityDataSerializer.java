// Stand-in for Minecraft's EntityDataSerializer: only what this mod calls.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

/** A value kind for synched entity data; copies values so that stored values are not shared. */
public final class EntityDataSerializer<T> {
    private final String name;
    private final UnaryOperator<T> copier;

    EntityDataSerializer(String name, UnaryOperator<T> copier) {
        this.name = name;
        this.copier = copier;
    }

    public T copy(T value) {
        return copier.apply(value);
    }

    @Override
    public String toString() {
        return "EntityDataSerializer[" + name + "]";
    }
}
