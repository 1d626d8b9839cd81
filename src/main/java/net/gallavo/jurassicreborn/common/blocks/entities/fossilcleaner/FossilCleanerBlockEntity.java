/*
 * Runs a fossil cleaning machine as a block entity with an input slot, a bucket slot, nine output
 * slots, a water tank and a separate integer store of acetic acid. On the server, each tick takes
 * a bucket into the stores, finds a cleaning recipe when the input is not a cleanable item, and
 * advances a timed cycle that finishes by placing the result and spending water, plus acid on an
 * assisted cycle. The ACTIVE block state, the count of open menus, a door delay and a cooldown
 * together decide when a cycle may advance. The client reads ACTIVE and the menu count to spawn
 * bubble particles and drive the door and process animations. The menu sees the stores and
 * progress through `data`.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.fossilcleaner;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.gallavo.jurassicreborn.client.sounds.SoundHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.MachineItemStackHandler;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.blocks.inventory.FluidHandlerBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.inventory.ItemHandlerBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.inventory.SerializableSingleFluidTank;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.recipes.FluidAndItemRecipeWrapper;
import net.gallavo.jurassicreborn.common.recipes.cleaner.CleaningRecipe;
import net.gallavo.jurassicreborn.common.util.api.CleanableItem;
import net.gallavo.jurassicreborn.common.util.particles.ModParticles;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class FossilCleanerBlockEntity extends MachineBlockEntity implements MenuProvider, ItemHandlerBlockEntity, FluidHandlerBlockEntity, GeoBlockEntity {
    /**
     * Cycle lengths in ticks; getCurrentProcessTime picks 60 on an acid-assisted cycle and 100
     * otherwise.
     */
    public static final int PROCESS_TIME = 100;
    public static final int ACID_PROCESS_TIME = 60;
    /**
     * Capacity of the water tank; it also clamps the acid amount when saved data is read.
     */
    public static final int TANK_CAPACITY = 2000;
    public static final int BUCKET_VOLUME = 1000;
    /**
     * Water and acid spent per finished cycle: a plain cycle costs 100 water, and an assisted one
     * costs 50 water plus 10 acid.
     */
    public static final int WATER_ONLY_COST = 100;
    public static final int ASSISTED_WATER_COST = 50;
    public static final int ASSISTED_ACID_COST = 10;
    public static final int SLOTS = 11;
    /**
     * Slot 0 is the item to clean and slot 1 the bucket slot; slots 2 to 10 take results and
     * emptied buckets, and the item handler gets the same arrays.
     */
    public static final int[] INPUTS = {0, 1};
    public static final int[] OUTPUTS = {2, 3, 4, 5, 6, 7, 8, 9, 10};

    private static final RawAnimation CLOSED = RawAnimation.begin().thenLoop("Closed");
    private static final RawAnimation OPEN = RawAnimation.begin().thenLoop("Open");
    /**
     * The one-shot door animations are used only when the door state changes after the first
     * evaluation, while OPEN and CLOSED set the resting pose without a transition.
     */
    private static final RawAnimation OPEN_DOOR = RawAnimation.begin().thenPlay("Door Open").thenLoop("Open");
    private static final RawAnimation CLOSE_DOOR = RawAnimation.begin().thenPlay("Door Close").thenLoop("Closed");
    private static final RawAnimation PROCESS = RawAnimation.begin().thenPlay("Process");

    private final MachineItemStackHandler items = FossilCleanerItemHandler.create(this::getLevel);
    /**
     * The tank accepts only water, so acid is kept in aceticAcidAmount rather than in a fluid
     * tank.
     */
    private final SerializableSingleFluidTank tank = new SerializableSingleFluidTank(TANK_CAPACITY, fluid -> fluid.getFluid() == Fluids.WATER);
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cached recipe for the item in slot 0; resolveRecipe drops it when it stops matching, and
     * finishProcess clears it after every cycle.
     */
    @Nullable
    private CleaningRecipe currentRecipe;
    private int progress;
    private int aceticAcidAmount;
    private boolean acidAssistedCycle;
    /**
     * Ticks during which a cycle may neither advance nor reset; it is set to 10 after a cycle
     * finishes and after the last menu closes.
     */
    private int cycleCooldown;
    /**
     * Set to 10 when a menu opens on an idle machine; no cycle advances until it counts back down
     * to 0.
     */
    private int doorOpenDelay;
    /**
     * Number of open menus; only a boolean of it is saved, and the server resets it to 0 on load.
     */
    private int openMenuCount;
    @Nullable
    private Boolean lastDoorOpen;
    @Nullable
    private Boolean lastProcessActive;
    /**
     * Ticks the client has seen ACTIVE in a row; it drives the bubble effect window.
     */
    private int clientActiveTicks;

    // Synced to the menu: water, acid, progress, process time and block position.
    public final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> tank.getFluidAmount();
                case 1 -> aceticAcidAmount;
                case 2 -> progress;
                case 3 -> getCurrentProcessTime();
                case 4 -> worldPosition.getX();
                case 5 -> worldPosition.getY();
                case 6 -> worldPosition.getZ();
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            // Index 3 is not stored as a time; the acid flag is inferred from whether it equals
            // 60, and indices 4 to 6 are ignored because the position cannot change.
            if (index == 0) {
                tank.getFluid().setAmount(value);
            } else if (index == 1) {
                aceticAcidAmount = value;
            } else if (index == 2) {
                progress = value;
            } else if (index == 3) {
                acidAssistedCycle = value == ACID_PROCESS_TIME;
            }
        }

        @Override
        public int getCount() {
            return 7;
        }
    };

    public FossilCleanerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FOSSIL_CLEANER.get(), pos, state);
        // Any item change marks the entity dirty and sends a block update, so clients get the new
        // slots without waiting for the tick.
        items.setChangeListener(() -> {
            setChanged();
            if (level != null) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
            }
        });
    }

    @Override
    public IItemHandlerModifiable getItemHandler() {
        return items;
    }

    @Override
    public IFluidHandler getFluidHandler() {
        return tank;
    }

    /**
     * Static ticker for both sides; the client only runs effects, and the server refills before
     * resolving the recipe because the recipe wrapper also reads the tank.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, FossilCleanerBlockEntity cleaner) {
        if (!level.isClientSide) {
            FossilCleanerBlock.ensureUpperHalf(level, pos, state);
        }

        if (level.isClientSide) {
            cleaner.tickClientEffects(level, pos, state);
            return;
        }

        cleaner.refillFromBucket();
        cleaner.resolveRecipe(level);
        boolean active = false;

        // The door delay counts down even during a cooldown, so the two waits overlap instead of
        // adding up.
        if (cleaner.doorOpenDelay > 0) {
            cleaner.doorOpenDelay--;
        }

        // While the cooldown runs, progress is kept but does not advance, and active stays false,
        // so ACTIVE turns off for those ticks.
        if (cleaner.cycleCooldown > 0) {
            cleaner.cycleCooldown--;
        } else if (cleaner.doorOpenDelay == 0) {
            // The assisted choice is made only at progress 0, so a started cycle keeps its length
            // and cost even if acid runs low midway.
            if (cleaner.progress == 0) {
                cleaner.acidAssistedCycle = cleaner.canUseAcidAmplifier();
            }

            if (cleaner.canRun()) {
                active = true;
                cleaner.progress++;
                cleaner.playTimedSound(level, pos);
                // The entity is saved as dirty once every 20 ticks of progress instead of every
                // tick.
                if (cleaner.progress % 20 == 0) {
                    cleaner.setChanged();
                }
                // For example, an assisted cycle finishes on the tick progress reaches 60, and a
                // plain cycle at 100.
                if (cleaner.progress >= cleaner.getCurrentProcessTime()) {
                    cleaner.finishProcess(level);
                }
            } else if (cleaner.progress != 0) {
                cleaner.progress = 0;
                cleaner.acidAssistedCycle = false;
                cleaner.setChanged();
            }
        }

        // The block state is written only when ACTIVE changes, and the click plays only when the
        // machine stops while a menu is open.
        if (state.getValue(FossilCleanerBlock.ACTIVE) != active) {
            level.setBlock(pos, state.setValue(FossilCleanerBlock.ACTIVE, active), Block.UPDATE_CLIENTS);
            if (!active && cleaner.isMenuOpen()) {
                cleaner.playSound(level, pos, SoundHandler.MACHINE_MAG_CLICK_1, 0.45F);
            }
        }
    }

    // Plays machine sounds at fixed points of the cleaning cycle.
    private void playTimedSound(Level level, BlockPos pos) {
        // Progress 89 only happens on a plain 100-tick cycle, because an assisted cycle finishes
        // at 60.
        if (progress == 1) {
            if (isMenuOpen()) {
                playSound(level, pos, SoundHandler.MACHINE_MAG_CLICK_2, 0.45F);
            }
            playSound(level, pos, SoundHandler.MACHINE_BUTTON, 0.55F);
        } else if (progress == 9 || progress == 23 || progress == 89) {
            playSound(level, pos, SoundHandler.MACHINE_CLICK, 0.5F);
        } else if (progress == 14) {
            playSound(level, pos, SoundHandler.MACHINE_WATER_PRESSURE, 0.55F);
        }
    }

    private void playSound(Level level, BlockPos pos, SoundEvent sound, float volume) {
        // A null player sends the sound to every nearby player, including whoever caused it.
        level.playSound(null, pos, sound, SoundSource.BLOCKS, volume, 1.0F);
    }

    private void tickClientEffects(Level level, BlockPos pos, BlockState state) {
        if (!state.getValue(FossilCleanerBlock.ACTIVE)) {
            clientActiveTicks = 0;
            return;
        }

        clientActiveTicks++;
        // Bubbles appear only from the 20th to the 70th tick of an active stretch, and the count
        // restarts when ACTIVE turns off.
        if (clientActiveTicks < 20 || clientActiveTicks > 70) {
            return;
        }

        // Bubbles spawn on a sphere around the chamber and drift towards its centre.
        int particleCount = 1 + (clientActiveTicks % 5 < 2 ? 1 : 0);
        for (int particle = 0; particle < particleCount; particle++) {
            // A uniform vertical value with horizontal = sqrt(1 - v²) puts each point on a unit
            // sphere, scaled to 0.34 across and 0.28 high; the negated offsets make the velocity
            // point inward, plus a small upward drift.
            double vertical = level.random.nextDouble() * 2.0D - 1.0D;
            double angle = level.random.nextDouble() * Math.PI * 2.0D;
            double horizontal = Math.sqrt(1.0D - vertical * vertical);
            double offsetX = Math.cos(angle) * horizontal * 0.34D;
            double offsetY = vertical * 0.28D;
            double offsetZ = Math.sin(angle) * horizontal * 0.34D;
            level.addParticle(ModParticles.MACHINE_BUBBLE.get(),
                pos.getX() + 0.5D + offsetX,
                pos.getY() + 1.3125D + offsetY,
                pos.getZ() + 0.5D + offsetZ,
                -offsetX * 0.035D,
                -offsetY * 0.02D + 0.008D,
                -offsetZ * 0.035D);
        }
    }

    private void refillFromBucket() {
        ItemStack bucketStack = items.getStackInSlot(1);
        boolean waterBucket = bucketStack.is(Items.WATER_BUCKET);
        boolean acidBucket = bucketStack.is(ModItems.ACETIC_ACID_BUCKET.get());
        if (!waterBucket && !acidBucket) {
            return;
        }
        // A bucket is taken only while the store holds at most 1000, so adding 1000 never passes
        // the 2000 capacity: 1000 rises to 2000, but 1001 waits.
        if (waterBucket && tank.getFluidAmount() > 1000) {
            return;
        }
        if (acidBucket && aceticAcidAmount > 1000) {
            return;
        }
        // The empty bucket is placed in the outputs first, and if no output slot can hold it,
        // nothing is filled and the full bucket stays in slot 1.
        if (!addOutput(new ItemStack(Items.BUCKET))) {
            return;
        }

        if (waterBucket) {
            tank.fill(new FluidStack(Fluids.WATER, BUCKET_VOLUME), IFluidHandler.FluidAction.EXECUTE);
        } else {
            aceticAcidAmount += BUCKET_VOLUME;
        }
        ItemStack remaining = bucketStack.copy();
        remaining.shrink(1);
        items.setStackInSlot(1, remaining);
        syncVisualState();
    }

    /**
     * Cleanable items never use recipes. A found recipe stays cached until the input slot is empty,
     * holds an item the recipe no longer matches, or a cycle finishes, and the first matching
     * recipe wins.
     */
    private void resolveRecipe(Level level) {
        ItemStack input = items.getStackInSlot(0);
        if (input.isEmpty()) {
            currentRecipe = null;
            return;
        }

        FluidAndItemRecipeWrapper wrapper = new FluidAndItemRecipeWrapper(items, tank);
        // The cached recipe is checked against the current input and tank each tick, so changing
        // either drops it.
        if (currentRecipe != null && !currentRecipe.matches(wrapper, level)) {
            currentRecipe = null;
        }
        // A still-valid cached recipe skips the scan, so the recipe list is not searched every
        // tick.
        if (CleanableItem.getCleanableItem(input) != null || currentRecipe != null) {
            return;
        }

        for (RecipeHolder<CleaningRecipe> holder : level.getRecipeManager().getAllRecipesFor(CleaningRecipe.CLEANING)) {
            CleaningRecipe recipe = holder.value();
            if (recipe.matches(wrapper, level)) {
                currentRecipe = recipe;
                return;
            }
        }
    }

    /**
     * An assisted cycle needs at least 50 water and 10 acid at its start.
     */
    private boolean canUseAcidAmplifier() {
        return tank.getFluidAmount() >= ASSISTED_WATER_COST && aceticAcidAmount >= ASSISTED_ACID_COST;
    }

    private boolean canRun() {
        ItemStack input = items.getStackInSlot(0);
        // For example, with 60 water and 5 acid the cycle is plain, so it needs 100 water and
        // cannot run.
        int requiredWater = acidAssistedCycle ? ASSISTED_WATER_COST : WATER_ONLY_COST;
        if (input.isEmpty() || tank.getFluidAmount() < requiredWater) {
            return false;
        }
        if (acidAssistedCycle && aceticAcidAmount < ASSISTED_ACID_COST) {
            return false;
        }
        // Only a fully empty output slot counts here, so partly filled stacks that addOutput could
        // merge into do not let a cycle start.
        if (!hasOutputSpace()) {
            return false;
        }

        CleanableItem cleanable = CleanableItem.getCleanableItem(input);
        return (cleanable != null && cleanable.isCleanable(input)) || currentRecipe != null;
    }

    /**
     * A cached recipe takes precedence; otherwise the cleanable item makes its own output from the
     * level's random source.
     */
    private void finishProcess(Level level) {
        ItemStack input = items.getStackInSlot(0);
        ItemStack output = ItemStack.EMPTY;
        if (currentRecipe != null) {
            output = currentRecipe.assemble(new FluidAndItemRecipeWrapper(items, tank), level.registryAccess());
        } else {
            CleanableItem cleanable = CleanableItem.getCleanableItem(input);
            if (cleanable != null) {
                output = cleanable.getCleanedItem(input, level.getRandom());
            }
        }

        // Input, water and acid are spent only when an output was made and placed; otherwise the
        // cycle still resets below and its time is lost.
        if (!output.isEmpty() && addOutput(output)) {
            input.shrink(1);
            int waterCost = acidAssistedCycle ? ASSISTED_WATER_COST : WATER_ONLY_COST;
            tank.drain(waterCost, IFluidHandler.FluidAction.EXECUTE);
            if (acidAssistedCycle) {
                // The subtraction is clamped so the acid store never goes below 0.
                aceticAcidAmount = Math.max(0, aceticAcidAmount - ASSISTED_ACID_COST);
            }
        }
        // Every finish clears the recipe and flag and starts a 10-tick cooldown, whether or not an
        // output was placed.
        currentRecipe = null;
        progress = 0;
        acidAssistedCycle = false;
        cycleCooldown = 10;
        syncVisualState();
    }

    private boolean hasOutputSpace() {
        for (int slot : OUTPUTS) {
            if (items.getStackInSlot(slot).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A first pass merges into a same-item stack with room, for example 60 + 4 fits under a 64
     * limit but 61 + 4 does not; a second pass uses the first empty slot.
     */
    private boolean addOutput(ItemStack output) {
        for (int slot : OUTPUTS) {
            ItemStack existing = items.getStackInSlot(slot);
            if (ItemStack.isSameItemSameComponents(existing, output) && existing.getCount() + output.getCount() <= existing.getMaxStackSize()) {
                ItemStack merged = existing.copy();
                merged.grow(output.getCount());
                items.setStackInSlot(slot, merged);
                return true;
            }
        }
        for (int slot : OUTPUTS) {
            if (items.getStackInSlot(slot).isEmpty()) {
                items.setStackInSlot(slot, output.copy());
                return true;
            }
        }
        return false;
    }

    public int getProgress() {
        return progress;
    }

    public int getFluidAmount() {
        return tank.getFluidAmount();
    }

    public int getAceticAcidAmount() {
        return aceticAcidAmount;
    }

    /**
     * This value also reaches the menu as data index 3.
     */
    public int getCurrentProcessTime() {
        return acidAssistedCycle ? ACID_PROCESS_TIME : PROCESS_TIME;
    }

    public boolean isAcidAssistedCycle() {
        return acidAssistedCycle;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.jurassicreborn.fossil_cleaner");
    }

    @Override
    public @NotNull Component getDisplayName() {
        return super.getDisplayName();
    }

    /**
     * Opening a menu counts toward openMenuCount; closeMenu is the matching decrement.
     */
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        openMenu();
        return new FossilCleanerMenu(id, inventory, items, data, this);
    }

    /**
     * Only the first viewer opens the door; on an idle machine this also holds processing for 10
     * ticks, and the sound plays only on the server.
     */
    public void openMenu() {
        boolean wasClosed = openMenuCount == 0;
        openMenuCount++;
        if (!wasClosed) {
            return;
        }

        if (!isActive()) {
            doorOpenDelay = 10;
            if (level != null && !level.isClientSide) {
                playSound(level, worldPosition, SoundHandler.MACHINE_MAG_CLICK_1, 0.45F);
            }
        }

        syncVisualState();
    }

    /**
     * Extra closes are ignored; the last close cancels any door delay and makes sure there is at
     * least a 10-tick cooldown.
     */
    public void closeMenu() {
        if (openMenuCount <= 0) {
            return;
        }

        openMenuCount--;
        if (openMenuCount != 0) {
            return;
        }

        doorOpenDelay = 0;
        cycleCooldown = Math.max(cycleCooldown, 10);
        if (!isActive() && level != null && !level.isClientSide) {
            playSound(level, worldPosition, SoundHandler.MACHINE_MAG_CLICK_2, 0.45F);
        }
        syncVisualState();
    }

    public boolean isMenuOpen() {
        return openMenuCount > 0;
    }

    /**
     * ACTIVE is read only when the current state has that property, and otherwise the machine
     * counts as idle.
     */
    private boolean isActive() {
        BlockState state = getBlockState();
        return state.hasProperty(FossilCleanerBlock.ACTIVE) && state.getValue(FossilCleanerBlock.ACTIVE);
    }

    private void syncVisualState() {
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * On the server the count restarts at 0 here, so a saved MenuOpen flag does not leave the
     * machine counting a viewer.
     */
    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide) {
            openMenuCount = 0;
        }
    }

    /**
     * The cached recipe, cooldown and door delay are not written, so after a reload they start at
     * their defaults.
     */
    @Override
    public Tag getMachineData() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Progress", progress);
        tag.putInt("AceticAcid", aceticAcidAmount);
        tag.putBoolean("AcidAssistedCycle", acidAssistedCycle);
        tag.putBoolean("MenuOpen", isMenuOpen());
        return tag;
    }

    @Override
    public void readMachineData(Tag machineData) {
        if (machineData instanceof CompoundTag tag) {
            progress = tag.getInt("Progress");
            // Saved acid is clamped to the range 0 to 2000.
            aceticAcidAmount = Math.max(0, Math.min(TANK_CAPACITY, tag.getInt("AceticAcid")));
            acidAssistedCycle = tag.getBoolean("AcidAssistedCycle");
            openMenuCount = tag.getBoolean("MenuOpen") ? 1 : 0;
        } else {
            progress = 0;
            aceticAcidAmount = 0;
            acidAssistedCycle = false;
            openMenuCount = 0;
        }
    }

    /**
     * The arguments are not read; the answer comes from the machine's current slots and stores.
     */
    @Override
    public boolean canProcess(ItemStack... inputs) {
        return canRun();
    }

    @Override
    public @NotNull List<ItemStack> processItem(ItemStack... inputs) {
        return List.of();
    }

    /**
     * The box spans one block past the machine on each horizontal side and reaches two blocks
     * above it.
     */
    public AABB getRenderBoundingBox() {
        return new AABB(worldPosition).inflate(1.0D, 0.0D, 1.0D).expandTowards(0.0D, 2.0D, 0.0D);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Both controllers use a transition length of 0, so animation changes take effect at once.
        controllers.add(new AnimationController<>(this, "door", 0, this::doorController));
        controllers.add(new AnimationController<>(this, "process", 0, this::processController));
    }

    /**
     * The door shows open only while a menu is open and the machine is idle; a change resets the
     * controller and plays the matching door animation.
     */
    private PlayState doorController(AnimationState<FossilCleanerBlockEntity> state) {
        boolean active = getBlockState().getValue(FossilCleanerBlock.ACTIVE);
        boolean doorOpen = isMenuOpen() && !active;

        AnimationController<FossilCleanerBlockEntity> controller = state.getController();
        if (lastDoorOpen == null) {
            controller.setAnimation(doorOpen ? OPEN : CLOSED);
            lastDoorOpen = doorOpen;
        } else if (doorOpen != lastDoorOpen) {
            controller.forceAnimationReset();
            controller.setAnimation(doorOpen ? OPEN_DOOR : CLOSE_DOOR);
            lastDoorOpen = doorOpen;
        }
        return PlayState.CONTINUE;
    }

    /**
     * The process animation restarts from its beginning each time ACTIVE turns on after being off,
     * and stops while the machine is inactive.
     */
    private PlayState processController(AnimationState<FossilCleanerBlockEntity> state) {
        boolean active = getBlockState().getValue(FossilCleanerBlock.ACTIVE);
        AnimationController<FossilCleanerBlockEntity> controller = state.getController();
        if (!active) {
            lastProcessActive = false;
            return PlayState.STOP;
        }

        if (!Boolean.TRUE.equals(lastProcessActive)) {
            controller.forceAnimationReset();
            lastProcessActive = true;
        }
        return state.setAndContinue(PROCESS);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
