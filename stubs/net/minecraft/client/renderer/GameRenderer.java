// Stand-in for Minecraft's GameRenderer: the shaders screens select (none exist here).
package net.minecraft.client.renderer;

public class GameRenderer {
    public static ShaderInstance getPositionTexShader() {
        return null;
    }
}
