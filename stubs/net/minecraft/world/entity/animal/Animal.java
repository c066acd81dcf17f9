package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for the game's Animal: a pathfinding mob with a food item. */
public class Animal extends PathfinderMob {

    public Animal(EntityType<?> type, Level level) {
        super(type, level);
    }

    public boolean isFood(ItemStack stack) {
        return stack.is(getType().getFood());
    }
}
