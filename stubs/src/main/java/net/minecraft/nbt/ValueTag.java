// Stand-in helper (not a Minecraft class): numeric and array tags kept as one typed value.
package net.minecraft.nbt;

import java.util.Arrays;

public final class ValueTag implements Tag {
    private final byte id;
    private final Object value; // Byte/Short/Integer/Long/Float/Double, byte[]/int[]/long[]

    ValueTag(byte id, Object value) { this.id = id; this.value = value; }

    public static ValueTag ofByte(byte v) { return new ValueTag(TAG_BYTE, v); }
    public static ValueTag ofShort(short v) { return new ValueTag(TAG_SHORT, v); }
    public static ValueTag ofInt(int v) { return new ValueTag(TAG_INT, v); }
    public static ValueTag ofLong(long v) { return new ValueTag(TAG_LONG, v); }
    public static ValueTag ofFloat(float v) { return new ValueTag(TAG_FLOAT, v); }
    public static ValueTag ofDouble(double v) { return new ValueTag(TAG_DOUBLE, v); }
    /**
     * Arrays are copied on the way in; Minecraft's array tags keep the caller's array, so later
     * changes to that array show in the tag.
     */
    public static ValueTag ofBytes(byte[] v) { return new ValueTag(TAG_BYTE_ARRAY, v.clone()); }
    public static ValueTag ofInts(int[] v) { return new ValueTag(TAG_INT_ARRAY, v.clone()); }
    public static ValueTag ofLongs(long[] v) { return new ValueTag(TAG_LONG_ARRAY, v.clone()); }

    public boolean isNumeric() { return id >= TAG_BYTE && id <= TAG_DOUBLE; }
    public Number number() { return isNumeric() ? (Number) value : 0; }
    public Object raw() { return value; }

    @Override public byte m_7060_() { return id; }
    @Override public String m_7916_() {
        if (value instanceof byte[] b) return Arrays.toString(b);
        if (value instanceof int[] i) return Arrays.toString(i);
        if (value instanceof long[] l) return Arrays.toString(l);
        return String.valueOf(value);
    }
    @Override public ValueTag m_6426_() {
        if (value instanceof byte[] b) return ofBytes(b);
        if (value instanceof int[] i) return ofInts(i);
        if (value instanceof long[] l) return ofLongs(l);
        return this;
    }
    @Override public boolean equals(Object o) {
        return o instanceof ValueTag v && v.id == id && Arrays.deepEquals(new Object[]{value}, new Object[]{v.value});
    }
    @Override public int hashCode() { return Arrays.deepHashCode(new Object[]{value}) * 31 + id; }
    /**
     * Arrays print as [1, 2]; Minecraft prints typed forms like [I;1,2].
     */
    @Override public String toString() {
        return switch (id) {
            case TAG_BYTE -> value + "b"; case TAG_SHORT -> value + "s"; case TAG_LONG -> value + "L";
            case TAG_FLOAT -> value + "f"; case TAG_DOUBLE -> value + "d"; default -> m_7916_();
        };
    }
}
