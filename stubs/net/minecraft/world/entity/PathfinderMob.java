package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in for the game's PathfinderMob: a mob that walks to places, such as a villager. */
public class PathfinderMob extends Mob {

    public PathfinderMob(EntityType<?> type, Level level) {
        super(type, level);
    }
}
