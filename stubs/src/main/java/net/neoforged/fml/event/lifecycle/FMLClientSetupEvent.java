package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/** Stand-in for FML's FMLClientSetupEvent: mod-bus event after common setup, on the client only. */
public class FMLClientSetupEvent extends Event {
}
