/*
 * Runs the gate's anchor cell. On the server, each tick looks for nearby non-spectator players or
 * live vehicles, refreshes or counts down a hold timer, moves an open progress between 0 and 1,
 * and pushes a changed OPEN flag to all cells. On the client it only animates its own progress
 * toward the OPEN value in the block state, keeping the previous value for smooth rendering
 * between ticks. CarGateBlock's collision shape reads isPassageReady, and the hold timer and
 * server progress are saved and also sent to clients in the update tag.
 */
package net.gallavo.jurassicreborn.common.blocks.parkBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.entities.vehicle.VehicleEntity;

import org.jetbrains.annotations.Nullable;

public class CarGateBlockEntity extends BlockEntity {

    /**
     * After the last detected traffic, the gate stays wanted-open for 12 more ticks before it
     * starts closing.
     */
    private static final int HOLD_OPEN_TICKS = 12;
    private static final double PLAYER_DETECTION = 5.5D;
    private static final double VEHICLE_DETECTION = 10.0D;

    private int holdOpenTicks;
    private float serverOpenProgress;
    private float clientOpenProgress;
    private float clientPrevOpenProgress;

    public CarGateBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CAR_GATE_BLOCK_ENTITY.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, CarGateBlockEntity gate) {
        // Guards against a ticker reaching a cell that is not a gate anchor.
        if (!(state.getBlock() instanceof CarGateBlock block) || !CarGateBlock.isController(state)) {
            return;
        }

        if (level.isClientSide) {
            gate.clientPrevOpenProgress = gate.clientOpenProgress;
            float target = state.getValue(CarGateBlock.OPEN) ? 1.0F : 0.0F;
            // The step size sets the duration: a JP gate opens at 1/48 per tick (48 ticks) and
            // closes at 1/18, while other variants use 1/34 and 1/14.
            float speed = target > gate.clientOpenProgress ? 1.0F / gate.openTicks(block) : 1.0F / gate.closeTicks(block);
            gate.clientOpenProgress = moveToward(gate.clientOpenProgress, target, speed);
            return;
        }

        if (gate.hasTraffic(level, state)) {
            gate.holdOpenTicks = HOLD_OPEN_TICKS;
        } else if (gate.holdOpenTicks > 0) {
            gate.holdOpenTicks--;
        }

        // For example, once traffic leaves, the timer counts 12, 11, ... and reaches 0 after 12
        // ticks, which sets the target to 0 and starts closing.
        boolean shouldOpen = gate.holdOpenTicks > 0;
        float target = shouldOpen ? 1.0F : 0.0F;
        float speed = shouldOpen ? 1.0F / gate.openTicks(block) : 1.0F / gate.closeTicks(block);
        gate.serverOpenProgress = moveToward(gate.serverOpenProgress, target, speed);

        // The structure is rewritten only when the wanted state differs from the anchor's OPEN
        // flag, not on every tick.
        if (state.getValue(CarGateBlock.OPEN) != shouldOpen) {
            CarGateBlock.setOpenForStructure(level, pos, state, shouldOpen);
            gate.setChanged();
        }
    }

    private boolean hasTraffic(Level level, BlockState state) {
        Vec3 center = center(state);
        // Players are detected in an 11-by-11 square around the gate's middle, from one block
        // below the anchor to 4.5 blocks above it.
        AABB players = new AABB(
                center.x - PLAYER_DETECTION,
                worldPosition.getY() - 1,
                center.z - PLAYER_DETECTION,
                center.x + PLAYER_DETECTION,
                worldPosition.getY() + 4.5,
                center.z + PLAYER_DETECTION
        );
        if (!level.getEntitiesOfClass(Player.class, players, player -> !player.isSpectator()).isEmpty()) {
            return true;
        }

        // Vehicles are detected in a larger 20-by-20 square, from two blocks below the anchor to
        // five above.
        AABB vehicles = new AABB(
                center.x - VEHICLE_DETECTION,
                worldPosition.getY() - 2,
                center.z - VEHICLE_DETECTION,
                center.x + VEHICLE_DETECTION,
                worldPosition.getY() + 5,
                center.z + VEHICLE_DETECTION
        );
        return !level.getEntitiesOfClass(VehicleEntity.class, vehicles, vehicle -> vehicle.isAlive()).isEmpty();
    }

    /**
     * Moves from the anchor's centre 1.5 blocks to the gate's right (half = 2, minus 0.5), landing
     * between columns 1 and 2. The height 1.5 is the middle of the three rows.
     */
    private Vec3 center(BlockState state) {
        Direction right = state.getValue(CarGateBlock.FACING).getClockWise();
        double half = CarGateBlock.WIDTH / 2.0D;
        return new Vec3(
                worldPosition.getX() + 0.5D + right.getStepX() * (half - 0.5D),
                worldPosition.getY() + 1.5D,
                worldPosition.getZ() + 0.5D + right.getStepZ() * (half - 0.5D)
        );
    }

    private int openTicks(CarGateBlock block) {
        return block.getVariant() == CarGateBlock.Variant.JP ? 48 : 34;
    }

    private int closeTicks(CarGateBlock block) {
        return block.getVariant() == CarGateBlock.Variant.JP ? 18 : 14;
    }

    /**
     * Never overshoots: 0.99 plus 1/34 is capped at 1.0, and a value already at the target is
     * returned unchanged.
     */
    private static float moveToward(float value, float target, float step) {
        if (value < target) {
            return Math.min(target, value + step);
        }
        if (value > target) {
            return Math.max(target, value - step);
        }
        return value;
    }

    /**
     * Clients blend the last two tick values with partialTick for smooth animation, while the
     * server returns its raw progress.
     */
    public float getOpenProgress(float partialTick) {
        if (level != null && level.isClientSide) {
            return Mth.lerp(partialTick, clientPrevOpenProgress, clientOpenProgress);
        }
        return serverOpenProgress;
    }

    // The gate counts as passable once it is mostly open
    public boolean isPassageReady() {
        // The client uses its own animated progress, so collision on each side follows that side's
        // progress. At 0.82, a JP gate becomes passable on its 40th opening tick and other
        // variants on their 28th.
        float progress = level != null && level.isClientSide ? clientOpenProgress : serverOpenProgress;
        return progress >= 0.82F;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.putInt("HoldOpenTicks", holdOpenTicks);
        tag.putFloat("OpenProgress", serverOpenProgress);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // Missing keys read as 0, and clamping keeps out-of-range saved values inside the ranges
        // the tick logic expects.
        holdOpenTicks = Math.max(0, tag.getInt("HoldOpenTicks"));
        serverOpenProgress = Mth.clamp(tag.getFloat("OpenProgress"), 0.0F, 1.0F);
        // Copying the loaded progress into both client fields makes a freshly loaded or synced
        // gate appear at its saved position instead of animating from 0.
        clientOpenProgress = serverOpenProgress;
        clientPrevOpenProgress = clientOpenProgress;
    }

    @Nullable
    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet carries the tag from getUpdateTag, which holds the hold timer and server
        // progress.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        return saveWithoutMetadata(getLevel().registryAccess());
    }

    /**
     * Extends seven blocks past the anchor cell on every side, which covers the whole
     * four-by-three gate.
     */
    public AABB getRenderBoundingBox() {
        return new AABB(worldPosition).inflate(7.0D);
    }
}
