// Stand-in for Minecraft's CustomModelData: the number an item model's overrides pick a model by.
package net.minecraft.world.item.component;

public record CustomModelData(int value) {
}
