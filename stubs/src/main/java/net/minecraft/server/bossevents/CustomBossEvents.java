package net.minecraft.server.bossevents;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's CustomBossEvents: the server's boss bars by id. */
public class CustomBossEvents {
    private final Map<Identifier, CustomBossEvent> events = new HashMap<>();

    public CustomBossEvent get(Identifier id) {
        return events.get(id);
    }

    public CustomBossEvent create(Random random, Identifier id, Component name) {
        CustomBossEvent event = new CustomBossEvent(id, name);
        events.put(id, event);
        return event;
    }
}
