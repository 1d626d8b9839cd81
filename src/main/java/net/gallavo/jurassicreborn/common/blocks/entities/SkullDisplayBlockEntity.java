/*
 * Keeps the skull item placed on a skull display together with its placement and colour settings,
 * saving them under fixed NBT keys. setSkull and the synced applyDisplaySettings mark the entity
 * dirty and send a block update, and getUpdateTag returns the full saved data, so clients receive
 * the same skull and settings the server stores.
 */
package net.gallavo.jurassicreborn.common.blocks.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The skull a player put on the display, and how it sits: its offsets when it has no stand, or the stand's
 * colour when it has one.
 */
public class SkullDisplayBlockEntity extends BlockEntity {
    private ItemStack skull = ItemStack.EMPTY;
    private boolean stand;
    private float noStandOffsetX;
    private float noStandOffsetY;
    private float noStandOffsetZ;
    /**
     * Scales and contrast default to 1.0 and brightness to 0; loadAdditional falls back to the
     * same values when a key is absent, so data saved without these keys loads with the defaults.
     */
    private float standRedScale = 1.0F;
    private float standGreenScale = 1.0F;
    private float standBlueScale = 1.0F;
    private float standBrightness;
    private float standContrast = 1.0F;

    public SkullDisplayBlockEntity(BlockPos pos, BlockState state) {
        // Needs ModBlockEntities.SKULL_DISPLAY already registered, since the holder's get() is
        // called each time an entity is created.
        super(ModBlockEntities.SKULL_DISPLAY.get(), pos, state);
    }

    // Empty when no skull is on the display
    public ItemStack getSkull() {
        return skull;
    }

    public void setSkull(ItemStack skull) {
        // The stack is kept as passed in; SkullDisplayBlock hands over the one item it split off
        // the player's stack, and later gives this same stack back to the player when removing it.
        this.skull = skull;
        setChanged();
        // level is null before the entity joins a level, and then the change is only marked dirty.
        // Passing the same state as old and new still makes the server send this block entity's
        // update packet to clients watching it.
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    public boolean hasStand() {
        return stand;
    }

    public float getNoStandOffsetX() {
        return noStandOffsetX;
    }

    public float getNoStandOffsetY() {
        return noStandOffsetY;
    }

    public float getNoStandOffsetZ() {
        return noStandOffsetZ;
    }

    public float getStandRedScale() {
        return standRedScale;
    }

    public float getStandGreenScale() {
        return standGreenScale;
    }

    public float getStandBlueScale() {
        return standBlueScale;
    }

    public float getStandBrightness() {
        return standBrightness;
    }

    public float getStandContrast() {
        return standContrast;
    }

    public void applyDisplaySettings(float offsetX, float offsetY, float offsetZ, float redScale, float greenScale, float blueScale, float brightness, float contrast) {
        applyDisplaySettings(offsetX, offsetY, offsetZ, redScale, greenScale, blueScale, brightness, contrast, true);
    }

    /**
     * Without sync only this copy changes, as the client does to show an edit before the server's
     * update arrives.
     */
    public void applyDisplaySettings(float offsetX, float offsetY, float offsetZ, float redScale, float greenScale, float blueScale, float brightness, float contrast, boolean sync) {
        noStandOffsetX = offsetX;
        noStandOffsetY = offsetY;
        noStandOffsetZ = offsetZ;
        standRedScale = redScale;
        standGreenScale = greenScale;
        standBlueScale = blueScale;
        standBrightness = brightness;
        standContrast = contrast;
        // Without sync nothing is marked dirty either, so an unsynced edit is not flagged for
        // saving by this call.
        if (sync) {
            setChanged();
            if (level != null) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        // An empty skull writes no Skull key; loading then reads an empty compound, which
        // parseOptional turns back into the empty stack.
        if (!skull.isEmpty()) {
            tag.put("Skull", skull.save(provider));
        }
        tag.putBoolean("Stand", stand);
        tag.putFloat("OffsetX", noStandOffsetX);
        tag.putFloat("OffsetY", noStandOffsetY);
        tag.putFloat("OffsetZ", noStandOffsetZ);
        tag.putFloat("RedScale", standRedScale);
        tag.putFloat("GreenScale", standGreenScale);
        tag.putFloat("BlueScale", standBlueScale);
        tag.putFloat("Brightness", standBrightness);
        tag.putFloat("Contrast", standContrast);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        skull = ItemStack.parseOptional(provider, tag.getCompound("Skull"));
        stand = tag.getBoolean("Stand");
        noStandOffsetX = tag.getFloat("OffsetX");
        noStandOffsetY = tag.getFloat("OffsetY");
        noStandOffsetZ = tag.getFloat("OffsetZ");
        standRedScale = tag.contains("RedScale") ? tag.getFloat("RedScale") : 1.0F;
        standGreenScale = tag.contains("GreenScale") ? tag.getFloat("GreenScale") : 1.0F;
        standBlueScale = tag.contains("BlueScale") ? tag.getFloat("BlueScale") : 1.0F;
        standBrightness = tag.getFloat("Brightness");
        standContrast = tag.contains("Contrast") ? tag.getFloat("Contrast") : 1.0F;
    }

    /**
     * Sends the full saved data, skull and settings included, when a client loads the chunk, and
     * getUpdatePacket's packet is built from this same tag.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        return saveWithoutMetadata(provider);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
