/*
 * Turns a right-click on a block into a placed vehicle. The server creates the entity from the
 * supplied type, centres it on the block beside the clicked face, turns it to the player's yaw and
 * uses up one item, while the client only reports success.
 */
package net.gallavo.jurassicreborn.common.items;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.gallavo.jurassicreborn.common.entities.vehicle.VehicleEntity;

/**
 * Places its vehicle on the clicked face, facing the way the player looks.
 */
public class VehicleItem extends Item {
    /**
     * Resolved through get() on each use, not when the item is constructed.
     */
    private final Supplier<? extends EntityType<? extends VehicleEntity>> type;

    public VehicleItem(Supplier<? extends EntityType<? extends VehicleEntity>> type, Properties properties) {
        super(properties);
        this.type = type;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (level.isClientSide)
            return InteractionResult.SUCCESS;
        VehicleEntity vehicle = type.get().create(level);
        if (vehicle == null)
            return InteractionResult.FAIL;
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        // getPlayer can be null when no player made the use, and the vehicle then faces yaw 0.
        float yaw = context.getPlayer() != null ? context.getPlayer().getYRot() : 0.0F;
        // Adding 0.5 to x and z centres the vehicle in the block, so clicking the top of a block
        // at (3, 64, 7) places it at (3.5, 65, 7.5).
        vehicle.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, yaw, 0.0F);
        level.addFreshEntity(vehicle);
        context.getItemInHand().shrink(1);
        return InteractionResult.CONSUME;
    }
}
