// Stand-in for Minecraft's ShaderInstance: a GPU shader program (none exist here).
package net.minecraft.client.renderer;

public class ShaderInstance {
}
