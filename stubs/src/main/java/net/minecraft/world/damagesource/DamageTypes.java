// Stand-in for Minecraft's DamageTypes: the damage type keys, their DamageType values, and the tags they are in.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

public class DamageTypes {
    public static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("damage_type"));
    private static final Map<ResourceKey<DamageType>, DamageType> TYPES = new LinkedHashMap<>();

    private static ResourceKey<DamageType> key(String msgId, float exhaustion) {
        // Ids come from message ids, e.g. inFire gives in_fire, but dryout, mob, player and
        // explosion.player give dryout, mob, player and explosion_player, where Minecraft's ids
        // are dry_out, mob_attack, player_attack and player_explosion.
        String id = msgId.replaceAll("([A-Z])", "_$1").toLowerCase(java.util.Locale.ROOT).replace('.', '_');
        ResourceKey<DamageType> key = ResourceKey.m_135785_(REGISTRY, new ResourceLocation(id));
        TYPES.put(key, new DamageType(msgId, exhaustion));
        return key;
    }
    public static final ResourceKey<DamageType> IN_FIRE = key("inFire", 0.1F);
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = key("lightningBolt", 0.1F);
    public static final ResourceKey<DamageType> ON_FIRE = key("onFire", 0F);
    public static final ResourceKey<DamageType> LAVA = key("lava", 0.1F);
    public static final ResourceKey<DamageType> HOT_FLOOR = key("hotFloor", 0.1F);
    public static final ResourceKey<DamageType> IN_WALL = key("inWall", 0F);
    public static final ResourceKey<DamageType> f_268722_ = key("drown", 0F); // DROWN
    public static final ResourceKey<DamageType> STARVE = key("starve", 0F);
    public static final ResourceKey<DamageType> FALL = key("fall", 0F);
    public static final ResourceKey<DamageType> OUT_OF_WORLD = key("outOfWorld", 0F);
    public static final ResourceKey<DamageType> GENERIC = key("generic", 0F);
    public static final ResourceKey<DamageType> MAGIC = key("magic", 0F);
    public static final ResourceKey<DamageType> WITHER = key("wither", 0F);
    public static final ResourceKey<DamageType> DRY_OUT = key("dryout", 0.1F);
    public static final ResourceKey<DamageType> FREEZE = key("freeze", 0F);
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob", 0.1F);
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player", 0.1F);
    public static final ResourceKey<DamageType> ARROW = key("arrow", 0.1F);
    public static final ResourceKey<DamageType> FIREBALL = key("fireball", 0.1F);
    public static final ResourceKey<DamageType> THROWN = key("thrown", 0.1F);
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirectMagic", 0F);
    public static final ResourceKey<DamageType> THORNS = key("thorns", 0.1F);
    public static final ResourceKey<DamageType> EXPLOSION = key("explosion", 0.1F);
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = key("explosion.player", 0.1F);
    public static final ResourceKey<DamageType> SONIC_BOOM = key("sonic_boom", 0F);
    public static final ResourceKey<DamageType> WITHER_SKULL = key("witherSkull", 0.1F);
    public static final ResourceKey<DamageType> GENERIC_KILL = key("genericKill", 0F);

    static {
        // vanilla tag membership the stand-in uses (fire, fall, and the ones the damage pipeline checks)
        DamageTypeTags.f_268745_.add(IN_FIRE, ON_FIRE, LAVA, HOT_FLOOR, FIREBALL);
        // Tag contents are fixed in code here; Minecraft loads them from data pack tag files.
        DamageTypeTags.f_268549_.add(FALL);
    }
    /**
     * Also fixed here, where Minecraft uses the bypasses_armor and bypasses_invulnerability tags.
     */
    private static final java.util.Set<ResourceKey<DamageType>> BYPASSES_ARMOR = java.util.Set.of(
            ON_FIRE, IN_WALL, f_268722_, STARVE, FALL, OUT_OF_WORLD, GENERIC, MAGIC, WITHER, DRY_OUT, FREEZE, INDIRECT_MAGIC, SONIC_BOOM, GENERIC_KILL);
    private static final java.util.Set<ResourceKey<DamageType>> BYPASSES_INVULNERABILITY = java.util.Set.of(OUT_OF_WORLD, GENERIC_KILL);

    public static DamageType get(ResourceKey<DamageType> key) { return TYPES.get(key); }
    public static Map<ResourceKey<DamageType>, DamageType> all() { return java.util.Collections.unmodifiableMap(TYPES); }
    static boolean bypassesArmor(ResourceKey<DamageType> key) { return BYPASSES_ARMOR.contains(key); }
    static boolean bypassesInvulnerability(ResourceKey<DamageType> key) { return BYPASSES_INVULNERABILITY.contains(key); }
    @SuppressWarnings({"unchecked", "rawtypes"})
    static boolean inTag(TagKey<?> tag, ResourceKey<DamageType> key) { return ((TagKey) tag).contains(key); }
}
