package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's ModConfigEvent, posted on the mod's bus. */
public abstract class ModConfigEvent extends Event {

    /** Posted when the host loads a config as a world's server starts. */
    public static class Loading extends ModConfigEvent {
    }

    /** Posted when the host loads a config again while the server runs. */
    public static class Reloading extends ModConfigEvent {
    }
}
