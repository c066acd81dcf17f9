package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Stand-in for the game's PathNavigation: walks its mob straight to a target, facing where it walks. */
public class PathNavigation {

    /** Blocks a mob walks in a tick at speed 1.0. */
    private static final double BLOCKS_PER_TICK = 0.2;

    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public void moveTo(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
    }

    /** True once the mob has arrived, or when it has no target. */
    public boolean isDone() {
        return target == null;
    }

    /** One step toward the target, run by the level each tick. */
    public void tick() {
        if (target == null) {
            return;
        }
        Vec3 at = mob.position();
        Vec3 toTarget = target.subtract(at);
        // The share of the way left that this tick's step covers; all of it on arrival.
        double part = Math.min(1, BLOCKS_PER_TICK * speed / Math.sqrt(toTarget.lengthSqr()));
        mob.setYRot((float) Math.toDegrees(Math.atan2(-toTarget.x, toTarget.z)));
        mob.setPos(at.x + toTarget.x * part, at.y + toTarget.y * part, at.z + toTarget.z * part);
        if (part == 1) {
            target = null;
        }
    }
}
