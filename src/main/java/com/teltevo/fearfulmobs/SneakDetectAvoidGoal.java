package com.teltevo.fearfulmobs;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Custom avoid goal: detects nearby threats and flees from them.
 *
 * Detection has two modes, controlled by the {@code useVisionConeDetection} config option:
 *   - Vision-cone mode (default): the mob only reacts to a player it has an unobstructed
 *     line of sight to. A sneaking player must additionally be within its forward-facing
 *     view cone to be noticed, so sneaking up from behind goes undetected. Once spotted,
 *     the mob flees until the threat has not been seen for the panic grace period or the
 *     player is more than twice the detection radius away.
 *   - Proximity-only mode: any player (non-creative/spectator) within the detection radius
 *     triggers a flee, regardless of visibility, facing, or sneaking state.
 *
 * RELAXATION EXCEPTION: Animals will NOT panic from a player who is actively presenting
 * the mob's food item (e.g. wheat for cows, carrots for pigs, seeds for chickens).
 */
public class SneakDetectAvoidGoal extends Goal {

    private final PathfinderMob mob;
    private final double radius;
    private final double speedModifier;
    private final boolean useVisionConeDetection;
    private final int checkIntervalTicks;

    /**
     * Set by canUse and cleared by stop. canContinueToUse ends the flee once this is null.
     */
    private Player fleeingFrom;
    private Vec3 fleeTarget;
    private int ticksUntilNextCheck;

    /**
     * Panic remaining timer: an active scare continues for a while even if the
     * threat momentarily stops being menacing (e.g. they pick up food).
     */
    private int panicTicksRemaining;

    /** How many ticks the panic continues after the last provocation. 3 seconds = 60 ticks. */
    private static final int PANIC_GRACE_TICKS = 60;

    /**
     * Half-angle, in degrees, of the forward-facing view cone used in vision-cone mode.
     * 60 degrees here means the player must be within a 120-degree arc directly in front of the mob.
     */
    private static final double VIEW_CONE_HALF_ANGLE_DEGREES = 60.0;

    public SneakDetectAvoidGoal(PathfinderMob mob, double radius, double speedModifier,
                                boolean useVisionConeDetection, int checkIntervalTicks) {
        this.mob = mob;
        this.radius = radius;
        this.speedModifier = speedModifier;
        this.useVisionConeDetection = useVisionConeDetection;
        // Floored at 1 so that a zero interval still leaves a gap between checks.
        this.checkIntervalTicks = Math.max(1, checkIntervalTicks);
        // The MOVE flag conflicts only with other MOVE goals, and the goal with the lower priority
        // number wins.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Throttle: after a check the counter is N, so the next N calls return false and the
        // (N+1)th call checks again. With N=10 that is every 11th call.
        if (this.ticksUntilNextCheck > 0) {
            this.ticksUntilNextCheck--;
            return false;
        }
        // Reset before findThreat, so checks that find nothing also wait the full interval.
        this.ticksUntilNextCheck = this.checkIntervalTicks;

        Player threat = findThreat();
        if (threat == null) {
            return false;
        }

        Vec3 away = null;
        // getPosAway returns a random spot up to 16 blocks horizontally and 7 vertically away from
        // the threat, or null if none fits. It gets up to five tries per check.
        for (int attempt = 0; attempt < 5 && away == null; attempt++) {
            away = DefaultRandomPos.getPosAway(this.mob, 16, 7, threat.position());
        }
        if (away == null) {
            return false;
        }

        this.fleeingFrom = threat;
        this.fleeTarget = away;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (fleeingFrom == null) return false;
        if (!fleeingFrom.isAlive()) return false;

        double distSq = this.mob.distanceToSqr(fleeingFrom);
        // This is (2r)². With radius 14, 14*14*4 = 784, so the flee ends beyond 28 blocks whatever
        // panic time is left.
        if (distSq > this.radius * this.radius * 4) {
            return false;
        }

        // While the player is still a threat, keep resetting the panic timer.
        if (isActivelyThreatening(fleeingFrom)) {
            // Refilled on every call while the player threatens. The post-decrement below spends
            // one count per call, so the goal ends 60 calls after the last provocation. In
            // proximity mode mobCanSee is always true, so refilling continues until the player
            // leaves 2r, switches to creative or spectator, or shows food.
            panicTicksRemaining = PANIC_GRACE_TICKS;
        }

        // Tick down the grace period. The mob keeps running for a moment even
        // if the player stops being a threat.
        return panicTicksRemaining-- > 0;
    }

    @Override
    public void start() {
        // Every new flee starts with a full grace period, however the previous one ended.
        this.panicTicksRemaining = PANIC_GRACE_TICKS;
        if (this.fleeTarget != null) {
            this.mob.getNavigation().moveTo(this.fleeTarget.x, this.fleeTarget.y, this.fleeTarget.z, this.speedModifier);
        }
    }

    @Override
    public void stop() {
        // Dropping the player ends the goal on the next canContinueToUse and stops holding a
        // reference to it.
        this.fleeingFrom = null;
        this.fleeTarget = null;
    }

