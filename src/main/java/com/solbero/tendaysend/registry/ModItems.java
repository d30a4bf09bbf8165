/*
 * Declares the mod's items in the "tendaysend_echoes" namespace through a Forge DeferredRegister.
 * Each public field holds a RegistryObject whose supplier builds the item only when the item
 * registry is populated, so static initialization just queues names and factories. Plain items,
 * custom item classes and BlockItems wrapping ModBlocks entries are mixed together. Two lists are
 * built by streaming DivineBeast values, and every mask goes through the private mask helper so
 * all masks share one set of properties.
 */
package com.solbero.tendaysend.registry;

import com.solbero.tendaysend.echo.DivineBeast;
import com.solbero.tendaysend.item.BloodEnhancerItem;
import com.solbero.tendaysend.item.BloodItem;
import com.solbero.tendaysend.item.ConsciousnessInjectorItem;
import com.solbero.tendaysend.item.ConsciousnessOverloaderItem;
import com.solbero.tendaysend.item.DaoItem;
import com.solbero.tendaysend.item.DivineEyeItem;
import com.solbero.tendaysend.item.EchoEyeItem;
import com.solbero.tendaysend.item.EndLandScalpelItem;
import com.solbero.tendaysend.item.EyeBagItem;
import com.solbero.tendaysend.item.PebbleItem;
import com.solbero.tendaysend.item.TerminusGuideItem;
import com.solbero.tendaysend.item.ZodiacMaskItem;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    /**
     * Every entry below is queued on this one register, so registry names must be unique within
     * it. Static fields initialize top to bottom, which fixes the order entries are queued.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "tendaysend_echoes");

    public static final RegistryObject<Item> TERMINUS_EYE = ITEMS.register("terminus_eye", () -> new Item(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> AZURE_TRAIN_KEY = ITEMS.register("azure_train_key", () -> new Item(new Item.Properties().m_41487_(1).m_41486_()));
    /**
     * The supplier defers ModBlocks.TRAIN_GATE.get() until item registration, when Forge has
     * already filled the block registry. Calling get() during class initialization would fail
     * because the RegistryObject is not bound yet.
     */
    public static final RegistryObject<Item> TRAIN_GATE = ITEMS.register("train_gate", () -> new BlockItem(ModBlocks.TRAIN_GATE.get(), new Item.Properties()));
    public static final RegistryObject<Item> ECHO_EYE = ITEMS.register("echo_eye", () -> new EchoEyeItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> DAO = ITEMS.register("dao", () -> new DaoItem(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> DIVINE_CORE = ITEMS.register("divine_core",
            () -> new Item(new Item.Properties().m_41487_(16).m_41486_().m_41497_(Rarity.EPIC)));
    /**
     * Builds one eye item per DivineBeast constant, in declaration order, named id + "_eye" (a
     * beast with id "x" yields "x_eye"). DivineEyeItem receives the beast itself rather than a
     * Properties object.
     */
    public static final List<RegistryObject<Item>> DIVINE_EYES = Arrays.stream(DivineBeast.values())
            .map(beast -> ITEMS.<Item>register(beast.id + "_eye", () -> new DivineEyeItem(beast))).toList();

    public static final RegistryObject<Item> PEBBLE = ITEMS.register("pebble", () -> new PebbleItem(new Item.Properties().m_41487_(64)));

    /**
     * Enhancer and restorer are the same ConsciousnessInjectorItem class. They differ only in the
     * boolean (true here, false for the restorer) and in the argument to m_41487_ (1 versus 64).
     */
    public static final RegistryObject<Item> CONSCIOUSNESS_ENHANCER = ITEMS.register("consciousness_enhancer",
            () -> new ConsciousnessInjectorItem(new Item.Properties().m_41487_(1), true));
    public static final RegistryObject<Item> CONSCIOUSNESS_RESTORER = ITEMS.register("consciousness_restorer",
            () -> new ConsciousnessInjectorItem(new Item.Properties().m_41487_(64), false));
    public static final RegistryObject<Item> CONSCIOUSNESS_OVERLOADER = ITEMS.register("consciousness_overloader",
            () -> new ConsciousnessOverloaderItem(new Item.Properties().m_41487_(16).m_41497_(Rarity.RARE)));
    /**
     * This is the only item here that also calls m_41503_, passing 128.
     */
    public static final RegistryObject<Item> END_LAND_SCALPEL = ITEMS.register("end_land_scalpel",
            () -> new EndLandScalpelItem(new Item.Properties().m_41487_(1).m_41503_(128)));

    public static final RegistryObject<Item> EYE_BAG = ITEMS.register("eye_bag", () -> new EyeBagItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> TERMINUS_GUIDE = ITEMS.register("terminus_guide", () -> new TerminusGuideItem(new Item.Properties().m_41487_(1)));
    /**
     * Same class as TERMINUS_GUIDE; the extra true argument is the only difference between the
     * two.
     */
    public static final RegistryObject<Item> TERMINUS_FLOW_GUIDE = ITEMS.register("terminus_flow_guide", () -> new TerminusGuideItem(new Item.Properties().m_41487_(1), true));

    public static final RegistryObject<Item> TERMINUS_CORE_FRAGMENT = ITEMS.register("terminus_core_fragment", () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> TERMINUS_CORE = ITEMS.register("terminus_core", () -> new Item(new Item.Properties().m_41487_(16).m_41486_()));

    // ── 鲜血系 ────────────────────────────────────────────────────────
    public static final RegistryObject<Item> BLOOD = ITEMS.register("blood", () -> new BloodItem(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> REFINED_BLOOD = ITEMS.register("refined_blood", () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> CONCENTRATED_REFINED_BLOOD = ITEMS.register("concentrated_refined_blood",
            () -> new Item(new Item.Properties().m_41487_(64).m_41486_()));
    /**
     * The two enhancers are one class told apart by the leading int, 1 or 2, and the second also
     * adds m_41486_.
     */
    public static final RegistryObject<Item> BLOOD_ENHANCER = ITEMS.register("blood_enhancer",
            () -> new BloodEnhancerItem(1, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> BLOOD_ENHANCER_II = ITEMS.register("blood_enhancer_ii",
            () -> new BloodEnhancerItem(2, new Item.Properties().m_41487_(1).m_41486_()));

    // 面具
    public static final List<RegistryObject<Item>> DIVINE_MASKS = Arrays.stream(DivineBeast.values())
            .map(beast -> mask(beast.id + "_mask", 12 + beast.ordinal(), beast.title, beast.id)).toList();
    /**
     * Zodiac masks take variants 0 to 11. The divine beast masks above start at 12 + ordinal, so
     * the first beast gets 12 and the second 13, keeping every variant distinct. Those masks are
     * queued before these, and a beast id such as "rat" would repeat the name "rat_mask", so beast
     * ids must not collide with these twelve.
     */
    public static final RegistryObject<Item> RAT_MASK   = mask("rat_mask",    0, "天鼠", "rat");
    public static final RegistryObject<Item> OX_MASK    = mask("ox_mask",     1, "天牛", "ox");
    public static final RegistryObject<Item> TIGER_MASK = mask("tiger_mask",  2, "天虎", "tiger");
    public static final RegistryObject<Item> RABBIT_MASK  = mask("rabbit_mask",   3, "天兔", "rabbit");
    public static final RegistryObject<Item> DRAGON_MASK  = mask("dragon_mask",   4, "天龙", "dragon");
    public static final RegistryObject<Item> SNAKE_MASK   = mask("snake_mask",    5, "天蛇", "snake");
    public static final RegistryObject<Item> HORSE_MASK   = mask("horse_mask",    6, "天马", "horse");
    public static final RegistryObject<Item> GOAT_MASK    = mask("goat_mask",     7, "天羊", "goat");
    public static final RegistryObject<Item> MONKEY_MASK  = mask("monkey_mask",   8, "天猴", "monkey");
    public static final RegistryObject<Item> ROOSTER_MASK = mask("rooster_mask",  9, "天鸡", "rooster");
    public static final RegistryObject<Item> DOG_MASK     = mask("dog_mask",     10, "天狗", "dog");
    public static final RegistryObject<Item> PIG_MASK     = mask("pig_mask",     11, "天猪", "pig");
    /**
     * Listed in variant order, so ZODIAC_MASKS.get(n) is the mask with variant n, from RAT_MASK at
     * 0 to PIG_MASK at 11. Reordering either the list or the variants breaks that correspondence.
     */
    public static final List<RegistryObject<Item>> ZODIAC_MASKS = List.of(
            RAT_MASK, OX_MASK, TIGER_MASK, RABBIT_MASK, DRAGON_MASK, SNAKE_MASK,
            HORSE_MASK, GOAT_MASK, MONKEY_MASK, ROOSTER_MASK, DOG_MASK, PIG_MASK);

    /**
     * Block items for ModBlocks entries, each with default Properties. Every registry name equals
     * the lower-cased ModBlocks field name, and the same deferred get() rule as TRAIN_GATE
     * applies.
     */
    public static final RegistryObject<Item> ROTTEN_SOIL = ITEMS.register("rotten_soil", () -> new BlockItem(ModBlocks.ROTTEN_SOIL.get(), new Item.Properties()));
    public static final RegistryObject<Item> FLESH_FLOWER = ITEMS.register("flesh_flower", () -> new BlockItem(ModBlocks.FLESH_FLOWER.get(), new Item.Properties()));
    public static final RegistryObject<Item> CRIMSON_PLANKS = ITEMS.register("crimson_planks", () -> new BlockItem(ModBlocks.CRIMSON_PLANKS.get(), new Item.Properties()));
    public static final RegistryObject<Item> CRIMSON_LOG = ITEMS.register("crimson_log", () -> new BlockItem(ModBlocks.CRIMSON_LOG.get(), new Item.Properties()));
    public static final RegistryObject<Item> CRIMSON_LEAVES = ITEMS.register("crimson_leaves", () -> new BlockItem(ModBlocks.CRIMSON_LEAVES.get(), new Item.Properties()));
    public static final RegistryObject<Item> GIANT_CLOCK = ITEMS.register("giant_clock", () -> new BlockItem(ModBlocks.GIANT_CLOCK.get(), new Item.Properties()));
    public static final RegistryObject<Item> ECHO_DISPLAY = ITEMS.register("echo_display", () -> new BlockItem(ModBlocks.ECHO_DISPLAY.get(), new Item.Properties()));
    public static final RegistryObject<Item> ECHO_ALTAR    = ITEMS.register("echo_altar",    () -> new BlockItem(ModBlocks.ECHO_ALTAR.get(),    new Item.Properties()));
    public static final RegistryObject<Item> RITUAL_TABLE  = ITEMS.register("ritual_table",  () -> new BlockItem(ModBlocks.RITUAL_TABLE.get(),  new Item.Properties()));

    /**
     * The class holds only static registrations, so it is never instantiated.
     */
    private ModItems() {}

    /**
     * Shared factory for all masks: each one gets m_41487_(1) plus m_41486_. The supplier captures
     * variant, beastName and textureId and passes them unchanged to ZodiacMaskItem at registration
     * time.
     */
    private static RegistryObject<Item> mask(String id, int variant, String beastName, String textureId) {
        return ITEMS.register(id, () -> new ZodiacMaskItem(variant, beastName, textureId,
                new Item.Properties().m_41487_(1).m_41486_()));
    }
}
