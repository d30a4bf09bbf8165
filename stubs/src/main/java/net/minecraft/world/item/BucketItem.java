// Stand-in for Minecraft's BucketItem: only what this mod calls.
package net.minecraft.world.item;

/** Buckets are only told apart by type here (TrainRules refuses them); they pour nothing. */
public class BucketItem extends Item {
    public BucketItem(Properties properties) { super(properties); }
}
