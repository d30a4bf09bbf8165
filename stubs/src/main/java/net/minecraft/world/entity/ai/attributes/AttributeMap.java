// Stand-in for Minecraft's AttributeMap: the attribute instances of one living entity.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();
    private final Set<AttributeInstance> dirty = new HashSet<>();

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }
    /** getInstance: only attributes the type's supplier names exist, as in the game. */
    public AttributeInstance m_22146_(Attribute a) {
        AttributeInstance inst = instances.get(a);
        if (inst == null && supplier != null && supplier.m_22258_(a)) {
            // Every changed instance is queued as dirty here, while the game queues only
            // attributes marked client-syncable.
            inst = supplier.createInstance(a, dirty::add);
            instances.put(a, inst);
        }
        return inst;
    }
    public boolean m_22171_(Attribute a) { return m_22146_(a) != null; }
    public double m_22181_(Attribute a) {
        AttributeInstance inst = m_22146_(a);
        if (inst == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return inst.m_22135_();
    }
    public double m_22185_(Attribute a) {
        AttributeInstance inst = m_22146_(a);
        if (inst == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return inst.m_22115_();
    }
    public Collection<AttributeInstance> instances() { return instances.values(); }
    public Set<AttributeInstance> m_22145_() { return dirty; }
    /** assignValues */
    public void m_22159_(AttributeMap other) {
        for (AttributeInstance o : other.instances.values()) {
            AttributeInstance mine = m_22146_(o.m_22099_());
            if (mine != null) mine.m_22102_(o);
        }
    }
}
