// Stand-in for Minecraft's AttributeSupplier: default attribute base values for an entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    AttributeSupplier(Map<Attribute, Double> values) { this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values)); }
    public Map<Attribute, Double> values() { return values; }
    public boolean m_22258_(Attribute a) { return values.containsKey(a); }
    public double m_22245_(Attribute a) {
        Double v = values.get(a);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return v;
    }
    public double m_22253_(Attribute a) { return m_22245_(a); }
    /** createInstance with the supplier's base value */
    public AttributeInstance createInstance(Attribute a, java.util.function.Consumer<AttributeInstance> onDirty) {
        AttributeInstance inst = new AttributeInstance(a, onDirty);
        // An attribute missing from the map still gives an instance here, which keeps its own
        // default base. Minecraft's createInstance returns null instead.
        Double v = values.get(a);
        if (v != null) inst.m_22100_(v);
        return inst;
    }
    public static Builder m_22244_() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();
        public Builder() { }
        public Builder(AttributeSupplier from) { values.putAll(from.values); }
        public Builder m_22266_(Attribute a) { values.put(a, a.m_22082_()); return this; }
        public Builder m_22268_(Attribute a, double v) { values.put(a, v); return this; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); }
    }
}
