/*
 * A head-slot armor item given as proof of defeating a beast. It is built on a material whose
 * values are all zero. It stores a variant number, a beast name and a texture id for other code to
 * read through its accessors. Only the beast name appears in its tooltip.
 */
package com.solbero.tendaysend.item;

import com.solbero.tendaysend.text.ModText;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class ZodiacMaskItem extends ArmorItem {
	private final int variant;
	private final String beastName;
	private final String textureId;

	public ZodiacMaskItem(int variant, String beastName, String textureId, Properties properties) {
		// Every mask shares the single ZodiacMaskMaterial constant and the HELMET type; only the
		// three stored fields differ.
		super(ZodiacMaskMaterial.INSTANCE, Type.HELMET, properties);
		this.variant = variant;
		this.beastName = beastName;
		this.textureId = textureId;
	}

	public int variant() {
		return variant;
	}

	public String beastName() {
		return beastName;
	}

	public String textureId() {
		return textureId;
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
		// The beast name is wrapped as a component before being formatted into the trophy line.
		lines.add(ModText.component("击败“%s”的证明", ModText.component(beastName)).m_130940_(ChatFormatting.GOLD));
		lines.add(ModText.component("可装备在头部，不提供护甲值").m_130940_(ChatFormatting.GRAY));
	}
}
