package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's ClientTickEvent: posted on the game bus every client tick. */
public abstract class ClientTickEvent extends Event {
    /** Posted at the end of a tick. */
    public static class Post extends ClientTickEvent {
    }
}
