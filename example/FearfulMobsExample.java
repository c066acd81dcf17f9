import java.nio.file.Path;

import com.teltevo.fearfulmobs.FearfulMobs;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

/**
 * Plays the server's part on the stand-ins in stubs/: starts the mod as the loader does, loads
 * config/fearfulmobs-server.toml (the defaults when there is none), then lets a player walk up to
 * a cow, a chicken and a villager and prints, once a second, how far each is from him.
 */
public class FearfulMobsExample {

    public static void main(String[] args) {
        IEventBus modEventBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(FearfulMobs.MOD_ID, modEventBus);
        new FearfulMobs(modEventBus, container);
        for (ModConfig config : container.getConfigs()) {
            config.load(Path.of("config"));
        }

        Level level = new Level(false);
        Entity cow = EntityType.COW.spawn(level, -2, 0, 0);
        Entity chicken = EntityType.CHICKEN.spawn(level, 0, 0, 0);
        Entity villager = EntityType.VILLAGER.spawn(level, 2, 0, 0);
        Player player = EntityType.PLAYER.spawn(level, 0, 0, -20);

        // 20 seconds of game time; the player walks 4 blocks a second until he stands 2 blocks off.
        for (int tick = 1; tick <= 400; tick++) {
            if (player.position().z < -2) {
                player.setPos(0, 0, player.position().z + 0.2);
            }
            level.tick();
            if (tick % 20 == 0) {
                System.out.printf("%2ds  cow %5.1f  chicken %5.1f  villager %5.1f%n", tick / 20,
                        Math.sqrt(cow.distanceToSqr(player)), Math.sqrt(chicken.distanceToSqr(player)),
                        Math.sqrt(villager.distanceToSqr(player)));
            }
        }
    }
}
