// Stand-in for Minecraft's TextureAtlasSprite: one image on a texture atlas (no images are loaded here).
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
