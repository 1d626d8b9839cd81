/*
 * Keeps a camera's pan and tilt offsets and an optional custom name, saves them to the block's
 * data and pushes each change to clients. setRotation and setCustomName both end in syncToClient,
 * which marks the block dirty and sends a block update. The client gets the update packet and
 * reads the tag back through onDataPacket. Both paths apply the same clamping as a load from disk.
 * getViewYaw adds the pan to the yaw of the block's FACING, while tilt is used as the pitch
 * unchanged.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.securitycamera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

public class SecurityCameraBlockEntity extends BlockEntity implements Nameable {

    /**
     * Pan limits are degrees relative to the block's facing; tilt limits bound the pitch directly.
     */
    public static final float MIN_PAN = -90.0F;
    public static final float MAX_PAN = 90.0F;
    public static final float MIN_TILT = -60.0F;
    public static final float MAX_TILT = 60.0F;

    private Component customName;
    private float pan;
    private float tilt;

    public SecurityCameraBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SECURITY_CAMERA.get(), pos, state);
    }


    @Override
    public Component getName() {
        if (customName != null) {
            return customName;
        }
        return Component.translatable(getBlockState().getBlock().getDescriptionId());
    }

    @Override
    public Component getDisplayName() {
        return getName();
    }

    @Override
    @Nullable
    public Component getCustomName() {
        return customName;
    }

    @Override
    public boolean hasCustomName() {
        return customName != null;
    }

    /**
     * Null clears the name, so getName falls back to the block's translated description.
     */
    public void setCustomName(@Nullable Component name) {
        this.customName = name;
        syncToClient();
    }

    public float getPan() {
        return pan;
    }

    public float getTilt() {
        return tilt;
    }

    public void setRotation(float newPan, float newTilt) {
        // Out-of-range requests are clamped rather than rejected, e.g. setRotation(120, -75)
        // stores pan 90 and tilt -60.
        float clampedPan = Mth.clamp(newPan, MIN_PAN, MAX_PAN);
        float clampedTilt = Mth.clamp(newTilt, MIN_TILT, MAX_TILT);
        // Changes under 0.01 degrees on both axes skip the save and the network update; e.g. pan
        // 10 to 10.005 with tilt unchanged returns here.
        if (Math.abs(this.pan - clampedPan) < 0.01F && Math.abs(this.tilt - clampedTilt) < 0.01F) {
            return;
        }
        this.pan = clampedPan;
        this.tilt = clampedTilt;
        syncToClient();
    }

    public Direction getFacing() {
        BlockState state = getBlockState();
        // A state without FACING, such as one from another block, falls back to SOUTH.
        if (!state.hasProperty(SecurityCameraBlock.FACING)) {
            return Direction.SOUTH;
        }
        return state.getValue(SecurityCameraBlock.FACING);
    }

    public float getViewYaw() {
        // Example: NORTH gives 180, and with pan 30 that is 210, which wrapDegrees turns into
        // -150.
        return Mth.wrapDegrees(getFacing().toYRot() + pan);
    }

    public float getViewPitch() {
        return tilt;
    }

    private void syncToClient() {
        // setChanged flags the chunk for saving, and sendBlockUpdated with identical old and new
        // states makes the server send getUpdatePacket to watching clients; outside a level only
        // the dirty flag is set.
        setChanged();
        if (level != null) {
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        if (customName != null) {
            tag.putString("CustomName", Component.Serializer.toJson(customName, provider));
        }
        tag.putFloat("Pan", pan);
        tag.putFloat("Tilt", tilt);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // A missing or non-string entry leaves the name null.
        customName = tag.contains("CustomName", Tag.TAG_STRING) ?
                Component.Serializer.fromJson(tag.getString("CustomName"), provider) : null;
        // Missing keys read as 0, so the camera is centred, and clamping pulls out-of-range saved
        // values back inside the limits.
        pan = Mth.clamp(tag.getFloat("Pan"), MIN_PAN, MAX_PAN);
        tilt = Mth.clamp(tag.getFloat("Tilt"), MIN_TILT, MAX_TILT);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // The full saved data, name and angles included, doubles as the initial sync tag.
        return saveWithoutMetadata(getLevel().registryAccess());
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet, HolderLookup.Provider provider) {
        CompoundTag tag = packet.getTag();
        if (tag != null) {
            loadWithComponents(tag, provider);
        }
    }
}
