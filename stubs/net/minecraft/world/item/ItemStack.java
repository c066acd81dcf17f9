package net.minecraft.world.item;

/** Stand-in for the game's ItemStack: an item, by its id. */
public class ItemStack {

    public static final ItemStack EMPTY = new ItemStack("minecraft:air");

    private final String item;

    public ItemStack(String item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return is("minecraft:air");
    }

    public boolean is(String item) {
        return this.item.equals(item);
    }
}
