// Stand-in for Minecraft's SoundEvents: only what this mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.StandInRegistry;

/**
 * Declares only these eighteen sounds, all variable-range with a 16-block base. Minecraft's
 * SoundEvents declares hundreds, so any other sound a caller reaches for is absent in this stub.
 */
public class SoundEvents {
    public static final SoundEvent f_11678_ = reg("item.armor.equip_generic");
    public static final SoundEvent f_11692_ = reg("block.beacon.activate");
    public static final SoundEvent f_11699_ = reg("block.bell.use");
    public static final SoundEvent f_11736_ = reg("block.beacon.power_select");
    public static final SoundEvent f_11772_ = reg("block.brewing_stand.brew");
    public static final SoundEvent f_11837_ = reg("entity.creeper.primed");
    public static final SoundEvent f_11874_ = reg("entity.ender_dragon.growl");
    public static final SoundEvent f_11911_ = reg("entity.generic.drink");
    public static final SoundEvent f_11913_ = reg("entity.generic.explode");
    public static final SoundEvent f_12001_ = reg("entity.guardian.attack");
    public static final SoundEvent f_12288_ = reg("block.portal.trigger");
    public static final SoundEvent f_12376_ = reg("block.respawn_anchor.charge");
    public static final SoundEvent f_12509_ = reg("entity.villager.yes");
    public static final SoundEvent f_12513_ = reg("entity.wither.spawn");
    public static final SoundEvent f_12563_ = reg("entity.wither.ambient");
    public static final SoundEvent f_215740_ = reg("block.sculk.spread");
    public static final SoundEvent f_215769_ = reg("entity.warden.roar");
    public static final SoundEvent f_215771_ = reg("entity.warden.sonic_boom");

    private static SoundEvent reg(String path) {
        return StandInRegistry.<SoundEvent>named("sound_event").add("minecraft:" + path, SoundEvent.m_262824_(new ResourceLocation("minecraft", path)));
    }
}
