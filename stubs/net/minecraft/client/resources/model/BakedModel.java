// Stand-in for Minecraft's BakedModel: a model ready to draw; nothing is drawn here, so it carries nothing.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
