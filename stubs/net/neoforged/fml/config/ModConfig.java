package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for NeoForge's ModConfig: a registered config, its spec and its file, loaded by the host. */
public class ModConfig {

    public enum Type {
        SERVER
    }

    private final Type type;
    private final ModConfigSpec spec;
    private final ModContainer container;
    private Path loadedDir;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container) {
        this.type = type;
        this.spec = spec;
        this.container = container;
    }

    public Type getType() {
        return type;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    /** {@code <modId>-server.toml} for a SERVER config. */
    public String getFileName() {
        return container.getModId() + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    /**
     * Reads the file from configDir into the spec, as the host does when a world starts;
     * a missing file gives the defaults. Posts ModConfigEvent.Reloading on the mod's bus when
     * configDir was loaded last, else ModConfigEvent.Loading.
     */
    public void load(Path configDir) {
        spec.load(new TomlParser().parse(configDir.resolve(getFileName()), FileNotFoundAction.READ_NOTHING));
        container.getEventBus().post(configDir.equals(loadedDir) ? new ModConfigEvent.Reloading() : new ModConfigEvent.Loading());
        loadedDir = configDir;
    }
}
