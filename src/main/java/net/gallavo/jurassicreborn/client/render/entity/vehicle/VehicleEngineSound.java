package net.gallavo.jurassicreborn.client.render.entity.vehicle;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.gallavo.jurassicreborn.common.entities.vehicle.VehicleEntity;

/**
 * The engine loop of a driven vehicle: it follows the vehicle, rises with its speed and stops
 * when nobody drives it any more.
 */
public class VehicleEngineSound extends AbstractTickableSoundInstance {
    private final VehicleEntity vehicle;

    public VehicleEngineSound(VehicleEntity vehicle) {
        super(SoundEvents.MINECART_RIDING, SoundSource.NEUTRAL, vehicle.getRandom());
        this.vehicle = vehicle;
        this.looping = true;
        this.delay = 0;
        tick();
    }

    @Override
    public void tick() {
        if (vehicle.isRemoved() || vehicle.getControllingPassenger() == null) {
            stop();
            return;
        }
        x = vehicle.getX();
        y = vehicle.getY();
        z = vehicle.getZ();
        float speed = (float) Math.min(1.0D, vehicle.getDeltaMovement().horizontalDistance() * 2.0D);
        volume = 0.3F + speed * 0.5F;
        pitch = 0.7F + speed * 0.6F;
    }
}
