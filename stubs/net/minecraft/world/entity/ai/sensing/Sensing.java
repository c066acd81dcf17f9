package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Stand-in for the game's Sensing: what its mob can see. */
public class Sensing {

    /** Points looked at on each block of the line between the eyes. */
    private static final int SAMPLES_PER_BLOCK = 8;

    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /** True when no solid block stands on the line between the mob's eyes and the other's. */
    public boolean hasLineOfSight(Entity other) {
        Vec3 from = mob.getEyePosition();
        Vec3 line = other.getEyePosition().subtract(from);
        int samples = (int) Math.ceil(Math.sqrt(line.lengthSqr()) * SAMPLES_PER_BLOCK);
        for (int i = 1; i < samples; i++) {
            double t = (double) i / samples;
            if (mob.level().isSolid(from.x + line.x * t, from.y + line.y * t, from.z + line.z * t)) {
                return false;
            }
        }
        return true;
    }
}
