package com.teltevo.fearfulmobs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class MobFearEventHandler {

    /** Cached set of entity types from config, built lazily and rebuilt after invalidateCache(). */
    private Set<EntityType<?>> fearfulTypesCache = null;

    /** Cached per-mob radius overrides, built lazily and rebuilt after invalidateCache(). */
    private Map<EntityType<?>, Double> radiusOverridesCache = null;

    /**
     * Both lists are read once. Later edits are ignored until invalidateCache() runs. Bad entries
     * are logged and skipped rather than thrown, so a typo disables only that one entry.
     */
    private void ensureCachesBuilt() {
        if (fearfulTypesCache != null && radiusOverridesCache != null) {
            return;
        }

        fearfulTypesCache = new HashSet<>();
        for (String id : Config.FEARFUL_MOBS.get()) {
            ResourceLocation rl = ResourceLocation.tryParse(id);
            if (rl == null) {
                FearfulMobs.LOGGER.warn("Invalid entity id in fearfulMobs config: {}", id);
                continue;
            }
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(rl).orElse(null);
            if (type == null) {
                FearfulMobs.LOGGER.warn("Unknown entity type in fearfulMobs config: {}", id);
                continue;
            }
            // Duplicate ids collapse into one set entry.
            fearfulTypesCache.add(type);
        }

        radiusOverridesCache = new HashMap<>();
        for (String entry : Config.PER_MOB_RADIUS.get()) {
            // Splits at the first '='. For example, "minecraft:cow=5.0" gives the id
            // "minecraft:cow" and the radius 5.0.
            int eq = entry.indexOf('=');
            if (eq < 0) {
                FearfulMobs.LOGGER.warn("Invalid perMobRadius entry (expected modid:entity=radius): {}", entry);
                continue;
            }
            String idPart = entry.substring(0, eq).trim();
            String radiusPart = entry.substring(eq + 1).trim();
            ResourceLocation rl = ResourceLocation.tryParse(idPart);
            if (rl == null) {
                FearfulMobs.LOGGER.warn("Invalid entity id in perMobRadius entry: {}", entry);
                continue;
            }
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(rl).orElse(null);
            if (type == null) {
                FearfulMobs.LOGGER.warn("Unknown entity type in perMobRadius entry: {}", entry);
                continue;
            }
            double radius;
            try {
                radius = Double.parseDouble(radiusPart);
            } catch (NumberFormatException e) {
                FearfulMobs.LOGGER.warn("Invalid radius value in perMobRadius entry: {}", entry);
                continue;
            }
            // A repeated type keeps its last entry. Negative or very large radii are stored as
            // given.
            radiusOverridesCache.put(type, radius);
        }
    }

    /** Call this if config is reloaded at runtime to force a rebuild of cached config data. */
    public void invalidateCache() {
        fearfulTypesCache = null;
        radiusOverridesCache = null;
    }

    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        // Only run logic on the server side.
        if (event.getLevel().isClientSide()) return;

        if (!(event.getEntity() instanceof LivingEntity entity)) return;

        // Only attach goals to pathfinding mobs, which the flee goal needs.
        if (!(entity instanceof PathfinderMob mob)) return;

        // Built on first use rather than at construction, by which time the server config is
        // loaded.
        ensureCachesBuilt();

        // Check whether this mob's type is in the configured fearful list.
        if (!fearfulTypesCache.contains(mob.getType())) return;

        // Look up a per-mob radius override, falling back to the default.
        double radius = radiusOverridesCache.getOrDefault(mob.getType(), Config.DEFAULT_FLEE_RADIUS.get());
        // These settings are read per mob at join time and fixed in its goal, so edits affect only
        // mobs that join later.
        double speed = Config.FLEE_SPEED_MODIFIER.get();
        int priority = Config.GOAL_PRIORITY.get();
        boolean useVisionCone = Config.USE_VISION_CONE_DETECTION.get();
        int checkInterval = Config.DETECTION_CHECK_INTERVAL_TICKS.get().intValue();

        // Each join adds one goal to this mob's own selector.
        mob.goalSelector.addGoal(priority,
                new SneakDetectAvoidGoal(mob, radius, speed, useVisionCone, checkInterval));
    }
}
