/*
 * A five-seat helicopter that passes its tuning values to HelicopterEntity, drops its own item on
 * the server when broken, and supplies its seat and wheel layout through the overridden factory
 * methods.
 */
package net.gallavo.jurassicreborn.common.entities.vehicle;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.gallavo.jurassicreborn.common.items.ModItems;

public class HelicopterBaseEntity extends HelicopterEntity{
    public HelicopterBaseEntity(EntityType<? extends VehicleEntity> type, Level world) {
        super(type, world, 4.0F, 3.0F, 4.0F, 1500, 200, 1000, 5);
    }

    @Override
    protected void dropFromLootTable(boolean causedByPlayer) {
        if (!this.level().isClientSide) {
            this.spawnAtLocation(ModItems.HELICOPTER.get());
        }
    }

    @Override
    protected Seat[] createSeats() {
        // The middle seat comes first and sits alone on the centre line. The left/right pairs
        // mirror their first value: 0.55/-0.55 at the front and 0.4/-0.4 at the back.
        Seat middle = new Seat(0.0F, -0.23F, 1.2F, 0.5F, 0.25F);
        Seat frontLeft = new Seat(0.55F, -0.34F, 0.1F, 0.5F, 0.25F);
        Seat frontRight = new Seat(-0.55F, -0.34F, 0.1F, 0.5F, 0.25F);
        Seat backLeft = new Seat(0.4F, 0.25F, -1.0F, 0.5F, 0.25F);
        Seat backRight = new Seat(-0.4F, 0.25F, -1.0F, 0.5F, 0.25F);

        return new Seat[]{middle, frontLeft, frontRight, backLeft, backRight};
    }

    @Override
    protected WheelData createWheels() {
        return new WheelData(1.0, 2.0, -1.0, -2.2);
    }

    @Override
    public void dropItems() {

    }
}
