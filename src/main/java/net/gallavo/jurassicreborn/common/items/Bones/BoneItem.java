/*
 * An item for one bone shape tied to a bone group. Its display name comes from a translation
 * template with the group owner's name substituted. Grinding always turns it into bone meal.
 */
package net.gallavo.jurassicreborn.common.items.Bones;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Bone;
import net.gallavo.jurassicreborn.common.util.api.GrindableItem;

import org.jetbrains.annotations.NotNull;

/**
 * A bone of one shape, belonging to a BoneGroup whose owner supplies the dinosaur name. The fossil
 * grinder grinds it into bone meal.
 */
public class BoneItem extends Item implements GrindableItem {
    private final Bone.BoneGroup groupOwner;
    private final Bone shape;

    public BoneItem(Properties pProperties, Bone member, Bone.BoneGroup groupOwner) {
        super(pProperties);
        this.groupOwner = groupOwner;
        this.shape = member;
    }

    @Override
    public @NotNull Component getName(@NotNull ItemStack pStack) {
        // The key joins the shape's text form into one string and is resolved at once. {dino} is
        // replaced in the resolved text, so the returned literal carries no translation key.
        MutableComponent template = Component.translatable("item." + shape + "name");
        String replaced = template.getString().replace("{dino}", this.groupOwner.getOwner().getName());
        return Component.literal(replaced);
    }

    @Override
    public boolean isGrindable(ItemStack stack) {
        return true;
    }

    @Override
    public ItemStack getGroundItem(ItemStack stack, RandomSource random) {
        // One bone meal per bone, whatever the stack or random source.
        return new ItemStack(Items.BONE_MEAL);
    }

    public Bone getShape() {
        return shape;
    }

    public Bone.BoneGroup getOwner() {
        return groupOwner;
    }
}
