package net.minecraft.world.level;

/** Stand-in for the game's GameType: a player's game mode. */
public enum GameType {
    SURVIVAL, CREATIVE, SPECTATOR
}
