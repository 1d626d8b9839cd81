/*
 * Stores a wire's run id, its power and its danger sign, and keeps them across saves and on
 * clients. The pole's span walk sets the power through the package-private setPowered.
 * toggleDangerSign pushes the sign to clients at once through a block update, which sends the full
 * saved tag in getUpdatePacket. saveAdditional and loadAdditional write and read each field under
 * its own tag key.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.fence;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * A wire's run id (shared by every wire installed in one click), its power from the poles, and
 * its danger sign.
 */
public class ElectricFenceWireBlockEntity extends BlockEntity
{
    /**
     * Null when the wire belongs to no run or the run was cleared; it is saved only when set.
     */
    @Nullable
    private UUID wiringRun;
    /**
     * Written by the pole's span walk and read by whatever draws or applies the current.
     */
    private boolean powered;
    private boolean dangerSign;
    /**
     * Stored in eighths of a turn, 0 to 7, and turned into degrees by
     * getDangerSignRotationDegrees.
     */
    private int dangerSignRotation;

    public ElectricFenceWireBlockEntity(BlockPos pos, BlockState state)
    {
        super(ModBlockEntities.ELECTRIC_FENCE_WIRE_BLOCK_ENTITY.get(), pos, state);
    }

    @Nullable
    public UUID getWiringRun()
    {
        return wiringRun;
    }

    public void setWiringRun(UUID run)
    {
        wiringRun = run;
        setChanged();
    }

    public void clearWiringRun()
    {
        wiringRun = null;
        setChanged();
    }

    public boolean isPowered()
    {
        return powered;
    }

    /**
     * Package-private so that power is set from inside the fence package; the entity is marked
     * dirty only when the value actually changes.
     */
    void setPowered(boolean powered)
    {
        if (this.powered != powered)
        {
            this.powered = powered;
            setChanged();
        }
    }

    public boolean hasDangerSign()
    {
        return dangerSign;
    }

    public float getDangerSignRotationDegrees()
    {
        // Example: a stored rotation of 3 gives 135 degrees.
        return dangerSignRotation * 45.0F;
    }

    /**
     * Adds a sign turned by the given eighths of a turn, or removes the one there. Returns whether
     * a sign is there now.
     */
    public boolean toggleDangerSign(int eighthTurns)
    {
        // Removing the sign keeps the old rotation, which is only overwritten the next time a sign
        // is added.
        dangerSign = !dangerSign;
        if (dangerSign)
        {
            // floorMod keeps the result in 0 to 7 for any input; for example, -1 becomes 7 and 9
            // becomes 1.
            dangerSignRotation = Math.floorMod(eighthTurns, 8);
        }
        setChanged();
        if (level != null)
        {
            // The block update makes clients fetch getUpdatePacket, so they see the sign without
            // waiting for a chunk reload.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
        return dangerSign;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider)
    {
        super.saveAdditional(tag, provider);
        // The key is left out when there is no run, and loadAdditional reads a missing key back as
        // null.
        if (wiringRun != null)
        {
            tag.putUUID("WiringRun", wiringRun);
        }
        tag.putBoolean("Powered", powered);
        tag.putBoolean("DangerSign", dangerSign);
        tag.putInt("DangerSignRotation", dangerSignRotation);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider)
    {
        super.loadAdditional(tag, provider);
        wiringRun = tag.hasUUID("WiringRun") ? tag.getUUID("WiringRun") : null;
        // Missing keys read as false or 0, so a tag without sign data loads as unpowered with no
        // sign.
        powered = tag.getBoolean("Powered");
        dangerSign = tag.getBoolean("DangerSign");
        dangerSignRotation = tag.getInt("DangerSignRotation");
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket()
    {
        // The packet carries the tag from getUpdateTag, which is the full saved data.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider)
    {
        // Clients receive every saved field, including the run id and power.
        return saveWithoutMetadata(provider);
    }
}
