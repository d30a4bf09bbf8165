// Stand-in for Minecraft's DamageTypeTags: only what this mod calls.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Damage types are not a class here; members are whatever the damage-source host adds (e.g. type ids). */
public class DamageTypeTags {
    static final ResourceKey<Registry<Object>> DAMAGE_TYPE = ResourceKey.m_135788_(new ResourceLocation("damage_type"));
    /** IS_FALL */
    public static final TagKey<Object> f_268549_ = TagKey.m_203882_(DAMAGE_TYPE, new ResourceLocation("is_fall"));
    /** IS_FIRE */
    public static final TagKey<Object> f_268745_ = TagKey.m_203882_(DAMAGE_TYPE, new ResourceLocation("is_fire"));
}
