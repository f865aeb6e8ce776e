package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Stand-in for NeoForge's RegisterPayloadHandlersEvent: mod-bus event where mods register their payloads. */
public class RegisterPayloadHandlersEvent extends Event {
    /** The version is not checked: the stand-in client and server are one program. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
