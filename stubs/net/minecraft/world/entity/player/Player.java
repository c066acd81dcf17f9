package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/** Stand-in for the game's Player: a game mode, crouching and an item in each hand. */
public class Player extends LivingEntity {

    private GameType gameMode = GameType.SURVIVAL;
    private boolean crouching;
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private ItemStack offhandItem = ItemStack.EMPTY;

    public Player(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public void setCrouching(boolean crouching) {
        this.crouching = crouching;
    }

    /**
     * A plain flag here; the game's isCrouching follows the player's pose.
     */
    public boolean isCrouching() {
        return crouching;
    }

    public void setMainHandItem(ItemStack stack) {
        mainHandItem = stack;
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public void setOffhandItem(ItemStack stack) {
        offhandItem = stack;
    }

    public ItemStack getOffhandItem() {
        return offhandItem;
    }
}
