// Stand-in for Minecraft's AttributeInstance: base value plus modifiers by UUID, value clamped by the attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import java.util.function.Consumer;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute; this.onDirty = onDirty; this.baseValue = attribute.m_22082_();
    }
    public Attribute m_22099_() { return attribute; }
    public double m_22115_() { return baseValue; }
    public void m_22100_(double value) { if (value != baseValue) { baseValue = value; changed(); } }
    public Collection<AttributeModifier> m_22122_() { return Collections.unmodifiableCollection(modifiers.values()); }
    public Set<AttributeModifier> m_22116_(AttributeModifier.Operation op) {
        Set<AttributeModifier> out = new LinkedHashSet<>();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == op) out.add(m);
        return out;
    }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public boolean m_22109_(AttributeModifier m) { return modifiers.containsKey(m.m_22209_()); }
    private void add(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        changed();
    }
    /** addPermanentModifier (m_22125_ adds a transient one) */
    public void m_22118_(AttributeModifier m) { add(m); permanent.add(m.m_22209_()); }
    public void m_22125_(AttributeModifier m) { add(m); }
    public void m_22130_(AttributeModifier m) { m_22120_(m.m_22209_()); }
    public void m_22120_(UUID id) { permanent.remove(id); if (modifiers.remove(id) != null) changed(); }
    public boolean m_22127_(UUID id) { boolean had = modifiers.containsKey(id); m_22120_(id); return had; }
    public void m_22132_() { modifiers.clear(); permanent.clear(); changed(); }
    public Collection<AttributeModifier> permanentModifiers() {
        List<AttributeModifier> out = new ArrayList<>();
        for (AttributeModifier m : modifiers.values()) if (permanent.contains(m.m_22209_())) out.add(m);
        return out;
    }
    /** getValue: base plus additions, times (1 + sum of base multipliers), times each total multiplier; clamped. */
    public double m_22135_() {
        // Recomputed on each call in this stub, unlike Minecraft, which caches the value until a
        // change marks it dirty, so here a changed attribute range takes effect at once.
        double v = baseValue;
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.ADDITION)) v += m.m_22218_();
        double r = v;
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_BASE)) r += v * m.m_22218_();
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_TOTAL)) r *= 1.0 + m.m_22218_();
        return attribute.m_6740_(r);
    }
    /** replaceFrom */
    public void m_22102_(AttributeInstance other) {
        baseValue = other.baseValue;
        modifiers.clear(); permanent.clear();
        modifiers.putAll(other.modifiers); permanent.addAll(other.permanent);
        changed();
    }
    private void changed() { if (onDirty != null) onDirty.accept(this); }
}
