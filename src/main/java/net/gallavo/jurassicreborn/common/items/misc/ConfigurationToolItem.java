/*
 * Handles the configuration tool's use on electric fence parts. On a low or medium MK2 pole it
 * walks up to the top pole of that column, rotates that pole's lights, then turns the matching
 * base below one quarter turn clockwise. On a medium or high MK2 wire it toggles a danger sign,
 * with a rotation worked out from the wire's connections and the exact click point. The client
 * only returns success. The server changes state and sends action-bar messages. Any other block,
 * or a use with no player, passes.
 */
package net.gallavo.jurassicreborn.common.items.misc;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceBaseBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceDiagonal;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFencePoleBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFencePoleBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceSlope;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceVisual;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceWireBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceWireBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.FenceType;

public class ConfigurationToolItem extends Item
{
    public ConfigurationToolItem(Properties properties)
    {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context)
    {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        Player player = context.getPlayer();
        // Every branch below sends its feedback to the player, so a use with no player is passed
        // on unchanged.
        if (player == null)
        {
            return InteractionResult.PASS;
        }
        if (state.getBlock() instanceof ElectricFencePoleBlock poleBlock)
        {
            FenceType type = poleBlock.getType();
            // Only LOW_MK2 and MED_MK2 poles carry rotatable lights. Other pole types get a
            // message but still return a sided success, so the click counts as handled.
            if (type != FenceType.LOW_MK2 && type != FenceType.MED_MK2)
            {
                if (!level.isClientSide)
                {
                    player.displayClientMessage(Component.translatable("message.jurassicreborn.configuration.no_rotatable_lights"), true);
                }
                return InteractionResult.sidedSuccess(level.isClientSide);
            }
            if (!level.isClientSide)
            {
                // The lights belong to the block entity of the topmost pole, so clicking any pole
                // in a stack rotates the same lights.
                BlockPos topPos = findTopPole(level, pos, type);
                BlockEntity blockEntity = level.getBlockEntity(topPos);
                if (blockEntity instanceof ElectricFencePoleBlockEntity poleBlockEntity)
                {
                    poleBlockEntity.rotateLights(type);
                    // The base is searched from the top pole, not from the clicked one.
                    // refreshBaseBelow runs after the base facing has changed.
                    rotateBaseBelow(level, topPos, type);
                    poleBlock.refreshBaseBelow(level, topPos);
                    player.displayClientMessage(Component.translatable("message.jurassicreborn.configuration.lights_rotated"), true);
                }
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        if (state.getBlock() instanceof ElectricFenceWireBlock wireBlock)
        {
            FenceType type = wireBlock.getType();
            // Signs exist only on MED_MK2 and HIGH_MK2 wire, which is a different pair of types
            // than the poles above.
            if (type != FenceType.MED_MK2 && type != FenceType.HIGH_MK2)
            {
                if (!level.isClientSide)
                {
                    player.displayClientMessage(Component.translatable("message.jurassicreborn.configuration.no_danger_sign"), true);
                }
                return InteractionResult.sidedSuccess(level.isClientSide);
            }
            if (!level.isClientSide)
            {
                BlockEntity blockEntity = level.getBlockEntity(pos);
                if (blockEntity instanceof ElectricFenceWireBlockEntity wireBlockEntity)
                {
                    // The rotation is computed before toggling. The returned flag says whether a
                    // sign is now present and picks the added or removed message.
                    boolean enabled = wireBlockEntity.toggleDangerSign(signRotation(level, pos, state, type, context));
                    player.displayClientMessage(Component.translatable(enabled ? "message.jurassicreborn.configuration.sign_added" : "message.jurassicreborn.configuration.sign_removed"), true);
                }
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        return InteractionResult.PASS;
    }

    /**
     * Walks down from the top pole at most 32 blocks. It passes through poles and wires and stops
     * at the first base of the same type, which it turns one step clockwise (for example north to
     * east). It sends only a client update, with no neighbour update. It gives up without change
     * at any block that is not a pole or a wire.
     */
    private static void rotateBaseBelow(Level level, BlockPos polePos, FenceType type)
    {
        BlockPos cursor = polePos;
        for (int offset = 1; offset <= 32; offset++)
        {
            cursor = cursor.below();
            BlockState state = level.getBlockState(cursor);
            if (state.getBlock() instanceof ElectricFenceBaseBlock baseBlock && baseBlock.getType() == type)
            {
                Direction next = ElectricFenceVisual.facing(state).getClockWise();
                level.setBlock(cursor, ElectricFenceVisual.withFacing(state, next), Block.UPDATE_CLIENTS);
                return;
            }
            if (!(state.getBlock() instanceof ElectricFencePoleBlock) && !(state.getBlock() instanceof ElectricFenceWireBlock))
            {
                return;
            }
        }
    }

    /**
     * Steps upward while the block above is a pole of the same type, and returns the last such
     * pole. If the clicked pole has nothing matching above it, the clicked position itself comes
     * back.
     */
    private static BlockPos findTopPole(Level level, BlockPos pos, FenceType type)
    {
        BlockPos cursor = pos;
        while (true)
        {
            BlockPos above = cursor.above();
            BlockState aboveState = level.getBlockState(above);
            if (!(aboveState.getBlock() instanceof ElectricFencePoleBlock poleBlock) || poleBlock.getType() != type)
            {
                return cursor;
            }
            cursor = above;
        }
    }

    /**
     * Returns a sign rotation in eighths of a turn (0 to 7, 45 degrees each). Diagonal links
     * decide first: north-east or south-west only gives 1, north-west or south-east only gives 7.
     * Otherwise straight links decide: east-west only gives 0, north-south only gives 2. When both
     * or neither exist, the clicked side face's axis decides, or the player's facing for a top or
     * bottom click. A final check then adds 4 if the click was on the far side of the sign.
     */
    private static int signRotation(Level level, BlockPos pos, BlockState state, FenceType type, UseOnContext context)
    {
        // The two numbers are x and z steps, so (1, -1) is +x, -z, which is east and north.
        boolean northEast = ElectricFenceDiagonal.connectsPart(level, pos, type, 1, -1);
        boolean southWest = ElectricFenceDiagonal.connectsPart(level, pos, type, -1, 1);
        boolean northWest = ElectricFenceDiagonal.connectsPart(level, pos, type, -1, -1);
        boolean southEast = ElectricFenceDiagonal.connectsPart(level, pos, type, 1, 1);
        ElectricFenceDiagonal.SlopeConnections diagonalSlopes = ElectricFenceDiagonal.slopedPartConnections(level, pos, type);
        // A sloped diagonal link counts like a flat one whenever its value is non-zero.
        northEast |= diagonalSlopes.northEast() != 0;
        northWest |= diagonalSlopes.northWest() != 0;
        southEast |= diagonalSlopes.southEast() != 0;
        southWest |= diagonalSlopes.southWest() != 0;
        int baseRotation;
        if ((northEast || southWest) && !northWest && !southEast)
        {
            baseRotation = 1;
        }
        else if ((northWest || southEast) && !northEast && !southWest)
        {
            baseRotation = 7;
        }
        else
        {
            ElectricFenceSlope.Connections slopes = ElectricFenceSlope.partConnections(level, pos, type);
            boolean eastWest = ElectricFenceVisual.connection(state, ElectricFenceWireBlock.EAST) || ElectricFenceVisual.connection(state, ElectricFenceWireBlock.WEST)
                || slopes.get(Direction.EAST) != 0 || slopes.get(Direction.WEST) != 0;
            boolean northSouth = ElectricFenceVisual.connection(state, ElectricFenceWireBlock.NORTH) || ElectricFenceVisual.connection(state, ElectricFenceWireBlock.SOUTH)
                || slopes.get(Direction.NORTH) != 0 || slopes.get(Direction.SOUTH) != 0;
            if (eastWest && !northSouth)
            {
                baseRotation = 0;
            }
            else if (northSouth && !eastWest)
            {
                baseRotation = 2;
            }
            else
            {
                Direction face = context.getClickedFace();
                if (face.getAxis().isHorizontal())
                {
                    // Clicking a north or south face (Z axis) gives rotation 0, an east or west
                    // face gives 2.
                    baseRotation = face.getAxis() == Direction.Axis.Z ? 0 : 2;
                }
                else
                {
                    Player player = context.getPlayer();
                    // With no player the facing defaults to north, which gives rotation 0.
                    Direction facing = player == null ? Direction.NORTH : player.getDirection();
                    baseRotation = facing.getAxis() == Direction.Axis.Z ? 0 : 2;
                }
            }
        }

        // The click offset from the block centre is projected onto the sign's normal. For rotation
        // 0 the normal is (0, -1), pointing north. A hit at z + 0.2 gives dz = -0.3 and side =
        // 0.3, so 0 is kept. A hit at z + 0.8 gives side = -0.3, which becomes 4. For rotation 2
        // the normal is (-1, 0), so clicks west of centre keep 2 and clicks east of centre give 6.
        Vec3 hit = context.getClickLocation();
        double dx = hit.x - (pos.getX() + 0.5);
        double dz = hit.z - (pos.getZ() + 0.5);
        double angle = Math.toRadians(baseRotation * 45.0);
        double normalX = -Math.sin(angle);
        double normalZ = -Math.cos(angle);
        double side = dx * normalX + dz * normalZ;
        // A click lying on the sign plane uses the clicked face's step instead. A top or bottom
        // face leaves the tiny value in place, so its sign still decides.
        if (Math.abs(side) < 0.0001)
        {
            Direction face = context.getClickedFace();
            if (face.getAxis().isHorizontal())
            {
                side = face.getStepX() * normalX + face.getStepZ() * normalZ;
            }
        }
        // floorMod keeps the result in 0 to 7. For example, 7 + 4 = 11 becomes 3.
        return side >= 0.0 ? baseRotation : Math.floorMod(baseRotation + 4, 8);
    }
}
