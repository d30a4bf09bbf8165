// Stand-in for Minecraft's EntityType: builder, create(level), size, and the vanilla types this mod names or morphs into.
package net.minecraft.world.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    private static final Map<String, EntityType<?>> VANILLA = new LinkedHashMap<>();

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final int trackingRange, updateInterval;
    private String id;
    // stand-in traits for vanilla mobs created through generic classes
    private MobType mobType = MobType.f_21640_;
    private boolean aquatic;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune, int trackingRange, int updateInterval, String id) {
        this.factory = factory; this.category = category; this.dimensions = dimensions; this.fireImmune = fireImmune;
        this.trackingRange = trackingRange; this.updateInterval = updateInterval; this.id = id;
    }

    /** create: a new entity of this type in the level, or null when the type cannot be created. */
    public T m_20615_(Level level) {
        if (factory == null) return null;
        return factory.m_20721_(this, level);
    }
    public MobCategory m_20674_() { return category; }
    public EntityDimensions m_20680_() { return dimensions; }
    public float m_20678_() { return dimensions.f_20377_; }
    public float m_20679_() { return dimensions.f_20378_; }
    public boolean m_20672_() { return fireImmune; }
    public int m_20681_() { return trackingRange; }
    public int m_20682_() { return updateInterval; }
    public String m_20675_() { return "entity." + idString().replace(':', '.'); }
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }
    public String idString() { return id == null ? "minecraft:unknown" : (id.contains(":") ? id : "minecraft:" + id); }
    public void setId(String id) { this.id = id; }
    public MobType mobType() { return mobType; }
    public boolean aquatic() { return aquatic; }
    @Override public String toString() { return idString(); }

    /** The vanilla types by id ("minecraft:zombie"), for the registries to register. */
    public static Map<String, EntityType<?>> vanilla() { return Collections.unmodifiableMap(VANILLA); }

    private static <T extends Entity> EntityType<T> v(String name, EntityFactory<T> f, MobCategory c, float w, float h, AttributeSupplier attrs) {
        // Every vanilla type here gets tracking range 8 and update interval 3, whereas the game
        // sets these per type; an item entity, for one, uses 6 and 20.
        EntityType<T> type = new EntityType<>(f, c, EntityDimensions.m_20395_(w, h), false, 8, 3, "minecraft:" + name);
        VANILLA.put("minecraft:" + name, type);
        if (attrs != null) DefaultAttributes.put(type, attrs);
        return type;
    }
    private EntityType<T> fire() { return new EntityType<>(factory, category, dimensions, true, trackingRange, updateInterval, id).copyTraits(this); }
    private EntityType<T> copyTraits(EntityType<T> from) { mobType = from.mobType; aquatic = from.aquatic; return this; }
    private EntityType<T> undead() { mobType = MobType.f_21641_; return this; }
    private EntityType<T> arthropod() { mobType = MobType.f_21642_; return this; }
    private EntityType<T> illager() { mobType = MobType.f_21643_; return this; }
    private EntityType<T> water() { mobType = MobType.f_21644_; aquatic = true; return this; }
    private static <T extends Entity> EntityType<T> reg(EntityType<T> type) {
        // re-register after trait changes that created a new instance
        AttributeSupplier a = null;
        for (Map.Entry<String, EntityType<?>> e : VANILLA.entrySet()) if (e.getKey().equals(type.idString())) { a = DefaultAttributes.m_22297_(e.getValue()); }
        VANILLA.put(type.idString(), type);
        if (a != null) DefaultAttributes.put(type, a);
        return type;
    }

    private static AttributeSupplier hostile(double health, double speed, double attack, double follow) {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, health).m_22268_(Attributes.f_22279_, speed)
                .m_22268_(Attributes.f_22281_, attack).m_22268_(Attributes.f_22277_, follow).m_22265_();
    }
    private static AttributeSupplier creature(double health, double speed) {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, health).m_22268_(Attributes.f_22279_, speed).m_22265_();
    }
    private static AttributeSupplier living() { return LivingEntity.m_21183_().m_22265_(); }

    // ---- vanilla types named by the mod (ids chosen from how the mod uses them) ----
    public static final EntityType<IronGolem> f_20460_ = v("iron_golem", IronGolem::new, MobCategory.MISC, 1.4F, 2.7F,
            Mob.m_21552_().m_22268_(Attributes.f_22276_, 100).m_22268_(Attributes.f_22279_, 0.25).m_22268_(Attributes.f_22278_, 1.0).m_22268_(Attributes.f_22281_, 15).m_22265_());
    public static final EntityType<LightningBolt> f_20465_ = v("lightning_bolt", LightningBolt::new, MobCategory.MISC, 0F, 0F, null);
    /**
     * Vex and the other types built on Monster, FlyingMob, AbstractFish or Squid create that
     * shared class, not the game's own class for each mob, so that mob's AI and methods are
     * absent.
     */
    public static final EntityType<Monster> f_20491_ = v("vex", Monster::new, MobCategory.MONSTER, 0.4F, 0.8F, hostile(14, 0.7, 4, 16));
    public static final EntityType<Monster> f_20493_ = reg(v("vindicator", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, hostile(24, 0.35, 5, 12)).illager());
    public static final EntityType<WitherSkeleton> f_20497_ = reg(v("wither_skeleton", WitherSkeleton::new, MobCategory.MONSTER, 0.7F, 2.4F, WitherSkeleton.m_32166_().m_22265_()).undead().fire());
    public static final EntityType<Zombie> f_20501_ = reg(v("zombie", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, Zombie.m_34328_().m_22265_()).undead());
    public static final EntityType<Monster> f_20513_ = reg(v("pillager", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, hostile(24, 0.35, 5, 32)).illager());
    public static final EntityType<Monster> f_20551_ = reg(v("blaze", Monster::new, MobCategory.MONSTER, 0.6F, 1.8F, hostile(20, 0.23, 6, 48)).fire());
    public static final EntityType<Cow> f_20557_ = v("cow", Cow::new, MobCategory.CREATURE, 0.9F, 1.4F, creature(10, 0.2));
    public static final EntityType<PathfinderMob> f_217014_ = v("allay", PathfinderMob::new, MobCategory.CREATURE, 0.35F, 0.6F, creature(20, 0.1));

    // ---- other vanilla types the host creates or the mod morphs into ----
    public static final EntityType<Player> PLAYER = v("player", null, MobCategory.MISC, 0.6F, 1.8F, Player.m_36340_().m_22265_());
    public static final EntityType<ItemEntity> ITEM = v("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, null);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = v("falling_block", FallingBlockEntity::new, MobCategory.MISC, 0.98F, 0.98F, null);
    public static final EntityType<Arrow> ARROW = v("arrow", Arrow::new, MobCategory.MISC, 0.5F, 0.5F, null);
    public static final EntityType<Snowball> SNOWBALL = v("snowball", Snowball::new, MobCategory.MISC, 0.25F, 0.25F, null);
    public static final EntityType<ThrownPotion> POTION = v("potion", ThrownPotion::new, MobCategory.MISC, 0.25F, 0.25F, null);
    public static final EntityType<LargeFireball> FIREBALL = v("fireball", LargeFireball::new, MobCategory.MISC, 1F, 1F, null);
    public static final EntityType<SmallFireball> SMALL_FIREBALL = v("small_fireball", SmallFireball::new, MobCategory.MISC, 0.3125F, 0.3125F, null);
    public static final EntityType<DragonFireball> DRAGON_FIREBALL = v("dragon_fireball", DragonFireball::new, MobCategory.MISC, 1F, 1F, null);
    public static final EntityType<WitherSkull> WITHER_SKULL = v("wither_skull", WitherSkull::new, MobCategory.MISC, 0.3125F, 0.3125F, null);
    public static final EntityType<ShulkerBullet> SHULKER_BULLET = v("shulker_bullet", ShulkerBullet::new, MobCategory.MISC, 0.3125F, 0.3125F, null);
    public static final EntityType<EvokerFangs> EVOKER_FANGS = v("evoker_fangs", EvokerFangs::new, MobCategory.MISC, 0.5F, 0.8F, null);

    public static final EntityType<Bat> BAT = v("bat", Bat::new, MobCategory.AMBIENT, 0.5F, 0.9F, creature(6, 0.1));
    public static final EntityType<Bee> BEE = reg(v("bee", Bee::new, MobCategory.CREATURE, 0.7F, 0.6F, creature(10, 0.3)).arthropod());
    public static final EntityType<Parrot> PARROT = v("parrot", Parrot::new, MobCategory.CREATURE, 0.5F, 0.9F, creature(6, 0.2));
    /**
     * Cat, ocelot, chicken, pig, sheep, snow golem and villager each create a bare PathfinderMob
     * rather than the game's class for that mob.
     */
    public static final EntityType<PathfinderMob> CAT = v("cat", PathfinderMob::new, MobCategory.CREATURE, 0.6F, 0.7F, creature(10, 0.3));
    public static final EntityType<PathfinderMob> OCELOT = v("ocelot", PathfinderMob::new, MobCategory.CREATURE, 0.6F, 0.7F, creature(10, 0.3));
    public static final EntityType<PathfinderMob> CHICKEN = v("chicken", PathfinderMob::new, MobCategory.CREATURE, 0.4F, 0.7F, creature(4, 0.25));
    public static final EntityType<PathfinderMob> PIG = v("pig", PathfinderMob::new, MobCategory.CREATURE, 0.9F, 0.9F, creature(10, 0.25));
    public static final EntityType<PathfinderMob> SHEEP = v("sheep", PathfinderMob::new, MobCategory.CREATURE, 0.9F, 1.3F, creature(8, 0.23));
    public static final EntityType<PathfinderMob> SNOW_GOLEM = v("snow_golem", PathfinderMob::new, MobCategory.MISC, 0.7F, 1.9F, creature(4, 0.2));
    public static final EntityType<PathfinderMob> VILLAGER = v("villager", PathfinderMob::new, MobCategory.MISC, 0.6F, 1.95F, creature(20, 0.5));
    public static final EntityType<Squid> SQUID = reg(v("squid", Squid::new, MobCategory.WATER_CREATURE, 0.8F, 0.8F, creature(10, 0.7)).water());
    public static final EntityType<Squid> GLOW_SQUID = reg(v("glow_squid", Squid::new, MobCategory.UNDERGROUND_WATER_CREATURE, 0.8F, 0.8F, creature(10, 0.7)).water());
    public static final EntityType<AbstractFish> COD = reg(v("cod", AbstractFish::new, MobCategory.WATER_AMBIENT, 0.5F, 0.3F, creature(3, 0.7)).water());
    public static final EntityType<AbstractFish> SALMON = reg(v("salmon", AbstractFish::new, MobCategory.WATER_AMBIENT, 0.7F, 0.4F, creature(3, 0.7)).water());
    public static final EntityType<AbstractFish> PUFFERFISH = reg(v("pufferfish", AbstractFish::new, MobCategory.WATER_AMBIENT, 0.7F, 0.7F, creature(3, 0.7)).water());
    public static final EntityType<AbstractFish> TROPICAL_FISH = reg(v("tropical_fish", AbstractFish::new, MobCategory.WATER_AMBIENT, 0.5F, 0.4F, creature(3, 0.7)).water());
    public static final EntityType<Monster> CREEPER = v("creeper", Monster::new, MobCategory.MONSTER, 0.6F, 1.7F, hostile(20, 0.25, 2, 16));
    public static final EntityType<Monster> SKELETON = reg(v("skeleton", Monster::new, MobCategory.MONSTER, 0.6F, 1.99F, WitherSkeleton.m_32166_().m_22265_()).undead());
    public static final EntityType<Monster> STRAY = reg(v("stray", Monster::new, MobCategory.MONSTER, 0.6F, 1.99F, WitherSkeleton.m_32166_().m_22265_()).undead());
    public static final EntityType<Zombie> HUSK = reg(v("husk", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, Zombie.m_34328_().m_22265_()).undead());
    public static final EntityType<Zombie> DROWNED = reg(v("drowned", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, Zombie.m_34328_().m_22265_()).undead());
    public static final EntityType<Spider> SPIDER = reg(v("spider", Spider::new, MobCategory.MONSTER, 1.4F, 0.9F, hostile(16, 0.3, 2, 16)).arthropod());
    public static final EntityType<Spider> CAVE_SPIDER = reg(v("cave_spider", Spider::new, MobCategory.MONSTER, 0.7F, 0.5F, hostile(12, 0.3, 2, 16)).arthropod());
    public static final EntityType<Monster> ENDERMAN = v("enderman", Monster::new, MobCategory.MONSTER, 0.6F, 2.9F, hostile(40, 0.3, 7, 64));
    public static final EntityType<Monster> EVOKER = reg(v("evoker", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, hostile(24, 0.5, 2, 12)).illager());
    public static final EntityType<Monster> WITCH = v("witch", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, hostile(26, 0.25, 2, 16));
    public static final EntityType<Monster> GUARDIAN = reg(v("guardian", Monster::new, MobCategory.MONSTER, 0.85F, 0.85F, hostile(30, 0.5, 6, 16)).water());
    public static final EntityType<Monster> ELDER_GUARDIAN = reg(v("elder_guardian", Monster::new, MobCategory.MONSTER, 1.9975F, 1.9975F, hostile(80, 0.3, 8, 16)).water());
    public static final EntityType<Monster> SHULKER = v("shulker", Monster::new, MobCategory.MONSTER, 1F, 1F, hostile(30, 0, 2, 16));
    public static final EntityType<Monster> WARDEN = reg(v("warden", Monster::new, MobCategory.MONSTER, 0.9F, 2.9F, hostile(500, 0.3, 30, 24)).fire());
    public static final EntityType<Monster> SILVERFISH = reg(v("silverfish", Monster::new, MobCategory.MONSTER, 0.4F, 0.3F, hostile(8, 0.25, 1, 16)).arthropod());
    public static final EntityType<Monster> ENDERMITE = reg(v("endermite", Monster::new, MobCategory.MONSTER, 0.4F, 0.3F, hostile(8, 0.25, 2, 16)).arthropod());
    public static final EntityType<FlyingMob> GHAST = reg(v("ghast", FlyingMob::new, MobCategory.MONSTER, 4F, 4F, hostile(10, 0.7, 2, 100)).fire());
    public static final EntityType<FlyingMob> PHANTOM = reg(v("phantom", FlyingMob::new, MobCategory.MONSTER, 0.9F, 0.5F, hostile(20, 0.7, 2, 16)).undead());
    public static final EntityType<EnderDragon> ENDER_DRAGON = reg(v("ender_dragon", EnderDragon::new, MobCategory.MONSTER, 16F, 8F,
            Mob.m_21552_().m_22268_(Attributes.f_22276_, 200).m_22265_()).fire());
    public static final EntityType<WitherBoss> WITHER = reg(v("wither", WitherBoss::new, MobCategory.MONSTER, 0.9F, 3.5F,
            Monster.m_33035_().m_22268_(Attributes.f_22276_, 300).m_22268_(Attributes.f_22279_, 0.6).m_22268_(Attributes.f_22277_, 40).m_22268_(Attributes.f_22284_, 4).m_22265_()).undead().fire());

    static {
        // vanilla types go into the entity type registry; the attribute event is posted after the registry phase
        for (Map.Entry<String, EntityType<?>> e : VANILLA.entrySet())
            net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.register(new net.minecraft.resources.ResourceLocation(e.getKey()), e.getValue());
        net.minecraftforge.fml.StandInLoader.AFTER_REGISTRIES.add(net.minecraftforge.event.entity.EntityAttributeCreationEvent::new);
    }
    public static net.minecraft.resources.ResourceLocation m_20613_(EntityType<?> type) { return net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(type); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean fireImmune;
        private int trackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>((t, l) -> null, category); }
        public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.m_20395_(width, height); return this; }
        public Builder<T> m_20719_() { fireImmune = true; return this; }
        public Builder<T> m_20702_(int range) { trackingRange = range; return this; }
        public Builder<T> m_20717_(int interval) { updateInterval = interval; return this; }
        /**
         * Returns the builder unchanged; the setting this call makes on the game's builder is not
         * kept, so the built type does not carry it.
         */
        public Builder<T> m_20698_() { return this; }
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, dimensions, fireImmune, trackingRange, updateInterval, id);
        }
    }
}
