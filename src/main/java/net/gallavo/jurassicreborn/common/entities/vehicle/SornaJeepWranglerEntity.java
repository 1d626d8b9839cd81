/*
 * A four-seat land vehicle on the shared vehicle base. It supplies its seat layout and wheel
 * geometry, drops its own item only on the server, and skips block collisions and any extra item
 * drops.
 */
package net.gallavo.jurassicreborn.common.entities.vehicle;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.gallavo.jurassicreborn.common.items.ModItems;

public class SornaJeepWranglerEntity extends VehicleEntity {
    public SornaJeepWranglerEntity(EntityType<? extends VehicleEntity> entityType, Level level) {
        super(entityType, level);
        this.speedModifier = 0.0F;
    }

    @Override
    protected void dropFromLootTable(boolean wasRecentlyHit) {
        if (!this.level().isClientSide) {
            this.spawnAtLocation(ModItems.SORNA_JEEP_WRANGLER.get());
        }
    }

    @Override
    protected void doBlockCollisions() {
    }

    @Override
    protected Seat[] createSeats() {
        // All four seats sit at height 0.38.
        float y = -0.62F + 1.0F;

        // The front seats are placed asymmetrically at x 0.469 and −0.563.
        Seat frontLeft = new Seat(0.469F, y, -1.513F, 0.45F, 0.25F);
        Seat frontRight = new Seat(-0.563F, y, -1.513F, 0.45F, 0.25F);
        // Back seats are scaled by 0.625: x is ±0.36 and the third argument is −3.075.
        Seat backLeft = new Seat(0.576F * 0.625F, y, -4.92F * 0.625F, 0.42F, 0.25F);
        Seat backRight = new Seat(-0.576F * 0.625F, y, -4.92F * 0.625F, 0.42F, 0.25F);

        return new Seat[] {frontLeft, frontRight, backLeft, backRight};
    }

    @Override
    protected WheelData createWheels() {
        return new WheelData(1.2D, 1.5D, -1.2D, -2.65D);
    }

    @Override
    public void dropItems() {
    }
}
