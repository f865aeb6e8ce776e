package net.minecraft.core;

import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's Holder: a handle on a registry entry. */
public interface Holder<T> {

    T value();

    /** Stand-in for Holder.Reference: an entry registered under an id. */
    final class Reference<T> implements Holder<T> {
        private final Identifier id;
        private final T value;

        public Reference(Identifier id, T value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        /** The entry's id, e.g. {@code minecraft:speed}. */
        public String getRegisteredName() {
            return id.toString();
        }

        @Override
        public String toString() {
            return getRegisteredName();
        }
    }
}
