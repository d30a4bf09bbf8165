// Stand-in for Minecraft's CompoundTag: only what this mod calls.
package net.minecraft.nbt;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * A LinkedHashMap keeps keys in insertion order, and m_128431_, toString and NbtBinary all
     * follow that order; Minecraft's CompoundTag keeps a HashMap with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {}

    // ---- raw access (used by the host to walk and serialize) ----
    /** put */
    public Tag m_128365_(String key, Tag value) {
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }
    /** getAllKeys */
    public Set<String> m_128431_() { return tags.keySet(); }
    /** getTagType: 0 when absent */
    public byte m_128435_(String key) { Tag t = tags.get(key); return t == null ? TAG_END : t.m_7060_(); }
    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    /** contains with type; 99 matches any number */
    public boolean m_128425_(String key, int type) {
        byte t = m_128435_(key);
        if (t == type) return true;
        return type == TAG_ANY_NUMERIC && t >= TAG_BYTE && t <= TAG_DOUBLE;
    }
    /** remove */
    public void m_128473_(String key) { tags.remove(key); }
    /** isEmpty */
    public boolean m_128456_() { return tags.isEmpty(); }
    public int size() { return tags.size(); }
    public Map<String, Tag> entries() { return Collections.unmodifiableMap(tags); }

    // ---- typed puts ----
    public void m_128344_(String key, byte v) { tags.put(key, ValueTag.ofByte(v)); }
    public void m_128405_(String key, int v) { tags.put(key, ValueTag.ofInt(v)); }
    public void m_128356_(String key, long v) { tags.put(key, ValueTag.ofLong(v)); }
    public void m_128350_(String key, float v) { tags.put(key, ValueTag.ofFloat(v)); }
    public void m_128347_(String key, double v) { tags.put(key, ValueTag.ofDouble(v)); }
    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }
    public void m_128385_(String key, int[] v) { tags.put(key, ValueTag.ofInts(v)); }
    public void m_128388_(String key, long[] v) { tags.put(key, ValueTag.ofLongs(v)); }
    /** putUUID: four ints, most significant first */
    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        m_128385_(key, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    // ---- typed gets: absent or wrong type reads as 0 / "" / empty ----
    private Number num(String key) { return tags.get(key) instanceof ValueTag v ? v.number() : 0; }
    public byte m_128445_(String key) { return num(key).byteValue(); }
    public int m_128451_(String key) { return num(key).intValue(); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public double m_128459_(String key) { return num(key).doubleValue(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }
    public int[] m_128465_(String key) {
        return tags.get(key) instanceof ValueTag v && v.m_7060_() == TAG_INT_ARRAY ? (int[]) v.raw() : new int[0];
    }
    public long[] m_128467_(String key) {
        return tags.get(key) instanceof ValueTag v && v.m_7060_() == TAG_LONG_ARRAY ? (long[]) v.raw() : new long[0];
    }
    /** getCompound: the stored compound, or a new detached one */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /** getList: the stored list when its elements have the type asked (or it is empty), else a new detached one */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type)) return l;
        return new ListTag();
    }
    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof ValueTag v && v.m_7060_() == TAG_INT_ARRAY && ((int[]) v.raw()).length == 4;
    }
    /** getUUID */
    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** merge: compounds merge recursively, other values are copied over */
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag oc && tags.get(e.getKey()) instanceof CompoundTag mine) mine.m_128391_(oc);
            else tags.put(e.getKey(), e.getValue().m_6426_());
        }
        return this;
    }

    @Override public byte m_7060_() { return TAG_COMPOUND; }
    @Override public String m_7916_() { return toString(); }
    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }
    @Override public boolean equals(Object o) { return o == this || o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Keys print in insertion order and are never quoted; Minecraft's text form sorts the keys and
     * quotes any key with characters outside letters, digits and ._+-.
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> { if (sb.length() > 1) sb.append(','); sb.append(k).append(':').append(v); });
        return sb.append('}').toString();
    }
}
