// Stand-in for NeoForge's RegisterPayloadHandlersEvent: posted on the mod bus so mods register their payloads.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    // One process runs both sides, so the version always matches and is not kept.
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
