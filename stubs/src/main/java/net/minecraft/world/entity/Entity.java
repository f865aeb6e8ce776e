/*
 * Only position and yaw are set; xRot is ignored, though Minecraft's snapTo also sets pitch.
 */
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Entity: a position in a level, a custom name, tags and glowing. */
public abstract class Entity {
    private final Level level;
    protected double x;
    protected double y;
    protected double z;
    protected float yRot;
    protected Component customName;
    protected final Set<String> tags = new LinkedHashSet<>();
    protected boolean glowing;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
    }

    public void setCustomName(Component name) {
        customName = name;
    }

    /**
     * Unlike Minecraft, no 1024-tag limit applies here.
     */
    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    /** Stand-in: "x y z" rounded to two places. */
    protected String position() {
        return String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", x, y, z);
    }
}
