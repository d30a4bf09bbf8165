// Stand-in for Minecraft's DamageSources: the factory the level and entities hand out.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSources() { }
    public DamageSource m_269079_(ResourceKey<DamageType> key) { return new DamageSource(key); }
    public DamageSource m_269298_(ResourceKey<DamageType> key, Entity entity) { return new DamageSource(key, entity); }
    public DamageSource m_268998_(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(key, direct, causing); }

    /**
     * Builds a new source on each call; Minecraft hands out one shared instance per fixed type.
     */
    public DamageSource m_269233_() { return m_269079_(DamageTypes.IN_FIRE); }
    public DamageSource m_269548_() { return m_269079_(DamageTypes.LIGHTNING_BOLT); }
    public DamageSource m_269387_() { return m_269079_(DamageTypes.ON_FIRE); }
    public DamageSource m_269318_() { return m_269079_(DamageTypes.LAVA); }
    public DamageSource m_269325_() { return m_269079_(DamageTypes.IN_WALL); }
    public DamageSource m_269063_() { return m_269079_(DamageTypes.f_268722_); }
    public DamageSource m_269064_() { return m_269079_(DamageTypes.STARVE); }
    public DamageSource m_268989_() { return m_269079_(DamageTypes.FALL); }
    public DamageSource m_269341_() { return m_269079_(DamageTypes.OUT_OF_WORLD); }
    public DamageSource m_269264_() { return m_269079_(DamageTypes.GENERIC); }
    public DamageSource m_287172_() { return m_269079_(DamageTypes.GENERIC_KILL); }
    public DamageSource m_269425_() { return m_269079_(DamageTypes.MAGIC); }
    public DamageSource m_269251_() { return m_269079_(DamageTypes.WITHER); }
    public DamageSource m_269483_() { return m_269079_(DamageTypes.DRY_OUT); }
    public DamageSource m_269549_() { return m_269079_(DamageTypes.FREEZE); }
    public DamageSource m_269333_(LivingEntity mob) { return m_269298_(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource m_269075_(Player player) { return m_269298_(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource m_269418_(Entity arrow, Entity owner) { return m_268998_(DamageTypes.ARROW, arrow, owner); }
    public DamageSource m_269390_(Entity projectile, Entity owner) { return m_268998_(DamageTypes.THROWN, projectile, owner); }
    /**
     * Uses FIREBALL either way; Minecraft picks the unattributed fireball type when the owner is
     * null.
     */
    public DamageSource m_269453_(Entity fireball, Entity owner) { return m_268998_(owner == null ? DamageTypes.FIREBALL : DamageTypes.FIREBALL, fireball, owner); }
    public DamageSource m_269104_(Entity direct, Entity causing) { return m_268998_(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    public DamageSource m_269374_(Entity attacker) { return m_269298_(DamageTypes.THORNS, attacker); }
    public DamageSource m_269036_(Entity direct, Entity causing) {
        return m_268998_(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
    public DamageSource m_269285_(Entity attacker) { return m_269298_(DamageTypes.SONIC_BOOM, attacker); }
    public DamageSource m_269526_(Entity skull, Entity owner) { return m_268998_(DamageTypes.WITHER_SKULL, skull, owner); }
}
