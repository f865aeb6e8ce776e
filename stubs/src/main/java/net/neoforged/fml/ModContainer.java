package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for FML's ModContainer: one loaded mod, its mod event bus and its configs. */
public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    /** Loads the spec from the TOML file of that name in the config folder, writing it first when absent. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        // The config type is ignored in this stub.
        spec.load(FMLPaths.CONFIGDIR.get().resolve(fileName));
    }
}
