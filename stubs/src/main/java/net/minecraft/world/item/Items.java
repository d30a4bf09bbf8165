// Stand-in for Minecraft's Items: only what this mod calls.
package net.minecraft.world.item;

import net.minecraftforge.registries.StandInRegistry;

public class Items {
    /**
     * Each entry is a plain Item with only stack size and durability set, while in Minecraft bread
     * is food and most others here are item subclasses with their own behaviour, among them
     * swords, shovels, potions, pearls, snowballs and flint and steel.
     */
    public static final Item AIR = reg("air", new Item(new Item.Properties()));
    public static final Item f_41834_ = reg("raw_iron", new Item(new Item.Properties()));
    public static final Item f_42413_ = reg("coal", new Item(new Item.Properties()));
    public static final Item f_42329_ = reg("paper", new Item(new Item.Properties()));
    public static final Item f_42386_ = reg("iron_shovel", new Item(new Item.Properties().m_41503_(250)));
    public static final Item f_42406_ = reg("bread", new Item(new Item.Properties()));
    public static final Item f_42409_ = reg("flint_and_steel", new Item(new Item.Properties().m_41503_(64)));
    public static final Item f_42425_ = reg("iron_sword", new Item(new Item.Properties().m_41503_(250)));
    public static final Item f_42717_ = reg("stone_sword", new Item(new Item.Properties().m_41503_(131)));
    public static final Item f_42452_ = reg("snowball", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42451_ = reg("redstone", new Item(new Item.Properties()));
    public static final Item f_42525_ = reg("glowstone_dust", new Item(new Item.Properties()));
    public static final Item f_42500_ = reg("bone", new Item(new Item.Properties()));
    public static final Item f_42583_ = reg("rotten_flesh", new Item(new Item.Properties()));
    public static final Item f_42585_ = reg("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42588_ = reg("nether_wart", new Item(new Item.Properties()));
    public static final Item f_42593_ = reg("blaze_powder", new Item(new Item.Properties()));
    public static final Item f_42589_ = reg("potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42590_ = reg("glass_bottle", new Item(new Item.Properties()));
    public static final Item f_42592_ = reg("spider_eye", new Item(new Item.Properties()));
    public static final Item f_42613_ = reg("fire_charge", new Item(new Item.Properties()));
    public static final Item f_42616_ = reg("emerald", new Item(new Item.Properties()));
    public static final Item f_42732_ = reg("arrow", new Item(new Item.Properties()));
    public static final Item f_42736_ = reg("splash_potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42749_ = reg("string", new Item(new Item.Properties()));

    public static final Item BOOK = reg("book", new Item(new Item.Properties()));
    public static final Item BREWING_STAND = reg("brewing_stand", new Item(new Item.Properties()));

    /** Forces the constants above into the item registry. */
    public static void bootstrap() {}

    private static Item reg(String path, Item item) {
        return StandInRegistry.<Item>named("item").add("minecraft:" + path, item);
    }
}
