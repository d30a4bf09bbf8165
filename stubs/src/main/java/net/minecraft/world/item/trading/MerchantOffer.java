// Stand-in for Minecraft's MerchantOffer: only what this mod calls.
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** One trade: cost A (and optional cost B) for a result, usable maxUses times. */
public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(costA, ItemStack.f_41583_, result, 0, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = costA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    public MerchantOffer(CompoundTag tag) {
        this(ItemStack.m_41712_(tag.m_128469_("buy")), ItemStack.m_41712_(tag.m_128469_("buyB")), ItemStack.m_41712_(tag.m_128469_("sell")),
                tag.m_128451_("uses"), tag.m_128451_("maxUses"), tag.m_128451_("xp"), tag.m_128457_("priceMultiplier"));
    }

    public ItemStack m_45352_() { return baseCostA; }
    /**
     * Returns the base price unchanged, while Minecraft adjusts the count by demand, special price
     * and price multiplier.
     */
    public ItemStack m_45358_() { return baseCostA.m_41777_(); }
    public ItemStack m_45364_() { return costB; }
    public ItemStack m_45368_() { return result; }
    public ItemStack m_45370_() { return result.m_41777_(); }
    public int m_45371_() { return uses; }
    public int m_45373_() { return maxUses; }
    public int m_45379_() { return xp; }
    public void m_45374_() { uses++; }
    public void m_45372_() { uses = 0; }
    public boolean m_45380_() { return uses >= maxUses; }
    public void m_45381_() { uses = maxUses; }

    /** True when the two offered stacks pay for this trade. */
    public boolean m_45355_(ItemStack a, ItemStack b) {
        return pays(a, baseCostA) && pays(b, costB);
    }

    /**
     * Only item and count are compared; Minecraft also requires the cost stack's NBT to be present
     * on the offered stack.
     */
    private static boolean pays(ItemStack offered, ItemStack cost) {
        if (cost.m_41619_()) return offered.m_41619_();
        return offered.m_41720_() == cost.m_41720_() && offered.m_41613_() >= cost.m_41613_();
    }

    /** Takes the price from the payment stacks; false if they do not pay. */
    public boolean m_45361_(ItemStack a, ItemStack b) {
        if (!m_45355_(a, b)) return false;
        a.m_41774_(baseCostA.m_41613_());
        if (!costB.m_41619_()) b.m_41774_(costB.m_41613_());
        return true;
    }

    /**
     * Writes no "rewardExp", "specialPrice" or "demand" keys, which Minecraft's offers also save.
     */
    public CompoundTag m_45377_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("buy", baseCostA.m_41739_(new CompoundTag()));
        tag.m_128365_("buyB", costB.m_41739_(new CompoundTag()));
        tag.m_128365_("sell", result.m_41739_(new CompoundTag()));
        tag.m_128405_("uses", uses);
        tag.m_128405_("maxUses", maxUses);
        tag.m_128405_("xp", xp);
        tag.m_128350_("priceMultiplier", priceMultiplier);
        return tag;
    }
}
