package net.minecraft.world.level;

import java.util.Random;

/** Stand-in for Minecraft's Level: a world, here only its random source. */
public class Level {
    private final Random random = new Random();

    public Random getRandom() {
        return random;
    }
}
