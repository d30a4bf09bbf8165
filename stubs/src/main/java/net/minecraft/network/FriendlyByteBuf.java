// Stand-in for Minecraft's FriendlyByteBuf: only what this mod calls, a real netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.DuplicatedByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtBinary;
import net.minecraft.resources.ResourceLocation;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

/** A view over a netty buffer (its own indices, the buffer's bytes), with Minecraft's encodings on top. */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    private static final int MAX_STRING = 32767;
    private final ByteBuf source = this;

    /**
     * Unlike Minecraft's FriendlyByteBuf, which passes every call on to the wrapped buffer, this
     * duplicate shares the bytes but keeps its own reader and writer indices, so reading or
     * writing here does not move the indices of the buffer passed in.
     */
    public FriendlyByteBuf(ByteBuf source) { super(source); }
    public FriendlyByteBuf() { this(Unpooled.buffer()); }

    // ---- varint ----
    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { source.writeByte(v & 0x7F | 0x80); v >>>= 7; }
        source.writeByte(v);
        return this;
    }
    /** readVarInt */
    public int m_130242_() {
        int value = 0, shift = 0;
        byte b;
        do {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            b = source.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    // ---- strings ----
    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, MAX_STRING); }
    /** writeUtf with a maximum length in characters */
    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        // Minecraft's FriendlyByteBuf throws netty's EncoderException for an over-long string;
        // this stub throws IllegalArgumentException instead.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }
    /** readUtf */
    public String m_130277_() { return m_130136_(MAX_STRING); }
    /** readUtf with a maximum length in characters */
    public String m_130136_(int maxLength) {
        int n = m_130242_();
        // Bad lengths throw IllegalStateException here, while Minecraft throws netty's
        // DecoderException, so code that catches DecoderException will not catch these.
        if (n > maxLength * 3 || n < 0) throw new IllegalStateException("The received encoded string buffer length is wrong: " + n);
        byte[] bytes = new byte[n];
        source.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    // ---- ids and positions ----
    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID id) { source.writeLong(id.getMostSignificantBits()); source.writeLong(id.getLeastSignificantBits()); return this; }
    /** readUUID */
    public UUID m_130259_() { return new UUID(source.readLong(), source.readLong()); }
    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    /** readResourceLocation */
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130136_(MAX_STRING)); }
    /** writeBlockPos */
    public FriendlyByteBuf m_130064_(BlockPos pos) { source.writeLong(pos.m_121878_()); return this; }
    /** readBlockPos */
    public BlockPos m_130135_() { return BlockPos.m_122022_(source.readLong()); }

    // ---- nbt ----
    /** writeNbt (null allowed) */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) { source.writeByte(0); return this; }
        try { NbtBinary.writeRoot(tag, new ByteBufOutputStream(source)); }
        catch (IOException e) { throw new RuntimeException("Failed to write NBT", e); }
        return this;
    }
    /** readNbt (null when none was written) */
    public CompoundTag m_130260_() {
        try { return NbtBinary.readRoot(new ByteBufInputStream(source)); }
        catch (IOException e) { throw new RuntimeException("Failed to read NBT", e); }
    }

    // ---- collections ----
    /** writeCollection: size as varint, then each element */
    public <T> void m_236828_(Collection<T> items, BiConsumer<FriendlyByteBuf, T> writer) {
        m_130130_(items.size());
        for (T t : items) writer.accept(this, t);
    }
    /** readList */
    public <T> List<T> m_236845_(Function<FriendlyByteBuf, T> reader) {
        int n = m_130242_();
        List<T> out = new ArrayList<>(Math.min(n, 65536));
        for (int i = 0; i < n; i++) out.add(reader.apply(this));
        return out;
    }
}
