// Stand-in for Minecraft's DamageSource: a damage type with its causing and direct entities.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final ResourceKey<DamageType> key;
    private final Entity causingEntity;
    private final Entity directEntity;
    private final Vec3 damageSourcePosition;

    public DamageSource(ResourceKey<DamageType> key, Entity direct, Entity causing, Vec3 pos) {
        this.key = key; this.directEntity = direct; this.causingEntity = causing; this.damageSourcePosition = pos;
    }
    public DamageSource(ResourceKey<DamageType> key, Entity direct, Entity causing) { this(key, direct, causing, null); }
    public DamageSource(ResourceKey<DamageType> key, Entity entity) { this(key, entity, entity); }
    public DamageSource(ResourceKey<DamageType> key) { this(key, null, null); }

    public Entity m_7639_() { return causingEntity; }
    public Entity m_7640_() { return directEntity; }
    public Vec3 m_7270_() {
        if (damageSourcePosition != null) return damageSourcePosition;
        return directEntity != null ? directEntity.m_20182_() : null;
    }
    public ResourceKey<DamageType> typeKey() { return key; }
    public DamageType m_269415_() { return DamageTypes.get(key); }
    public String m_19385_() { DamageType t = m_269415_(); return t == null ? key.m_135782_().m_135815_() : t.f_268677_(); }
    public float m_19377_() { DamageType t = m_269415_(); return t == null ? 0F : t.f_268458_(); }
    /** is(TagKey) */
    public boolean m_269533_(TagKey<?> tag) { return DamageTypes.inTag(tag, key); }
    /** is(ResourceKey) */
    public boolean m_276093_(ResourceKey<DamageType> other) { return key.equals(other) || key.m_135782_().equals(other.m_135782_()); }
    /**
     * Minecraft tests only causing != direct, so a null causing entity with a direct entity is
     * indirect there, not here.
     */
    public boolean m_7986_() { return causingEntity != null && causingEntity != directEntity; }
    public boolean m_19378_() { return DamageTypes.bypassesArmor(key); }
    public boolean bypassesInvulnerability() { return DamageTypes.bypassesInvulnerability(key); }
    public boolean m_269014_() { return causingEntity instanceof net.minecraft.world.entity.player.Player p && p.m_150110_().f_35937_; }
    /**
     * Appends .player whenever a causing entity exists; Minecraft then uses the plain key plus the
     * attacker's name, keeping .player for a victim's kill credit.
     */
    public Component m_6157_(LivingEntity victim) {
        String base = "death.attack." + m_19385_();
        return causingEntity == null ? Component.m_237110_(base, victim.m_5446_())
                : Component.m_237110_(base + ".player", victim.m_5446_(), causingEntity.m_5446_());
    }
    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
