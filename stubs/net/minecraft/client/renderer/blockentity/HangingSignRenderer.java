// Stand-in for Minecraft's HangingSignRenderer: draws a hanging sign with its text; drawing is dropped here.
package net.minecraft.client.renderer.blockentity;

public class HangingSignRenderer extends SignRenderer {
    public HangingSignRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }
}
