package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Stand-in for the game's Entity: a thing in a level, with a position, a facing and a box of its type's size. */
public class Entity {

    private final EntityType<?> type;
    private final Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    /** Yaw in degrees: 0 looks along +z, 90 along -x. */
    private float yRot;
    private boolean alive = true;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 getEyePosition() {
        return new Vec3(position.x, position.y + type.height * 0.85, position.z);
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /**
     * No pitch is kept, so the look is always level, unlike the game's.
     */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
    }

    public AABB getBoundingBox() {
        double half = type.width / 2;
        return new AABB(position.x - half, position.y, position.z - half,
                position.x + half, position.y + type.height, position.z + half);
    }

    public double distanceToSqr(Entity other) {
        return position.subtract(other.position).lengthSqr();
    }

    public boolean isAlive() {
        return alive;
    }

    /**
     * Only clears the flag; the entity stays in its level.
     */
    public void kill() {
        alive = false;
    }
}
