package net.gallavo.jurassicreborn.common.items.misc;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.gallavo.jurassicreborn.common.util.BreedableBug;

/**
 * A bug the bug crate breeds, fed with its one food.
 */
public class BugItem extends Item implements BreedableBug {
    private final Item food;

    public BugItem(Properties properties, Item food) {
        super(properties);
        this.food = food;
    }

    @Override
    public ItemStack getFood() {
        return new ItemStack(food);
    }
}
