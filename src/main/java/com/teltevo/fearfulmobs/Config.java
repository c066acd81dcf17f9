/*
 * Declares the mod's server configuration as one ModConfigSpec built once in a static initializer,
 * with every option in a single fear_behavior section. Each public field is a handle whose get()
 * returns the current value once the config file is loaded. The entity list and the radius
 * overrides stay plain strings here. The event handler parses them into registry entity types and
 * caches the result until a config load or reload clears it.
 */
package com.teltevo.fearfulmobs;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server-side configuration for Fearful Mobs.
 *
 * Edit these values in:
 *   config/fearfulmobs-server.toml
 */
public class Config {

    /**
     * Built only after every option below is defined, so it covers all the value handles; the mod
     * entry point registers it as a SERVER config.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Read when each mob joins a level and fixed into that mob's goal, so a reload changes only
     * mobs that join afterwards; the same holds for every option below.
     */
    public static final ModConfigSpec.DoubleValue DEFAULT_FLEE_RADIUS;
    public static final ModConfigSpec.DoubleValue FLEE_SPEED_MODIFIER;
    public static final ModConfigSpec.IntValue GOAL_PRIORITY;

    public static final ModConfigSpec.BooleanValue USE_VISION_CONE_DETECTION;
    /**
     * Stored as a double, but the event handler takes intValue(), so 12.7 becomes a 12-tick
     * interval; the goal also raises anything below 1 to 1.
     */
    public static final ModConfigSpec.DoubleValue DETECTION_CHECK_INTERVAL_TICKS;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> FEARFUL_MOBS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> PER_MOB_RADIUS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Every define between this push and the pop below lands under the fear_behavior table, so
        // keys read as fear_behavior.defaultFleeRadius and so on.
        builder.push("fear_behavior");

        DEFAULT_FLEE_RADIUS = builder
                .comment("Default detection radius (in blocks) for mobs not given a specific radius in perMobRadius below.")
                .defineInRange("defaultFleeRadius", 14.0, 1.0, 64.0);

        FLEE_SPEED_MODIFIER = builder
                .comment("Movement speed multiplier while fleeing. 1.0 = normal walk speed, 2.0 = double speed.")
                .defineInRange("fleeSpeedModifier", 2.0, 0.1, 5.0);

        GOAL_PRIORITY = builder
                .comment(
                        "AI goal priority for fleeing. LOWER numbers run first / take precedence over other goals.",
                        "Vanilla panic-from-damage goals are usually priority 1; keep this at 1 or 2",
                        "so fleeing from a nearby player competes properly with other survival goals."
                )
                .defineInRange("goalPriority", 1, 0, 10);

        USE_VISION_CONE_DETECTION = builder
                .comment(
                        "If true (default), a mob only flees once it has genuine visual contact with a player:",
                        "an unobstructed line of sight AND the player standing within the mob's forward-facing",
                        "view cone. This means a player can sneak up from behind or from out of view freely —",
                        "sneaking itself doesn't grant safety, but it's how you stay out of the mob's sight.",
                        "Once spotted (in view, whether sneaking or not), the mob panics and flees.",
                        "Set false for simple proximity-only fleeing: any player within range triggers it,",
                        "regardless of visibility, facing, or sneak state. Cheaper and simpler."
                )
                .define("useVisionConeDetection", true);

        DETECTION_CHECK_INTERVAL_TICKS = builder
                .comment(
                        "How often (in ticks) each mob re-checks for nearby threats. 20 ticks = 1 second.",
                        "Lower = more responsive but more CPU cost with many mobs. 10-20 is a reasonable range."
                )
                .defineInRange("detectionCheckIntervalTicks", 10.0, 1.0, 100.0);

        // The validator only requires a colon, so an id naming no registered entity still passes
        // here and is skipped with a warning when the handler builds its cache; the supplier gives
        // the value for newly added list elements.
        FEARFUL_MOBS = builder
                .comment(
                        "List of entity type IDs that should flee from players.",
                        "Use registry names, e.g. \"minecraft:cow\", \"minecraft:sheep\".",
                        "Add modded mobs the same way, e.g. \"createaddon:example_animal\"."
                )
                .defineListAllowEmpty(
                        "fearfulMobs",
                        List.of(
                                "minecraft:cow",
                                "minecraft:sheep",
                                "minecraft:pig",
                                "minecraft:chicken",
                                "minecraft:rabbit"
                        ),
                        () -> "minecraft:cow",
                        obj -> obj instanceof String s && s.contains(":")
                );

        // The handler splits each entry at its first '=' and parses the rest as a double; unlike
        // defaultFleeRadius, that number has no range bound here, so "minecraft:cow=100" is
        // accepted. An entry for a mob absent from fearfulMobs has no effect, because the handler
        // returns before it looks up overrides.
        PER_MOB_RADIUS = builder
                .comment(
                        "Optional per-mob overrides for detection radius, in the form \"modid:entity=radius\".",
                        "Any fearful mob not listed here uses defaultFleeRadius above.",
                        "Example: [\"minecraft:rabbit=12.0\", \"minecraft:cow=5.0\"]"
                )
                .defineListAllowEmpty(
                        "perMobRadius",
                        List.of(
                                "minecraft:rabbit=12.0",
                                "minecraft:chicken=10.0"
                        ),
                        () -> "minecraft:cow=14.0",
                        obj -> obj instanceof String s && s.contains("=") && s.contains(":")
                );

        // Closes the section and must balance the push above before build() is called.
        builder.pop();

        SPEC = builder.build();
    }
}
