package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** Stand-in for FML's FMLEnvironment: the stand-in game is always a client (with an integrated server). */
public final class FMLEnvironment {
    private FMLEnvironment() {}

    public static Dist getDist() {
        return Dist.CLIENT;
    }
}
