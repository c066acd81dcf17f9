package net.minecraft.core.registries;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/** Stand-in for the game's BuiltInRegistries: the entity types of the stand-in world. */
public final class BuiltInRegistries {

    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();

    static {
        // Only these seven types are registered, unlike the game's full registry.
        Map.of("cow", EntityType.COW, "sheep", EntityType.SHEEP, "pig", EntityType.PIG, "chicken", EntityType.CHICKEN,
                "rabbit", EntityType.RABBIT, "villager", EntityType.VILLAGER, "player", EntityType.PLAYER)
                .forEach((path, type) -> ENTITY_TYPE.register(new ResourceLocation("minecraft", path), type));
    }

    private BuiltInRegistries() {
    }
}
