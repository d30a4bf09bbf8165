// Stand-in for Minecraft's ListTag: only what this mod calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();
    private byte elementType = TAG_END;

    public ListTag() {}

    /** Element type of this list (0 while empty). */
    public byte elementType() { return items.isEmpty() ? TAG_END : elementType; }

    @Override public Tag get(int i) { return items.get(i); }
    @Override public int size() { return items.size(); }
    @Override public Tag set(int i, Tag t) {
        check(t);
        return items.set(i, t);
    }
    @Override public void add(int i, Tag t) {
        check(t);
        items.add(i, t);
    }
    @Override public Tag remove(int i) { return items.remove(i); }

    /**
     * An end tag (type 0) gets through this check, and into an empty list, while Minecraft's
     * ListTag refuses one and throws UnsupportedOperationException.
     */
    private void check(Tag t) {
        if (t == null) throw new NullPointerException();
        if (!items.isEmpty() && t.m_7060_() != elementType)
            throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + elementType);
        elementType = t.m_7060_();
    }

    public CompoundTag getCompoundAt(int i) {
        return i >= 0 && i < items.size() && items.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override public byte m_7060_() { return TAG_LIST; }
    @Override public String m_7916_() { return toString(); }
    @Override public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : items) copy.add(t.m_6426_());
        return copy;
    }
    @Override public boolean equals(Object o) { return o instanceof ListTag l && l.items.equals(items); }
    @Override public int hashCode() { return items.hashCode(); }
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) { if (i > 0) sb.append(','); sb.append(items.get(i)); }
        return sb.append(']').toString();
    }
}
