/*
 * Checks that the fossil grinder, egg processor and feeder can each be drawn through their
 * registered block entity renderers. The test places the three blocks side by side in the shared
 * level and fills the grinder's slot 3 and the processor's egg slot. It then asserts that the
 * render hooks report those stacks. Each render call passes if no exception is thrown, and the
 * grinder's renderer is also checked by class.
 */
package net.gallavo.jurassicreborn.client.render.block;

import static net.gallavo.jurassicreborn.Helpers.render;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.blocks.entities.Embryoncis.EggProcessor.EggProcessorBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.grinder.FossilGrinderBlockEntity;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;

class FossilMachineRenderersTest {
    /**
     * The loader and its level are shared across test classes, so positions are chosen apart from
     * those other tests use.
     */
    static final StandInLoader HOST = StandInLoader.get();
    static final ServerLevel LEVEL = HOST.level();

    @Test
    void grinderEggProcessorAndFeederDrawWhatTheyHold() {
        // setBlockAndUpdate creates each block's block entity, which the casts below depend on.
        LEVEL.setBlockAndUpdate(new BlockPos(6300, 64, 0), ModBlocks.FOSSIL_GRINDER.get().defaultBlockState());
        LEVEL.setBlockAndUpdate(new BlockPos(6301, 64, 0), ModBlocks.EGG_PROCESSOR.get().defaultBlockState());
        LEVEL.setBlockAndUpdate(new BlockPos(6302, 64, 0), ModBlocks.FEEDER.get().defaultBlockState());
        FossilGrinderBlockEntity grinder = (FossilGrinderBlockEntity) LEVEL.getBlockEntity(new BlockPos(6300, 64, 0));
        // The grinder's renderable input is taken from slot 3, so filling that slot should make
        // the grinder show it.
        grinder.getItemHandler().setStackInSlot(3, new ItemStack(ModBlocks.ALLOSAURUS_FOSSIL.get().asItem()));
        assertTrue(ItemStack.isSameItem(grinder.getItemHandler().getStackInSlot(3), grinder.getRenderableInput()));
        EggProcessorBlockEntity processor = (EggProcessorBlockEntity) LEVEL.getBlockEntity(new BlockPos(6301, 64, 0));
        // An encased Allosaurus fossil in the egg slot should make hasRenderableEgg true.
        processor.getItemHandler().setStackInSlot(EggProcessorBlockEntity.EGG_SLOT,
                new ItemStack(ModBlocks.ENCASED_FOSSILS.get(DinosaurHandler.ALLOSAURUS).get().asItem()));
        assertTrue(processor.hasRenderableEgg());

        // This draws through the dispatcher's registered renderer; the test passes if it does not
        // throw.
        render(grinder.getBlockPos());
        assertInstanceOf(FossilGrinderRenderer.class, Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(grinder));
        render(processor.getBlockPos());
        // The feeder gets no items, so its renderer is exercised with empty contents.
        render(new BlockPos(6302, 64, 0));
    }
}
