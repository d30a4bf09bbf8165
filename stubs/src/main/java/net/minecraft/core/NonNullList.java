// Stand-in for Minecraft's NonNullList: only what this mod calls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

/** A fixed-size list that refuses nulls; clear() puts the default value back in every slot. */
public class NonNullList<E> extends AbstractList<E> {
    private final Object[] items;
    private final E defaultValue;

    private NonNullList(int size, E defaultValue) {
        this.defaultValue = Objects.requireNonNull(defaultValue);
        this.items = new Object[size];
        Arrays.fill(items, defaultValue);
    }

    /** withSize */
    public static <E> NonNullList<E> m_122780_(int size, E defaultValue) { return new NonNullList<>(size, defaultValue); }

    @SuppressWarnings("unchecked")
    @Override public E get(int i) { return (E) items[i]; }
    @Override public int size() { return items.length; }

    @SuppressWarnings("unchecked")
    @Override public E set(int i, E value) {
        Objects.requireNonNull(value);
        E old = (E) items[i];
        items[i] = value;
        return old;
    }

    @Override public void clear() { Arrays.fill(items, defaultValue); }
}
