// Stand-in for Minecraft's MinecraftServer: owns the levels and players and ticks them, posting NeoForge's server events.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Runs on the calling thread: there is no server thread, so ticks advance only when tickServer is
 * called.
 */
public class MinecraftServer {
    /** How a menu opened on the server reaches the attached client; the loader sets it for a client start. */
    public static ClientMenuOpener clientMenuOpener = (player, menu, title, extraData) -> { };

    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private int tickCount;
    private boolean running;

    public MinecraftServer() {
        // The data-driven registries the mods' data fills.
        net.minecraft.resources.RegistryDataLoader.load(registryAccess, net.minecraft.core.registries.Registries.PLACED_FEATURE,
                net.minecraft.world.level.levelgen.placement.PlacedFeature::new);
    }

    /** Creates the overworld (or reopens it, when the server was stopped) and posts the starting and started events. */
    public void start(long seed) {
        levels.computeIfAbsent(Level.OVERWORLD, dimension -> new ServerLevel(this, dimension, seed));
        running = true;
        ServerLifecycleHooks.setCurrentServer(this);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stopServer() {
        if (!running) {
            return;
        }
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        levels.values().forEach(ServerLevel::close);
        running = false;
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.setCurrentServer(null);
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() {
        // Taken from the overworld here, so it fails before start creates it; Minecraft's server
        // owns the recipe manager itself.
        return overworld().getRecipeManager();
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void execute(Runnable task) {
        // The task runs at once on the caller's thread, while Minecraft queues it for the server
        // thread when called from elsewhere.
        task.run();
    }

    @FunctionalInterface
    public interface ClientMenuOpener {
        void open(ServerPlayer player, AbstractContainerMenu serverMenu, Component title, RegistryFriendlyByteBuf extraData);
    }
}
