package net.gallavo.jurassicreborn.common.blocks.entities.fence;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;

/**
 * Holds the manual light rotation the configuration tool sets, which the renderer draws.
 */
public class ElectricFencePoleBlockEntity extends BlockEntity
{
    private int lightRotationDegrees;

    public ElectricFencePoleBlockEntity(BlockPos pos, BlockState state)
    {
        super(ModBlockEntities.ELECTRIC_FENCE_POLE_BLOCK_ENTITY.get(), pos, state);
    }

    /**
     * The network is recomputed on the pole's next block tick, once the change has settled.
     */
    public void markNetworkDirty()
    {
        if (level != null && !level.isClientSide)
        {
            level.scheduleTick(worldPosition, getBlockState().getBlock(), 1);
        }
    }

    public int getLightRotationDegrees()
    {
        return lightRotationDegrees;
    }

    /**
     * A quarter turn per use. Medium poles carry a light on both sides, so their rotation repeats
     * every half turn.
     */
    public void rotateLights(FenceType type)
    {
        lightRotationDegrees = (lightRotationDegrees + 90) % (type == FenceType.MED_MK2 ? 180 : 360);
        setChanged();
        if (level != null)
        {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider)
    {
        super.saveAdditional(tag, provider);
        tag.putInt("LightRotation", lightRotationDegrees);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider)
    {
        super.loadAdditional(tag, provider);
        lightRotationDegrees = tag.getInt("LightRotation");
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket()
    {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider)
    {
        return saveWithoutMetadata(provider);
    }
}
