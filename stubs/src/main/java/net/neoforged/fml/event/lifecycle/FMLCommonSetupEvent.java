package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/** Stand-in for FML's FMLCommonSetupEvent: mod-bus event after all mods are constructed, on both dists. */
public class FMLCommonSetupEvent extends Event {
}
