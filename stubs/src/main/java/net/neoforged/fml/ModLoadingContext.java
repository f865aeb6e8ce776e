package net.neoforged.fml;

/** Stand-in for FML's ModLoadingContext: which mod the loader is constructing right now. */
public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private volatile ModContainer activeContainer;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public ModContainer getActiveContainer() {
        return activeContainer;
    }

    /** Stand-in addition: the start sets the mod it is about to construct. */
    public void setActiveContainer(ModContainer container) {
        this.activeContainer = container;
    }
}
