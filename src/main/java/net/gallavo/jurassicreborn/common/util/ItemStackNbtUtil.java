/*
 * Reads and writes an ItemStack's CUSTOM_DATA component as a plain CompoundTag. getTag and
 * getOrCreateTag return detached copies. A change reaches the stack only through setTag, or
 * through updateTag, which edits and stores in one call.
 */
package net.gallavo.jurassicreborn.common.util;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * The old per-stack tag, kept in the CUSTOM_DATA component. Tags handed out are copies: write
 * them back with setTag.
 */
public final class ItemStackNbtUtil {
    private ItemStackNbtUtil() {
    }

    @Nullable
    public static CompoundTag getTag(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // A stack without the component gives null. Otherwise copyTag returns a copy, so edits to
        // it do not reach the stack.
        return data == null ? null : data.copyTag();
    }

    public static CompoundTag getOrCreateTag(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        // The new empty tag is not attached; nothing is stored until it is passed to setTag.
        return tag == null ? new CompoundTag() : tag;
    }

    public static boolean hasTag(ItemStack stack) {
        // This tests whether the component is present, not whether it holds any keys.
        return stack.has(DataComponents.CUSTOM_DATA);
    }

    public static void setTag(ItemStack stack, CompoundTag tag) {
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static void updateTag(ItemStack stack, Consumer<CompoundTag> updater) {
        // CustomData.update copies the current data, runs the updater on the copy, and writes it
        // back, so no separate setTag is needed.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, updater);
    }
}
