// Stand-in helper (not a Minecraft class): writes and reads tags as bytes, for packets and saves.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Map;

public final class NbtBinary {
    private NbtBinary() {}

    /** Writes a root compound: type byte, empty name, payload. */
    public static void writeRoot(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        writePayload(tag, out);
    }

    /** Reads a root compound written by writeRoot; null if the type byte was TAG_END. */
    public static CompoundTag readRoot(DataInput in) throws IOException {
        byte type = in.readByte();
        // A TAG_END root gives null here, while Minecraft's NbtIo.read throws an IOException for
        // any root that is not a compound.
        if (type == Tag.TAG_END) return null;
        if (type != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a compound, got " + type);
        in.readUTF();
        return (CompoundTag) readPayload(type, in, 0);
    }

    public static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof CompoundTag c) {
            for (Map.Entry<String, Tag> e : c.entries().entrySet()) {
                out.writeByte(e.getValue().m_7060_());
                out.writeUTF(e.getKey());
                writePayload(e.getValue(), out);
            }
            out.writeByte(Tag.TAG_END);
        } else if (tag instanceof ListTag l) {
            out.writeByte(l.elementType());
            out.writeInt(l.size());
            for (Tag t : l) writePayload(t, out);
        } else if (tag instanceof StringTag s) {
            out.writeUTF(s.m_7916_());
        } else if (tag instanceof ValueTag v) {
            Object r = v.raw();
            switch (v.m_7060_()) {
                case Tag.TAG_BYTE -> out.writeByte((Byte) r);
                case Tag.TAG_SHORT -> out.writeShort((Short) r);
                case Tag.TAG_INT -> out.writeInt((Integer) r);
                case Tag.TAG_LONG -> out.writeLong((Long) r);
                case Tag.TAG_FLOAT -> out.writeFloat((Float) r);
                case Tag.TAG_DOUBLE -> out.writeDouble((Double) r);
                case Tag.TAG_BYTE_ARRAY -> { byte[] a = (byte[]) r; out.writeInt(a.length); out.write(a); }
                case Tag.TAG_INT_ARRAY -> { int[] a = (int[]) r; out.writeInt(a.length); for (int x : a) out.writeInt(x); }
                case Tag.TAG_LONG_ARRAY -> { long[] a = (long[]) r; out.writeInt(a.length); for (long x : a) out.writeLong(x); }
                default -> throw new IOException("Unknown tag type " + v.m_7060_());
            }
        } else {
            throw new IOException("Cannot write tag " + tag);
        }
    }

    /**
     * Depth is the only limit here; Minecraft's reader also charges the bytes it reads to an
     * NbtAccounter, which can cap the total.
     */
    public static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("Tag too deep");
        switch (type) {
            case Tag.TAG_BYTE: return ValueTag.ofByte(in.readByte());
            case Tag.TAG_SHORT: return ValueTag.ofShort(in.readShort());
            case Tag.TAG_INT: return ValueTag.ofInt(in.readInt());
            case Tag.TAG_LONG: return ValueTag.ofLong(in.readLong());
            case Tag.TAG_FLOAT: return ValueTag.ofFloat(in.readFloat());
            case Tag.TAG_DOUBLE: return ValueTag.ofDouble(in.readDouble());
            case Tag.TAG_BYTE_ARRAY: { byte[] a = new byte[in.readInt()]; in.readFully(a); return ValueTag.ofBytes(a); }
            case Tag.TAG_INT_ARRAY: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return ValueTag.ofInts(a); }
            case Tag.TAG_LONG_ARRAY: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return ValueTag.ofLongs(a); }
            case Tag.TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_LIST: {
                byte et = in.readByte();
                int n = in.readInt();
                ListTag l = new ListTag();
                for (int i = 0; i < n; i++) l.add(readPayload(et, in, depth + 1));
                return l;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                byte t;
                while ((t = in.readByte()) != Tag.TAG_END) {
                    String key = in.readUTF();
                    c.m_128365_(key, readPayload(t, in, depth + 1));
                }
                return c;
            }
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
