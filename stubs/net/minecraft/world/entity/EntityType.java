package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for the game's EntityType: makes entities of one kind, with their size and, for animals, their food. */
public class EntityType<T extends Entity> {

    public static final EntityType<Animal> COW = new EntityType<>(Animal::new, 0.9, 1.4, "minecraft:wheat");
    public static final EntityType<Animal> SHEEP = new EntityType<>(Animal::new, 0.9, 1.3, "minecraft:wheat");
    public static final EntityType<Animal> PIG = new EntityType<>(Animal::new, 0.9, 0.9, "minecraft:carrot");
    public static final EntityType<Animal> CHICKEN = new EntityType<>(Animal::new, 0.4, 0.7, "minecraft:wheat_seeds");
    public static final EntityType<Animal> RABBIT = new EntityType<>(Animal::new, 0.4, 0.5, "minecraft:carrot");
    public static final EntityType<PathfinderMob> VILLAGER = new EntityType<>(PathfinderMob::new, 0.6, 1.95, null);
    public static final EntityType<Player> PLAYER = new EntityType<>(Player::new, 0.6, 1.8, null);

    private final BiFunction<EntityType<T>, Level, T> factory;
    final double width;
    final double height;
    private final String food;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, double width, double height, String food) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.food = food;
    }

    /** A new entity of this type at the position, added to the level. */
    public T spawn(Level level, double x, double y, double z) {
        T entity = factory.apply(this, level);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** The item id that calms an animal of this type; null for the others. */
    public String getFood() {
        return food;
    }
}
