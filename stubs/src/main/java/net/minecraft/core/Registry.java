package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's Registry: entries looked up by id. */
public class Registry<T> {
    private final Map<Identifier, Holder.Reference<T>> entries = new HashMap<>();

    /** Stand-in: registers a {@code minecraft:} entry. */
    public Holder.Reference<T> register(String path, T value) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", path);
        Holder.Reference<T> ref = new Holder.Reference<>(id, value);
        // A repeated id overwrites here; Minecraft throws.
        entries.put(id, ref);
        return ref;
    }

    /** The entry with this id; empty for an unknown (or null) id. */
    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(id == null ? null : entries.get(id));
    }
}