    @Override
    public void tick() {
        // Repaths only when the current path is finished, aiming away from the player's current
        // position. If all tries fail, the mob stands still until a later tick succeeds.
        if (this.fleeingFrom != null && this.mob.getNavigation().isDone()) {
            Vec3 away = null;
            for (int attempt = 0; attempt < 5 && away == null; attempt++) {
                away = DefaultRandomPos.getPosAway(this.mob, 16, 7, this.fleeingFrom.position());
            }
            if (away != null) {
                this.mob.getNavigation().moveTo(away.x, away.y, away.z, this.speedModifier);
            }
        }
    }

    /**
     * Returns true if the mob has an unobstructed line of sight to the player — i.e. no
     * solid block is between them. This only checks for terrain occlusion, not sneak state
     * or view direction; those are handled separately by the caller.
     */
    private boolean hasTerrainLineOfSight(Player p) {
        return this.mob.getSensing().hasLineOfSight(p);
    }

    /**
     * Returns true if the given player is within this mob's forward-facing view cone,
     * based on the angle between the mob's look direction and the direction to the player.
     * No terrain or sneak check is performed here — pure geometry, combined with line of
     * sight by the caller.
     */
    private boolean isWithinViewCone(Player p) {
        Vec3 toPlayer = p.position().subtract(this.mob.position());
        // A squared length of 1.0E-4 means 0.01 blocks. At that range the direction means nothing,
        // so the player counts as in view.
        if (toPlayer.lengthSqr() < 1.0E-4) {
            // Player is effectively on top of the mob.
            return true;
        }

        // Flattened to the horizontal plane so that head pitch and height difference don't change
        // the angle.
        Vec3 toPlayerFlat = new Vec3(toPlayer.x, 0, toPlayer.z).normalize();
        Vec3 lookFlat = this.mob.getLookAngle();
        lookFlat = new Vec3(lookFlat.x, 0, lookFlat.z);
        if (lookFlat.lengthSqr() < 1.0E-4) {
            return true; // Mob looking straight up/down; can't determine cone, fail safe.
        }
        lookFlat = lookFlat.normalize();

        // Clamped because rounding can push the dot product just outside [-1, 1], where acos gives
        // NaN and the comparison below would be false. A player straight ahead gives dot 1, which
        // is 0°. A player directly beside gives dot 0, which is 90° and outside the 60°
        // half-angle.
        double dot = Math.max(-1.0, Math.min(1.0, lookFlat.dot(toPlayerFlat)));
        double angleDegrees = Math.toDegrees(Math.acos(dot));

        return angleDegrees <= VIEW_CONE_HALF_ANGLE_DEGREES;
    }

    /**
     * Returns true if the mob currently has visual contact with the given player, according to the
     * configured detection mode.
     */
    private boolean mobCanSee(Player p) {
        if (!this.useVisionConeDetection) {
            // Simple mode: proximity alone is enough.
            return true;
        }
        // In this mode every player needs line of sight. Only the cone check depends on crouching.
        if (!hasTerrainLineOfSight(p)) {
            return false;
        }
        // A sneaking player is only noticed when inside the mob's view cone.
        if (!p.isCrouching()) {
            return true;
        }
        return isWithinViewCone(p);
    }

    /** Find the closest player within the radius who is an active threat that this mob should flee from. */
    private Player findThreat() {
        // The box is a cube reaching radius beyond the mob's hitbox. The distance test trims it to
        // a sphere around the mob's position.
        List<Player> nearby = this.mob.level().getEntitiesOfClass(
                Player.class,
                this.mob.getBoundingBox().inflate(this.radius),
                candidate -> !candidate.isSpectator()
                        && !candidate.isCreative()
                        && this.mob.distanceToSqr(candidate) <= this.radius * this.radius
        );

        Player closest = null;
        double closestDist = Double.MAX_VALUE;
        for (Player p : nearby) {
            // An excluded player doesn't shield others. A closer player showing food is skipped,
            // and a farther visible player can still start the flee.
            if (!isActivelyThreatening(p)) {
                // Player is unseen or holding food for this animal type; don't consider them a threat.
                continue;
            }
            double d = this.mob.distanceToSqr(p);
            if (d < closestDist) {
                closestDist = d;
                closest = p;
            }
        }
        return closest;
    }

    /**
     * Core relaxation logic:
     *
     * 1. Spectators/creative mode players are always ignored.
     * 2. If the mob cannot see the player under the configured {@code useVisionConeDetection} rules,
     *    they're not a threat.
     * 3. If the mob IS an Animal and the player is holding its food item in either hand
     *    (wheat for cows, carrots for pigs, seeds for chickens, etc.), they're not a threat.
     */
    private boolean isActivelyThreatening(Player p) {
        // Repeated from findThreat's filter because canContinueToUse calls this for a player who
        // may have changed game mode mid-flee.
        if (p.isSpectator() || p.isCreative()) {
            return false;
        }

        if (!mobCanSee(p)) {
            return false;
        }

        if (this.mob instanceof Animal animal) {
            ItemStack mainHand = p.getMainHandItem();
            ItemStack offHand = p.getOffhandItem();

            // Food in either hand is enough. A PathfinderMob that is not an Animal has no food
            // check and can't be calmed this way.
            if (!mainHand.isEmpty() && animal.isFood(mainHand)) {
                return false;
            }
            if (!offHand.isEmpty() && animal.isFood(offHand)) {
                return false;
            }
        }

        // Non-animal mob (or animal without matching food item): treat as a guaranteed threat
        // once the player has been seen under the configured visibility rules.
        return true;
    }
}
