/*
 * Lets mod code call Player's non-public setShoulderEntityLeft and setShoulderEntityRight through
 * Mixin-generated invokers, passing the CompoundTag to store for each shoulder.
 */
package net.gallavo.jurassicreborn.mixin.accessors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Player.class)
public interface PlayerShoulderAccessor {
    @Invoker("setShoulderEntityLeft")
    void jurassicreborn$setShoulderEntityLeft(CompoundTag tag);

    @Invoker("setShoulderEntityRight")
    void jurassicreborn$setShoulderEntityRight(CompoundTag tag);
}
