// Stand-in for NeoForge's ModelEvent: client model loading events.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event {
    /** Extra models to load that no block state names. */
    public static class RegisterAdditional extends ModelEvent implements IModBusEvent {
        private final ModelManager models;

        public RegisterAdditional(ModelManager models) {
            this.models = models;
        }

        public void register(ModelResourceLocation model) {
            models.register(model);
        }
    }
}
