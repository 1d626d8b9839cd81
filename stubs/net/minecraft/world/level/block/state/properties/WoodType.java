// Stand-in for Minecraft's WoodType: a named wood set; only its name is kept.
package net.minecraft.world.level.block.state.properties;

public record WoodType(String name) {
    public static final WoodType OAK = new WoodType("oak");
}
