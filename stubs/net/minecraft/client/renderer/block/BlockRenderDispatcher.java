// Stand-in for Minecraft's BlockRenderDispatcher: the client's block model renderer.
package net.minecraft.client.renderer.block;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    /** No block model files are loaded here, so every state has the missing model. */
    public BakedModel getBlockModel(BlockState state) {
        return Minecraft.getInstance().getModelManager().getMissingModel();
    }

    public ModelBlockRenderer getModelRenderer() {
        return modelRenderer;
    }
}
