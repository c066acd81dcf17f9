package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** Stand-in for the game's Goal: one AI behaviour that a GoalSelector starts, ticks and stops. */
public abstract class Goal {

    public enum Flag {
        MOVE
    }

    public abstract boolean canUse();

    public abstract boolean canContinueToUse();

    public abstract void start();

    public abstract void stop();

    public abstract void tick();

    /** A stand-in mob has no other goals for the flags to keep apart, so they are not kept. */
    public void setFlags(EnumSet<Flag> flags) {
    }
}
