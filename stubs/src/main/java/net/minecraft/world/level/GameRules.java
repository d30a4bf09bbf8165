// Stand-in for Minecraft's GameRules: boolean/int rules by key; only what this mod calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final class Key<T extends Value<T>> {
        final String id; final boolean bool; final int defInt;
        Key(String id, boolean bool, int defInt) { this.id = id; this.bool = bool; this.defInt = defInt; }
        @Override public String toString() { return id; }
    }
    public abstract static class Value<T extends Value<T>> { }
    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        BooleanValue(boolean v) { value = v; }
        public boolean m_46223_() { return value; }
        /**
         * The server is ignored and no change callback runs, unlike Minecraft, where setting a
         * rule notifies its listener.
         */
        public void m_46246_(boolean v, MinecraftServer server) { value = v; }
        @Override public String toString() { return Boolean.toString(value); }
    }
    public static class IntegerValue extends Value<IntegerValue> {
        private int value;
        IntegerValue(int v) { value = v; }
        public int m_46288_() { return value; }
        @Override public String toString() { return Integer.toString(value); }
    }
    private static Key<BooleanValue> bool(String id, boolean def) { return new Key<>(id, true, def ? 1 : 0); }
    private static Key<IntegerValue> integer(String id, int def) { return new Key<>(id, false, def); }

    public static final Key<BooleanValue> f_46134_ = bool("doMobSpawning", true);
    public static final Key<BooleanValue> f_46140_ = bool("doDaylightCycle", true);
    public static final Key<BooleanValue> f_46133_ = bool("keepInventory", false);
    public static final Key<IntegerValue> f_46143_ = integer("randomTickSpeed", 3);
    /** Rules of a level without a server (a client level). */
    public static final GameRules SHARED_CLIENT = new GameRules();

    private final Map<Key<?>, Value<?>> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        return (T) values.computeIfAbsent(key, k -> k.bool ? new BooleanValue(k.defInt != 0) : new IntegerValue(k.defInt));
    }
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }
    public int m_46215_(Key<IntegerValue> key) { return m_46170_(key).m_46288_(); }
}
