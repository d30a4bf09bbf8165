// Stand-in for Minecraft's SynchedEntityData: only what this mod calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

/** Per-entity typed values keyed by accessor id, with a dirty flag per entry and overall. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID_BY_CLASS = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Item<?>> items = new HashMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public SynchedEntityData() {
        this(null);
    }

    /** defineId: ids continue after those of the nearest superclass that defined any. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<?> owner, EntityDataSerializer<T> serializer) {
        int next;
        Integer own = LAST_ID_BY_CLASS.get(owner);
        if (own != null) {
            next = own + 1;
        } else {
            next = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                Integer last = LAST_ID_BY_CLASS.get(c);
                if (last != null) {
                    next = last + 1;
                    break;
                }
            }
        }
        LAST_ID_BY_CLASS.put(owner, next);
        return new EntityDataAccessor<>(next, serializer);
    }

    public Entity getEntity() {
        return entity;
    }

    /** define: first value for an accessor; defining twice is an error. */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.m_135015_())) {
            throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        }
        items.put(key.m_135015_(), new Item<>(key, key.m_135016_().copy(value)));
    }

    public boolean hasItem(EntityDataAccessor<?> key) {
        return items.containsKey(key.m_135015_());
    }

    @SuppressWarnings("unchecked")
    private <T> Item<T> item(EntityDataAccessor<T> key) {
        Item<?> item = items.get(key.m_135015_());
        if (item == null) {
            throw new IllegalArgumentException("Unknown synched data key " + key.m_135015_() + " for " + entity);
        }
        return (Item<T>) item;
    }

    /** get */
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return item(key).value;
    }

    /** set: stores the value and marks it dirty when it differs. */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        m_276349_(key, value, false);
    }

    public <T> void m_276349_(EntityDataAccessor<T> key, T value, boolean force) {
        Item<T> item = item(key);
        if (force || !java.util.Objects.equals(item.value, value)) {
            item.value = key.m_135016_().copy(value);
            item.dirty = true;
            dirty = true;
        }
    }

    /** Copies the values of every entry both share (a client copy following the server's entity). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void assignFrom(SynchedEntityData source) {
        for (Item<?> from : source.items.values()) {
            Item to = items.get(from.accessor.m_135015_());
            if (to != null && !java.util.Objects.equals(to.value, from.value)) {
                to.value = ((EntityDataSerializer) to.accessor.m_135016_()).copy(from.value);
                to.dirty = true;
                dirty = true;
            }
        }
    }

    /** isDirty */
    public boolean m_135352_() {
        return dirty;
    }

    /** Clears the dirty flags (what a sync to trackers would do); returns the ids that were dirty. */
    public java.util.List<Integer> clearDirty() {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (Item<?> item : items.values()) {
            if (item.dirty) {
                ids.add(item.accessor.m_135015_());
                item.dirty = false;
            }
        }
        dirty = false;
        return ids;
    }

    private static final class Item<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;

        Item(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }
}
