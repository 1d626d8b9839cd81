/*
 * A five-seat helicopter that hands its tuning values to the HelicopterEntity constructor and
 * supplies its seat and wheel layout through the overridden factory methods. When broken, the
 * server spawns the matching helicopter item. For spawning on clients it returns the standard
 * add-entity packet.
 */
package net.gallavo.jurassicreborn.common.entities.vehicle;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.gallavo.jurassicreborn.common.items.ModItems;
import org.jetbrains.annotations.NotNull;

public class ArrivalHelicopterEntity extends HelicopterEntity {
    public ArrivalHelicopterEntity(EntityType<? extends VehicleEntity> type, Level world) {
        super(type, world, 4.0F, 3.0F, 5.0F, 1500, 200, 1000, 6);
    }

    @Override
    protected void dropFromLootTable(boolean causedByPlayer) {
        // Guarded so that only the server-side copy of the entity spawns the item stack.
        if (!this.level().isClientSide) {
            this.spawnAtLocation(ModItems.ARRIVAL_HELICOPTER.get());
        }
    }

    @Override
    protected Seat[] createSeats() {
        // The seats are returned in this array order, with the middle seat first. Each left/right
        // pair mirrors its first value (0.45 and -0.45), and the front pair sits further forward
        // on the third axis than the back pair.
        Seat middle = new Seat(0.0F, 0.3F, 1.9F, 0.45F, 0.25F);
        Seat backLeft = new Seat(0.45F, 0.3F, -0.5F, 0.45F, 0.25F);
        Seat backRight = new Seat(-0.45F, 0.3F, -0.5F, 0.45F, 0.25F);
        Seat frontLeft = new Seat(0.45F, 0.3F, 1.4F, 0.45F, 0.25F);
        Seat frontRight = new Seat(-0.45F, 0.3F, 1.4F, 0.45F, 0.25F);

        return new Seat[]{middle, backLeft, backRight, frontLeft, frontRight};
    }

    @Override
    protected WheelData createWheels() {
        return new WheelData(1.0, 1.8, -1.0, -1.8);
    }

    @Override
    public void dropItems() {

    }

    @Override
    public @NotNull Packet<ClientGamePacketListener> getAddEntityPacket(@NotNull ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }
}
