/*
 * Registers the server config and subscribes one MobFearEventHandler to the game event bus, so
 * that handler sees entities joining a level. It also wires config load and reload events to that
 * handler's cache reset, so the next joining mob rebuilds the type and radius lookups from the new
 * values.
 */
package com.teltevo.fearfulmobs;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(FearfulMobs.MOD_ID)
public class FearfulMobs {

    public static final String MOD_ID = "fearfulmobs";
    public static final Logger LOGGER = LogUtils.getLogger();

    public FearfulMobs(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.SERVER, Config.SPEC);
        // A single instance owns the caches, so the same object must receive both the game events
        // and the config callbacks below.
        MobFearEventHandler handler = new MobFearEventHandler();
        NeoForge.EVENT_BUS.register(handler);
        // A config load (another world) or reload is posted on modEventBus and clears that
        // handler's caches.
        modEventBus.addListener(ModConfigEvent.Loading.class, event -> handler.invalidateCache());
        modEventBus.addListener(ModConfigEvent.Reloading.class, event -> handler.invalidateCache());
        LOGGER.info("Fearful Mobs initialized — passive mobs configured in fearfulmobs-server.toml will flee from players.");
    }
}
