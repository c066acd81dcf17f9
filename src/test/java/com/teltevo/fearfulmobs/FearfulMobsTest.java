/*
 * Tests the mod as a server runs it, booting it once in the static block. Each test first rewrites
 * and reloads the shared config through loadConfig, and only then spawns mobs in a fresh Level,
 * because the join handler reads the config when a mob is added. fleeGoal checks the single goal
 * the handler gave a mob. fleesAfter ticks that mob's level and reports whether the goal is
 * running. Every Level tick runs all mobs in it, so a later fleesAfter(…, 0) on another mob reads
 * the state left by the previous tick.
 */
package com.teltevo.fearfulmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

/**
 * The mod as a server runs it: started once per test run, as the loader does (the game bus is
 * static), its config loaded from a file, and mobs joining and ticking in stand-in levels.
 */
class FearfulMobsTest {

    /**
     * Shared by every test; each loadConfig changes it, so a test that spawns mobs must load its
     * own config first.
     */
    private static final ModContainer CONTAINER = new ModContainer(FearfulMobs.MOD_ID, BusBuilder.builder().build());
    private static final Path CONFIG_DIR = Path.of("target", "test-config");

    static {
        // Runs once for the class, because the join handler it registers sits on the static game
        // bus that every Level.addFreshEntity posts to.
        new FearfulMobs(CONTAINER.getEventBus(), CONTAINER);
    }

    /** Writes the [fear_behavior] table to fearfulmobs-server.toml and loads it, or reloads it. */
    private static void loadConfig(String fearBehavior) throws IOException {
        Files.createDirectories(CONFIG_DIR);
        Files.writeString(CONFIG_DIR.resolve("fearfulmobs-server.toml"), "[fear_behavior]\n" + fearBehavior);
        // get(0) relies on exactly one config being registered, which
        // startRegistersServerConfigAndJoinHandler asserts. Loading again changes what mobs
        // joining afterwards get.
        CONTAINER.getConfigs().get(0).load(CONFIG_DIR);
    }

    /** The flee goal the join handler gave the mob, or null when it gave none. */
    private static GoalSelector.WrappedGoal fleeGoal(Mob mob) {
        List<GoalSelector.WrappedGoal> goals = mob.goalSelector.getAvailableGoals();
        // A second goal, or a goal of another class, fails the test here instead of being ignored.
        assertTrue(goals.size() <= 1 && goals.stream().allMatch(goal -> goal.getGoal() instanceof SneakDetectAvoidGoal));
        return goals.isEmpty() ? null : goals.get(0);
    }

