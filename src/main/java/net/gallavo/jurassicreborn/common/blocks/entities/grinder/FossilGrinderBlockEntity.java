package net.gallavo.jurassicreborn.common.blocks.entities.grinder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineItemStackHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.blocks.inventory.ItemHandlerBlockEntity;
import net.gallavo.jurassicreborn.common.util.ItemStackNbtUtil;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Fossil grinder with 9 input slots (0-8) and 9 output slots (9-17). It has no grinding rules of
 * its own, so it never runs: it holds items and shows the first waiting fossil.
 */
public class FossilGrinderBlockEntity extends MachineBlockEntity implements ItemHandlerBlockEntity, GeoBlockEntity {
    public static final int[] INPUTS = {0, 1, 2, 3, 4, 5, 6, 7, 8};
    public static final int[] OUTPUTS = {9, 10, 11, 12, 13, 14, 15, 16, 17};

    private final MachineItemStackHandler items = new MachineItemStackHandler(INPUTS.length + OUTPUTS.length, INPUTS, OUTPUTS);
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public FossilGrinderBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FOSSIL_GRINDER.get(), pos, state);
        // Clients need the inputs to draw the waiting fossil.
        items.setChangeListener(() -> {
            setChanged();
            if (level != null) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
            }
        });
    }

    /**
     * Copies the DNA a source item carries, such as dinosaur meat, onto a storage disc.
     */
    public static void copyDNA(ItemStack source, ItemStack disc) {
        CompoundTag tag = ItemStackNbtUtil.getTag(source);
        if (tag != null && tag.contains("DNA")) {
            ItemStackNbtUtil.updateTag(disc, discTag -> discTag.put("DNA", tag.getCompound("DNA").copy()));
        }
    }

    @Override
    public IItemHandlerModifiable getItemHandler() {
        return items;
    }

    /**
     * The first filled input slot, or EMPTY.
     */
    public ItemStack getRenderableInput() {
        for (int slot : INPUTS) {
            if (!items.getStackInSlot(slot).isEmpty()) {
                return items.getStackInSlot(slot);
            }
        }
        return ItemStack.EMPTY;
    }

    // Nothing is ever ground, so the fossil is never pressed and the machine is never active.
    public float getVisualCompression(float partialTick) {
        return 0.0F;
    }

    public boolean isActive() {
        return false;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.jurassicreborn.fossil_grinder");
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
