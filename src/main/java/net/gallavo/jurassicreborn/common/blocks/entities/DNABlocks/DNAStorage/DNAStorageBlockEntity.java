/*
 * Holds up to twenty DNA vials in a block entity that opens and closes a lid, tracks open menus,
 * and keeps the viability of stored vials paused. Vials enter through the item handler or
 * insertOneFromHand. The handler calls pauseVial and resumeVial as vials arrive and leave, and the
 * server tick repeats the pause every 20 game ticks. On the server the open flag changes through
 * setOpenState, which plays a sound and calls syncState, and readMachineData also sets it from tag
 * data. The client tick eases openProgress and spins the carousel from that flag, while menus call
 * startOpen and stopOpen to keep viewerCount, which closeAfterInspection and shouldCloseOnUse
 * consult.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAStorage;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.gallavo.jurassicreborn.client.sounds.SoundHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.blocks.inventory.ItemHandlerBlockEntity;
import net.gallavo.jurassicreborn.common.items.genetics.DNAVialItem;
import net.gallavo.jurassicreborn.common.util.particles.ModParticles;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DNAStorageBlockEntity extends MachineBlockEntity implements ItemHandlerBlockEntity, MenuProvider, GeoBlockEntity {
    /**
     * Fixed storage size; the item handler resizes loaded data to it, and the menu lays out twenty
     * slots as a 4 by 5 grid.
     */
    public static final int SLOT_COUNT = 20;

    /**
     * Per-tick change in openProgress on the client: opening from 0 to 1 takes 25 ticks at 0.04,
     * and closing takes 20 ticks at 0.05.
     */
    private static final float OPEN_STEP = 0.04F;
    private static final float CLOSE_STEP = 0.05F;
    private static final RawAnimation OPENING = RawAnimation.begin().thenPlay("Opening");
    private static final RawAnimation CLOSING = RawAnimation.begin().thenPlay("Closing");

    private final DNAStorageItemHandler items = new DNAStorageItemHandler(this);
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    private boolean open;
    /**
     * Set when a player opens the menu after the lid opened, so an open lid that no menu has been
     * opened on is not reported as ready to close.
     */
    private boolean menuOpenedSinceOpening;
    /**
     * Number of non-spectator players with the menu open on the server; getMachineData does not
     * write it, so it starts at zero after loading.
     */
    private int viewerCount;
    /**
     * Open state the lid animation last started for; it is null until the first animation frame,
     * so that frame always picks Opening or Closing.
     */
    private Boolean lastAnimatedOpen;
    /**
     * Previous-tick values are kept on the client so the getters can interpolate by partial tick.
     */
    private float previousOpenProgress;
    private float openProgress;
    private float previousCarouselAngle;
    private float carouselAngle;

    public DNAStorageBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DNA_STORAGE.get(), pos, state);
        // Every inventory change marks the entity dirty and pushes a block update through
        // inventoryChanged.
        this.items.setChangeListener(this::inventoryChanged);
    }

    @Override
    public IItemHandlerModifiable getItemHandler() {
        return this.items;
    }

    public ItemStack getStoredVial(int slot) {
        // Out-of-range slots return EMPTY instead of throwing.
        return slot >= 0 && slot < SLOT_COUNT && slot < this.items.getSlots() ? this.items.getStackInSlot(slot) : ItemStack.EMPTY;
    }

    public int getStoredCount() {
        int count = 0;

        for (int slot = 0; slot < this.usableSlotCount(); slot++) {
            if (!this.items.getStackInSlot(slot).isEmpty()) {
                count++;
            }
        }

        return count;
    }

    @Override
    public @NotNull Component getDisplayName() {
        return super.getDisplayName();
    }

    public boolean canStoreVial(ItemStack vial) {
        // Empty or corrupted stacks are refused; with no level the viability check is skipped and
        // the vial is accepted.
        if (vial.isEmpty() || DNAVialItem.isCorrupted(vial)) {
            return false;
        }

        return this.level == null || DNAVialItem.ensureViable(vial, this.level.getGameTime());
    }

    public boolean insertOneFromHand(ItemStack held, Player player) {
        if (!this.canStoreVial(held)) {
            return false;
        }

        // First empty slot that accepts the vial, scanning from slot 0; -1 means storage is full.
        int targetSlot = -1;
        for (int slot = 0; slot < this.usableSlotCount(); slot++) {
            if (this.items.getStackInSlot(slot).isEmpty() && this.items.isItemValid(slot, held)) {
                targetSlot = slot;
                break;
            }
        }

        if (targetSlot < 0) {
            return false;
        }

        ItemStack single;
        // Creative players keep their held stack and only a one-count copy is inserted; other
        // players lose one item from the hand.
        if (player.getAbilities().instabuild) {
            single = held.copy();
            single.setCount(1);
        } else {
            single = held.split(1);
        }

        ItemStack remainder = this.items.insertItem(targetSlot, single, false);
        // If the handler leaves anything over, the split item goes back into the held stack for
        // non-creative players and the call reports failure.
        if (!remainder.isEmpty()) {
            if (!player.getAbilities().instabuild) {
                held.grow(remainder.getCount());
            }
            return false;
        }

        return true;
    }

    /**
     * Package-private hook used by the item handler and menu; empty stacks are ignored, as in
     * resumeVial.
     */
    void pauseVial(ItemStack vial) {
        if (!vial.isEmpty()) {
            DNAVialItem.pauseViability(vial, this.currentGameTime());
        }
    }

    void resumeVial(ItemStack vial) {
        if (!vial.isEmpty()) {
            DNAVialItem.resumeViability(vial, this.currentGameTime());
        }
    }

    /**
     * Calls resumeViability on every stored vial with one game-time reading; the stacks stay in
     * their slots.
     */
    public void releaseAllVials() {
        long time = this.currentGameTime();
        for (int slot = 0; slot < this.usableSlotCount(); slot++) {
            ItemStack vial = this.items.getStackInSlot(slot);
            if (!vial.isEmpty()) {
                DNAVialItem.resumeViability(vial, time);
            }
        }
    }

    /**
     * Server only: opens the lid and clears the menu flag, so shouldCloseOnUse stays false until a
     * menu is opened.
     */
    public void openForInspection() {
        if (this.level == null || this.level.isClientSide) {
            return;
        }

        this.menuOpenedSinceOpening = false;
        this.setOpenState(true);
    }

    /**
     * True only when the lid is open, a menu has been opened since, and every viewer has left.
     */
    public boolean shouldCloseOnUse() {
        return this.open && this.menuOpenedSinceOpening && this.viewerCount == 0;
    }

    public void closeAfterInspection() {
        // The lid stays open while any menu is still open.
        if (this.viewerCount > 0) {
            return;
        }

        this.menuOpenedSinceOpening = false;
        this.setOpenState(false);
    }

    public boolean hasViewers() {
        return this.viewerCount > 0;
    }

    public void startOpen(Player player) {
        if (player.isSpectator() || this.level == null || this.level.isClientSide) {
            return;
        }

        // Opening a menu also opens the lid; if the lid is already open, only the viewer change is
        // synced.
        this.viewerCount++;
        this.menuOpenedSinceOpening = true;
        if (!this.open) {
            this.setOpenState(true);
        } else {
            this.syncState();
        }
    }

    public void stopOpen(Player player) {
        if (player.isSpectator() || this.level == null || this.level.isClientSide) {
            return;
        }

        // Clamped at zero so an unmatched stop never leaves a negative count; the lid is not
        // closed here.
        this.viewerCount = Math.max(0, this.viewerCount - 1);
        this.syncState();
    }

    private void setOpenState(boolean shouldOpen) {
        // Does nothing when the state is unchanged or off the server, so sound, particles and sync
        // fire once per real transition.
        if (this.open == shouldOpen || this.level == null || this.level.isClientSide) {
            return;
        }

        this.open = shouldOpen;
        if (!this.open) {
            this.menuOpenedSinceOpening = false;
        }

        if (this.open) {
            this.level.playSound(null, this.worldPosition, SoundHandler.MACHINE_GAS_ESCAPE, SoundSource.BLOCKS, 0.42F, 1.0F);
            if (this.level instanceof ServerLevel serverLevel) {
                // 42 gas particles centered on the block 1.43 above its base, spread 0.18
                // horizontally and 0.035 vertically, with speed 0.055.
                serverLevel.sendParticles(
                        ModParticles.DNA_STORAGE_GAS.get(),
                        this.worldPosition.getX() + 0.5,
                        this.worldPosition.getY() + 1.43,
                        this.worldPosition.getZ() + 0.5,
                        42,
                        0.18,
                        0.035,
                        0.18,
                        0.055
                );
            }
        } else {
            this.level.playSound(null, this.worldPosition, SoundHandler.MACHINE_MAG_CLICK_2, SoundSource.BLOCKS, 0.38F, 1.0F);
        }

        this.syncState();
    }

    public boolean isOpen() {
        return this.open;
    }

    public float getOpenProgress(float partialTick) {
        // Linear blend between the last and current tick; for example, partialTick 0.5 between 0.2
        // and 0.24 gives 0.22.
        return Mth.lerp(partialTick, this.previousOpenProgress, this.openProgress);
    }

    public float getCarouselAngle(float partialTick) {
        // rotLerp takes the short way across the ±180 wrap, so going from 179 to -179.5 moves 1.5
        // degrees rather than back around the circle.
        return Mth.rotLerp(partialTick, this.previousCarouselAngle, this.carouselAngle);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, DNAStorageBlockEntity storage) {
        if (level.isClientSide) {
            // Client branch: it saves the last values for interpolation, then advances the visuals
            // from the open flag; no inventory work runs here.
            storage.previousOpenProgress = storage.openProgress;
            storage.previousCarouselAngle = storage.carouselAngle;

            if (storage.open) {
                // Spins 1.5 degrees per tick while open, wrapped into -180..180, so one full turn
                // takes 240 ticks.
                storage.carouselAngle = Mth.wrapDegrees(storage.carouselAngle + 1.5F);
            }

            float target = storage.open ? 1.0F : 0.0F;
            float step = storage.open ? OPEN_STEP : CLOSE_STEP;
            // Moves toward the target by at most one step, then clamps to 0..1; for example,
            // opening at 0.98 gives 0.98 + min(0.02, 0.04) = 1.0.
            storage.openProgress = Mth.clamp(
                    storage.openProgress + Mth.clamp(target - storage.openProgress, -step, step),
                    0.0F,
                    1.0F
            );
            return;
        }

        DNAStorageBlock.ensureUpperHalf(level, pos, state);

        // Once a second, keep the stored vials' viability paused
        if (level.getGameTime() % 20L == 0L) {
            for (int slot = 0; slot < storage.usableSlotCount(); slot++) {
                ItemStack vial = storage.items.getStackInSlot(slot);
                if (!vial.isEmpty()) {
                    DNAVialItem.pauseViability(vial, level.getGameTime());
                }
            }
        }
    }

    private void inventoryChanged() {
        this.setChanged();
        this.syncState();
    }

    private int usableSlotCount() {
        // Guards against a handler smaller than SLOT_COUNT; after deserializeNBT resizes to 20,
        // this is 20.
        return Math.min(SLOT_COUNT, this.items.getSlots());
    }

    private long currentGameTime() {
        // Zero when there is no level yet.
        return this.level == null ? 0L : this.level.getGameTime();
    }

    private void syncState() {
        // sendBlockUpdated with the same state before and after asks the level to resend this
        // position to clients without changing the block.
        this.setChanged();
        if (this.level != null) {
            BlockState state = this.getBlockState();
            this.level.sendBlockUpdated(this.worldPosition, state, state, Block.UPDATE_ALL);
        }
    }

    @Override
    public Tag getMachineData() {
        // Only the open flag and the menu flag are saved; the viewer count and animation values
        // are rebuilt at runtime.
        CompoundTag data = new CompoundTag();
        data.putBoolean("Open", this.open);
        data.putBoolean("MenuOpenedSinceOpening", this.menuOpenedSinceOpening);
        return data;
    }

    @Override
    public void readMachineData(Tag tag) {
        if (tag instanceof CompoundTag data) {
            // Tags of any other type are ignored and the current values kept; missing keys read as
            // false.
            this.open = data.getBoolean("Open");
            this.menuOpenedSinceOpening = data.getBoolean("MenuOpenedSinceOpening");
        }
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.jurassicreborn.dna_storage");
    }

    @Override
    public @NotNull AbstractContainerMenu createMenu(int containerId, @NotNull Inventory inventory, @NotNull Player player) {
        return new DNAStorageMenu(containerId, inventory, this);
    }

    @Override
    public boolean canProcess(ItemStack... inputs) {
        return false;
    }

    @Override
    public @NotNull List<ItemStack> processItem(ItemStack... inputs) {
        return List.of();
    }

    public AABB getRenderBoundingBox() {
        // Covers a one by two block column from this position, grown by 0.2 on each side, so y
        // runs from -0.2 to 2.2 relative to the base.
        return new AABB(
                this.worldPosition.getX(),
                this.worldPosition.getY(),
                this.worldPosition.getZ(),
                this.worldPosition.getX() + 1.0,
                this.worldPosition.getY() + 2.0,
                this.worldPosition.getZ() + 1.0
        ).inflate(0.2);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single lid controller with zero transition ticks, driven by lidController.
        controllers.add(new AnimationController<>(this, "lid", 0, this::lidController));
    }

    private PlayState lidController(AnimationState<DNAStorageBlockEntity> state) {
        AnimationController<DNAStorageBlockEntity> controller = state.getController();
        // Restarts the clip only when the open flag differs from the last one animated; otherwise
        // the running clip continues.
        if (this.lastAnimatedOpen == null || this.lastAnimatedOpen != this.open) {
            controller.forceAnimationReset();
            controller.setAnimation(this.open ? OPENING : CLOSING);
            this.lastAnimatedOpen = this.open;
        }
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
