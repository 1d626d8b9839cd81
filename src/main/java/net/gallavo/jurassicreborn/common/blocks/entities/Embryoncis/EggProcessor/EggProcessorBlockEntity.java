/*
 * Holds the egg processor's four slots and keeps clients up to date with them, so the renderer can
 * tell from hasRenderableEgg whether to draw an egg. Each slot change marks the entity for saving
 * and sends a block update. That update carries the full saved tag built by MachineBlockEntity.
 * GeckoLib sees the entity as animatable, but it registers no controllers.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.Embryoncis.EggProcessor;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineItemStackHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.blocks.inventory.ItemHandlerBlockEntity;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Egg processor slots: 0 vial, 1 syringe, 2 egg, 3 output. It has no processing rules of its own,
 * so it never runs; it holds items and shows the egg in slot 2.
 */
public class EggProcessorBlockEntity extends MachineBlockEntity implements ItemHandlerBlockEntity, GeoBlockEntity {
    /**
     * The slot that hasRenderableEgg checks.
     */
    public static final int EGG_SLOT = 2;

    /**
     * Automation may insert only into slots 0-2 and extract only from slot 3. The menu still
     * reaches all four slots.
     */
    private final MachineItemStackHandler items = new MachineItemStackHandler(4, new int[] {0, 1, 2}, new int[] {3});
    /**
     * Per-entity GeckoLib cache, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public EggProcessorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.EGG_PROCESSOR.get(), pos, state);
        // Clients need the egg slot to draw the egg.
        items.setChangeListener(() -> {
            // setChanged keeps the change saved. sendBlockUpdated then pushes the update tag,
            // which holds the Items entry, to clients.
            setChanged();
            // level is null until the entity is attached to a world, so slot changes made before
            // that send nothing.
            if (level != null) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
            }
        });
    }

    @Override
    public IItemHandlerModifiable getItemHandler() {
        return items;
    }

    public boolean hasRenderableEgg() {
        return !items.getStackInSlot(EGG_SLOT).isEmpty();
    }

    public AABB getRenderBoundingBox() {
        // A box covering exactly this one block.
        return new AABB(worldPosition);
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.jurassicreborn.egg_processor");
    }

    @Override
    public boolean canProcess(ItemStack... inputs) {
        return false;
    }

    @Override
    public @NotNull List<ItemStack> processItem(ItemStack... inputs) {
        return List.of();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
