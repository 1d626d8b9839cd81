/*
 * A four-seat jeep that uses the same seat and wheel layout as the other jeeps, drops its own item
 * on the server when broken, and replaces inherited block collisions with an empty override.
 */
package net.gallavo.jurassicreborn.common.entities.vehicle;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.gallavo.jurassicreborn.common.items.ModItems;

public class LimeJeepWranglerEntity extends VehicleEntity {
    public LimeJeepWranglerEntity(EntityType<? extends VehicleEntity> entityType, Level world) {
        super(entityType, world);
        // Placed after super() so that this zero replaces whatever value VehicleEntity set.
        this.speedModifier = 0.0F;
    }

    protected void dropFromLootTable(boolean causedByPlayer) {
        if (!this.level().isClientSide) {
            this.spawnAtLocation(ModItems.LIME_JEEP_WRANGLER.get());
        }

    }

    @Override
    protected void doBlockCollisions() {

    }

    protected Seat[] createSeats() {
        // Front seats come first in the array, followed by the back seats, which sit further along
        // the negative third axis.
        Seat frontLeft = new Seat(0.469f, 0.38F, -1.513F, 0.45F, 0.25F);
        Seat frontRight = new Seat(-0.563F, 0.38F, -1.513F, 0.45F, 0.25F);
        Seat backLeft = new Seat(0.36F, 0.38F, -3.075F, 0.42F, 0.25F);
        Seat backRight = new Seat(-0.36F, 0.38F, -3.075F, 0.42F, 0.25F);

        return new Seat[]{frontLeft, frontRight, backLeft, backRight};
    }

    protected WheelData createWheels() {
        return new VehicleEntity.WheelData(1.2, 1.50, -1.2, -2.65);
    }

    @Override
    public void dropItems() {

    }
}
