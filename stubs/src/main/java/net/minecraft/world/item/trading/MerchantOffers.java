// Stand-in for Minecraft's MerchantOffers: only what this mod calls.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers() {}

    public MerchantOffers(CompoundTag tag) {
        for (Tag element : tag.m_128437_("Recipes", 10)) {
            if (element instanceof CompoundTag offer) add(new MerchantOffer(offer));
        }
    }

    public CompoundTag m_45388_() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (MerchantOffer offer : this) list.add(offer.m_45377_());
        tag.m_128365_("Recipes", list);
        return tag;
    }
}