    /** Whether the mob's flee goal runs after this many ticks of its level. */
    private static boolean fleesAfter(Mob mob, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Level.tick runs the goal selector and then the navigation of every mob in that
            // level, not only this one.
            mob.level().tick();
        }
        // Throws a NullPointerException when the mob was given no goal, so callers pass only
        // listed mobs. With 0 ticks it only reads the state from earlier ticks.
        return fleeGoal(mob).isRunning();
    }

    @Test
    void startRegistersServerConfigAndJoinHandler() {
        assertEquals(1, CONTAINER.getConfigs().size());
        ModConfig config = CONTAINER.getConfigs().get(0);
        assertEquals(ModConfig.Type.SERVER, config.getType());
        assertEquals(Config.SPEC, config.getSpec());
        assertEquals("fearfulmobs-server.toml", config.getFileName());

        // No file: the defaults, under which a cow flees and a villager is left alone.
        config.load(Path.of("target", "no-config"));
        Level level = new Level(false);
        // Under the defaults the goal takes priority 1.
        assertEquals(1, fleeGoal(EntityType.COW.spawn(level, 0, 0, 0)).getPriority());
        assertNull(fleeGoal(EntityType.VILLAGER.spawn(level, 0, 0, 0)));
    }

    @Test
    void joiningMobGetsGoalWithConfiguredPriorityAndRadius() throws Exception {
        loadConfig("""
                goalPriority = 4
                defaultFleeRadius = 6.0
                useVisionConeDetection = false
                fearfulMobs = ["minecraft:cow", "minecraft:villager"]
                perMobRadius = ["minecraft:villager=12.0"]
                """);
        Level level = new Level(false);
        Mob cow = EntityType.COW.spawn(level, 0, 0, 9);
        Mob villager = EntityType.VILLAGER.spawn(level, 0, 0, -9);
        EntityType.PLAYER.spawn(level, 0, 0, 0);
        assertEquals(4, fleeGoal(cow).getPriority());
        // 9 blocks off: beyond the cow's default 6, within the villager's own 12.
        assertFalse(fleesAfter(cow, 1));
        // Zero ticks, because the tick in the line above already ran the villager's goal in the
        // same level.
        assertTrue(fleesAfter(villager, 0));

        // The sheep is not on the list, and a listed cow in a client-side level gets no goal
        // either.
        assertNull(fleeGoal(EntityType.SHEEP.spawn(level, 0, 0, 0)));
        assertNull(fleeGoal(EntityType.COW.spawn(new Level(true), 0, 0, 0)));
    }

    @Test
    void badEntriesAreSkippedAndTheOthersStillWork() throws Exception {
        loadConfig("""
                defaultFleeRadius = 100.0
                useVisionConeDetection = false
                fearfulMobs = ["cow", "minecraft:Pig", "minecraft:unicorn", "minecraft:sheep", "minecraft:chicken"]
                perMobRadius = ["minecraft:chicken", "minecraft:sheep=fast", "minecraft:Sheep=3", "minecraft:unicorn=3", "minecraft:chicken=3.0"]
                """);
        // The value 100.0 is not kept: the radius reads back as 14.0, and the sheep below flees by
        // that radius.
        assertEquals(14.0, Config.DEFAULT_FLEE_RADIUS.get());
        Level level = new Level(false);
        // "cow" is skipped even though ResourceLocation.tryParse would read it as minecraft:cow.
        // "minecraft:Pig" fails tryParse because of its capital letter, and minecraft:unicorn is
        // not in the registry.
        assertNull(fleeGoal(EntityType.COW.spawn(level, 0, 0, 0)));
        assertNull(fleeGoal(EntityType.PIG.spawn(level, 0, 0, 0)));
        Mob sheep = EntityType.SHEEP.spawn(level, 0, 0, 5);
        // Only "minecraft:chicken=3.0" applies. The other entries are skipped: one has no '=', one
        // has a value that is not a number, one has a capital letter and one names an unknown
        // type.
        Mob chicken = EntityType.CHICKEN.spawn(level, 0, 0, -5);
        EntityType.PLAYER.spawn(level, 0, 0, 0);
        // 5 blocks off: within the sheep's default 14, beyond the chicken's own 3.
        assertTrue(fleesAfter(sheep, 1));
        // Zero ticks: the tick for the sheep already ran the chicken's goal.
        assertFalse(fleesAfter(chicken, 0));
    }

    @Test
    void reloadedListsApplyToMobsJoiningLater() throws Exception {
        loadConfig("fearfulMobs = [\"minecraft:cow\"]\n");
        Level level = new Level(false);
        assertNotNull(fleeGoal(EntityType.COW.spawn(level, 0, 0, 0)));
        assertNull(fleeGoal(EntityType.SHEEP.spawn(level, 0, 0, 0)));

        loadConfig("fearfulMobs = [\"minecraft:sheep\"]\n");
        assertNotNull(fleeGoal(EntityType.SHEEP.spawn(level, 0, 0, 0)));
        // A reload changes only mobs that join later. The cow spawned earlier keeps its goal, but
        // a new cow gets none.
        assertNull(fleeGoal(EntityType.COW.spawn(level, 0, 0, 0)));

        // Another world, without a file: its defaults list the cow again.
        CONTAINER.getConfigs().get(0).load(Path.of("target", "no-config"));
        // The level is the same one as before; only the config changed.
        assertNotNull(fleeGoal(EntityType.COW.spawn(level, 0, 0, 0)));
    }

    /** Radius 8, so a flee ends beyond 16 blocks; 0.1 blocks a tick, so the cow stays near. */
    private static Level loadFleeConfig(boolean visionCone, int checkInterval) throws Exception {
        loadConfig("defaultFleeRadius = 8.0\nfleeSpeedModifier = 0.5\nuseVisionConeDetection = " + visionCone
                + "\ndetectionCheckIntervalTicks = " + checkInterval + ".0\nfearfulMobs = [\"minecraft:cow\", \"minecraft:villager\"]\n");
        return new Level(false);
    }

    @Test
    void proximityFleeRunsFromClosestSurvivalPlayer() throws Exception {
        Level level = loadFleeConfig(false, 1);
        Mob cow = EntityType.COW.spawn(level, 0, 0, 0);
        EntityType.PLAYER.spawn(level, 0, 0, -6);
        // Two survival players, 6 and 3 blocks away. The cow ends up below z = -0.5, heading
        // toward the farther player, so it flees from the closest one.
        Player closest = EntityType.PLAYER.spawn(level, 0, 0, 3);
        assertTrue(fleesAfter(cow, 20));
        assertTrue(cow.position().z < -0.5);

        // At the end of its path the cow picks a new spot while the player still threatens.
        for (int tick = 0; !cow.getNavigation().isDone() && tick < 1000; tick++) {
            closest.setPos(cow.position().x, 0, cow.position().z + 3);
            level.tick();
        }
        assertTrue(fleesAfter(cow, 1));
        assertFalse(cow.getNavigation().isDone());

        Level quiet = new Level(false);
        Mob calm = EntityType.COW.spawn(quiet, 0, 0, 0);
        EntityType.PLAYER.spawn(quiet, 0, 0, 3).setGameMode(GameType.CREATIVE);
        EntityType.PLAYER.spawn(quiet, 3, 0, 0).setGameMode(GameType.SPECTATOR);
        // Creative and spectator players 3 blocks away are not threats.
        assertFalse(fleesAfter(calm, 20));
    }

    @Test
    void fleeEndsAfterGracePeriodOrBeyondTwiceTheRadius() throws Exception {
        Level level = loadFleeConfig(false, 1);
        Mob cow = EntityType.COW.spawn(level, 0, 0, 0);
        Player player = EntityType.PLAYER.spawn(level, 0, 0, 3);
        assertTrue(fleesAfter(cow, 70));
        player.setGameMode(GameType.CREATIVE);
        // Once the only player turns creative, the goal keeps running for 59 ticks and stops on
        // the 60th.
        assertTrue(fleesAfter(cow, 59));
        assertFalse(fleesAfter(cow, 1));

        player.setGameMode(GameType.SURVIVAL);
        player.setPos(cow.position().x, 0, cow.position().z + 3);
        assertTrue(fleesAfter(cow, 2));
        player.setPos(cow.position().x, 0, cow.position().z + 16.5);
        // At 16.5 blocks the player is past twice the radius of 8, so the flee stops on the next
        // tick even in survival.
        assertFalse(fleesAfter(cow, 1));

        player.setPos(cow.position().x, 0, cow.position().z + 3);
        assertTrue(fleesAfter(cow, 2));
        player.kill();
        // A dead player stops the flee on the next tick.
        assertFalse(fleesAfter(cow, 1));
    }

    /** A cow at the origin facing +z, a player at z, and maybe a wall halfway. */
    private static boolean seenInVisionCone(int z, boolean crouching, boolean wall) throws Exception {
        // The cow spawns with yaw 0, so it looks along +z. A player at z = 4 is in front and one
        // at z = -4 is behind.
        Level level = loadFleeConfig(true, 1);
        Mob cow = EntityType.COW.spawn(level, 0, 0, 0);
        EntityType.PLAYER.spawn(level, 0, 0, z).setCrouching(crouching);
        for (int y = 0; wall && y < 3; y++) {
            // For z = 4 this fills blocks (0, 0..2, 2). The eye line runs from about y 1.19 (the
            // cow) to about 1.53 (the player), so it passes through block y = 1.
            level.setSolid(0, y, z / 2);
        }
        return fleesAfter(cow, 1);
    }

    @Test
    void visionConeHidesCrouchingPlayerBehindAndAnyPlayerBehindWalls() throws Exception {
        // Only a crouching player behind the cow goes unseen. A standing one behind is still
        // detected, and a wall hides even a standing player in front.
        assertFalse(seenInVisionCone(-4, true, false));
        assertTrue(seenInVisionCone(4, true, false));
        assertTrue(seenInVisionCone(-4, false, false));
        assertFalse(seenInVisionCone(4, false, true));
    }

    @Test
    void foodInEitherHandCalmsAnimalsOnly() throws Exception {
        Level level = loadFleeConfig(false, 1);
        Mob cow = EntityType.COW.spawn(level, 0, 0, 0);
        Mob villager = EntityType.VILLAGER.spawn(level, 4, 0, 0);
        Player player = EntityType.PLAYER.spawn(level, 2, 0, 2);
        player.setMainHandItem(new ItemStack("minecraft:wheat"));
        assertFalse(fleesAfter(cow, 1));
        // Wheat is the cow's food. The villager has no food, so it still flees; zero ticks,
        // because the cow's tick already ran it.
        assertTrue(fleesAfter(villager, 0));

        player.setMainHandItem(ItemStack.EMPTY);
        player.setOffhandItem(new ItemStack("minecraft:wheat"));
        assertFalse(fleesAfter(cow, 2));
        EntityType.PLAYER.spawn(level, 0, 0, -6);
        // Food in the off hand also calms the cow. A second player 6 blocks away, with nothing in
        // hand, makes the cow flee again.
        assertTrue(fleesAfter(cow, 2));
    }

    @Test
    void threatsAreCheckedOnFirstCallThenEveryIntervalPlusOne() throws Exception {
        Level level = loadFleeConfig(false, 3);
        Mob cow = EntityType.COW.spawn(level, 0, 0, 0);
        // The first tick checks at once and finds no player.
        assertFalse(fleesAfter(cow, 1));
        EntityType.PLAYER.spawn(level, 0, 0, 3);
        assertFalse(fleesAfter(cow, 3));
        // The three ticks after that first check skip checking. The fourth tick checks and starts
        // the flee, so checks happen every 4 ticks when the interval is 3.
        assertTrue(fleesAfter(cow, 1));
    }
}
