/*
 * A single-constant armor material in which every numeric value returns zero. The armor item is
 * therefore left with only a sound, the constant Ingredient.f_43901_ and a namespaced name.
 * ZodiacMaskItem passes INSTANCE to every mask.
 */
package com.solbero.tendaysend.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

public enum ZodiacMaskMaterial implements ArmorMaterial {
	INSTANCE;

	@Override
	public int m_266425_(ArmorItem.Type slot) {
		return 0;
	}

	@Override
	public int m_7366_(ArmorItem.Type type) {
		return 0;
	}

	@Override
	public int m_6646_() {
		return 0;
	}

	@Override
	public SoundEvent m_7344_() {
		return SoundEvents.f_11678_;
	}

	@Override
	public Ingredient m_6230_() {
		return Ingredient.f_43901_;
	}

	@Override
	public String m_6082_() {
		// Namespaced material name under tendaysend_echoes.
		return "tendaysend_echoes:zodiac_mask";
	}

	@Override
	public float m_6651_() {
		return 0.0F;
	}

	@Override
	public float m_6649_() {
		return 0.0F;
	}
}
