// Stand-in for Minecraft's ItemDisplayContext: where an item is shown (which model transform it takes).
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE,
    GUI,
    GROUND,
    FIXED
}
