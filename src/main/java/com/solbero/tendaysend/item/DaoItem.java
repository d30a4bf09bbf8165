/*
 * A plain item with no behaviour of its own; the constructor only forwards its properties.
 */
package com.solbero.tendaysend.item;

import net.minecraft.world.item.Item;

/** 道：终焉之地的货币，原住民以此出售回响眼球。 */
public final class DaoItem extends Item {
	public DaoItem(Properties properties) {
		super(properties);
	}
}
