package net.minecraft.core;

import java.util.Map;

/** Stand-in for Minecraft's RegistryAccess: the server's data-driven registries. */
public interface RegistryAccess {

    <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key);

    /** Stand-in for RegistryAccess.Frozen: the registries once the server has loaded them. */
    final class Frozen implements RegistryAccess {
        private final Map<ResourceKey<?>, Registry<?>> registries;

        public Frozen(Map<ResourceKey<?>, Registry<?>> registries) {
            this.registries = registries;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            Registry<?> registry = registries.get(key);
            if (registry == null) {
                throw new IllegalStateException("Missing registry: " + key.name());
            }
            return (Registry<T>) registry;
        }
    }
}
