/*
 * Gives mod code the private list that backs a NonNullList, typed as a wildcard List.
 */
package net.gallavo.jurassicreborn.mixin.accessors;

import java.util.List;

import net.minecraft.core.NonNullList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(NonNullList.class)
public interface NonNullListAccessor {
    @Accessor("list")
    List<?> getList();
}
