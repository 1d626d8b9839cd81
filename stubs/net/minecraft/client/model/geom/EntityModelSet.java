// Stand-in for Minecraft's EntityModelSet: the client's baked entity model layers (nothing is baked here, so it holds nothing).
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
