package net.minecraft.world.entity.ai.util;

import java.util.Random;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** Stand-in for the game's DefaultRandomPos: random spots for a mob to walk to. */
public final class DefaultRandomPos {

    private DefaultRandomPos() {
    }

    /**
     * A random spot within xz blocks of the mob horizontally, on the side away from {@code from},
     * or null when that spot is a solid block. The stand-in world is flat ground, so the spot
     * keeps the mob's height and the vertical reach y is not needed.
     */
    public static Vec3 getPosAway(PathfinderMob mob, int xz, int y, Vec3 from) {
        Random random = mob.level().random;
        Vec3 at = mob.position();
        Vec3 away = at.subtract(from);
        double dx = (random.nextDouble() * 2 - 1) * xz;
        double dz = (random.nextDouble() * 2 - 1) * xz;
        if (dx * away.x + dz * away.z < 0) {
            dx = -dx;
            dz = -dz;
        }
        Vec3 spot = new Vec3(at.x + dx, at.y, at.z + dz);
        return mob.level().isSolid(spot.x, spot.y, spot.z) ? null : spot;
    }
}
