// Stand-in for NeoForge's loader (FML): builds the buses, finds and constructs the mod, registers its subscribers,
// posts the registry, config, capability, setup and payload events, and runs a stand-in server with one overworld
// level.
package net.neoforged.fml.loading;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInLoader {
    /** The package whose compiled classes are searched for @Mod and @EventBusSubscriber. */
    private static final String SCAN_ROOT = "net/gallavo";

    private static StandInLoader instance;

    public final Dist dist;
    public final IEventBus modBus;
    public final List<ModContainer> mods = new ArrayList<>();
    public final List<Class<?>> subscribers = new ArrayList<>();
    private MinecraftServer server;

    private StandInLoader(Dist dist) {
        this.dist = dist;
        this.modBus = BusBuilder.builder().markerType(IModBusEvent.class).allowPerPhasePost().build();
    }

    /** Loads the mods once per process (as a client, which also runs the integrated server) and returns the host. */
    public static synchronized StandInLoader get() {
        if (instance == null) {
            instance = load(Dist.CLIENT);
        }
        return instance;
    }

    public static synchronized StandInLoader load(Dist dist) {
        if (instance != null) {
            throw new IllegalStateException("The mods are already loaded");
        }
        StandInLoader loader = new StandInLoader(dist);
        instance = loader;
        FMLEnvironment.dist = dist;
        loader.construct();
        loader.loadConfigs(false);
        loader.postModBus(new FMLCommonSetupEvent());
        if (dist.isClient()) {
            loader.postModBus(new FMLClientSetupEvent());
            loader.startClient();
        }
        loader.startServer();
        return loader;
    }

    private void construct() {
        List<Class<?>> classes = scanClasses();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && List.of(mod.dist()).contains(dist)) {
                ModContainer container = new ModContainer(mod.value(), modBus);
                mods.add(container);
                instantiate(type, container);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(dist)
                    && mods.stream().anyMatch(m -> m.getModId().equals(subscriber.modid()))) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
                subscribers.add(type);
            }
        }
        postRegistries();
        postModBus(new net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent());
        postModBus(new net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent(net.minecraft.world.entity.ai.attributes.DefaultAttributes.SUPPLIERS));
        postModBus(new RegisterPayloadHandlersEvent());
    }

    private void instantiate(Class<?> type, ModContainer container) {
        try {
            // Only a public constructor taking (IEventBus, ModContainer) or (IEventBus), or
            // failing those a public no-argument one, is used here. FML also injects Dist and
            // takes these parameters in any order.
            for (Constructor<?> constructor : type.getConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 2 && params[0] == IEventBus.class && params[1] == ModContainer.class) {
                    constructor.newInstance(modBus, container);
                    return;
                }
                if (params.length == 1 && params[0] == IEventBus.class) {
                    constructor.newInstance(modBus);
                    return;
                }
            }
            type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + type.getName(), e.getCause() != null ? e.getCause() : e);
        }
    }

    /** Blocks first, then items, then every other static registry, as the game orders them. */
    private void postRegistries() {
        List<ResourceLocation> order = new ArrayList<>(BuiltInRegistries.REGISTRY.keySet());
        order.remove(ResourceLocation.withDefaultNamespace("block"));
        order.remove(ResourceLocation.withDefaultNamespace("item"));
        order.add(0, ResourceLocation.withDefaultNamespace("item"));
        order.add(0, ResourceLocation.withDefaultNamespace("block"));
        for (ResourceLocation id : order) {
            Registry<?> registry = BuiltInRegistries.REGISTRY.get(id);
            postModBus(new RegisterEvent(registry.key(), registry));
        }
    }

    /** Reads each registered config from the run directory's config folder (writing defaults where missing) and posts its event. */
    private void loadConfigs(boolean reload) {
        for (ModContainer mod : mods) {
            for (ModConfig config : mod.configs) {
                // Every config type, SERVER included, is read here from the config folder once at
                // load. FML instead reads server configs from the world's serverconfig folder each
                // time a server starts.
                Path file = Paths.get("config", config.getFileName());
                try (CommentedFileConfig data = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
                    Files.createDirectories(file.toAbsolutePath().getParent());
                    data.load();
                    if (((ModConfigSpec) config.getSpec()).acceptConfig(data)) {
                        data.save();
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("Could not load config " + file, e);
                }
                postModBus(reload ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config));
            }
        }
    }

    /** Reads the config files again, as the game does when one changes on disk. */
    public void reloadConfigs() {
        // Here reloading happens only when this is called. FML watches the config files itself and
        // posts Reloading when one changes.
        loadConfigs(true);
    }

    public <T extends Event & IModBusEvent> T postModBus(T event) {
        return modBus.post(event);
    }

    private List<Class<?>> scanClasses() {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = StandInLoader.class.getClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources(SCAN_ROOT))) {
                // Only class-path directories are scanned, so classes packed inside a jar are
                // never found here. FML scans the mod jars themselves.
                if (!url.getProtocol().equals("file")) {
                    continue;
                }
                Path base = Paths.get(url.toURI());
                Path root = base;
                for (int i = 0; i < SCAN_ROOT.split("/").length; i++) {
                    root = root.getParent();
                }
                try (Stream<Path> files = Files.walk(base)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                        String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                        found.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not scan the mod classes", e);
        }
        return found;
    }

    // ---- the client (a client start only)

    /** Posts the client registration events, and lets menus the server opens and its ticks reach the attached client. */
    private void startClient() {
        Minecraft minecraft = Minecraft.getInstance();
        postModBus(new RegisterMenuScreensEvent());
        postModBus(new EntityRenderersEvent.RegisterRenderers());
        postModBus(new RegisterColorHandlersEvent.Block(minecraft.getBlockColors()));
        postModBus(new RegisterColorHandlersEvent.Item(minecraft.getItemColors()));
        postModBus(new ModelEvent.RegisterAdditional(minecraft.getModelManager()));
        postModBus(new RegisterParticleProvidersEvent(minecraft.particleEngine));
        postModBus(new net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent());
        MinecraftServer.clientMenuOpener = minecraft::openMenu;
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> minecraft.tick());
    }

    /** Attaches the client to a logged-in player (a client attached before is detached) and returns the client's player. */
    public LocalPlayer connectClient(ServerPlayer player) {
        return Minecraft.getInstance().connect(player);
    }

    // ---- the stand-in server

    private void startServer() {
        server = new MinecraftServer();
        server.start(0L);
    }

    /** Stops the server and starts it again over the same saved world, as quitting and reopening the world does. */
    public void restartServer() {
        server.stopServer();
        server.start(0L);
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerLevel level() {
        return server.overworld();
    }

    /** Logs a new player into the overworld, standing at the given spot. */
    public ServerPlayer newPlayer(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server, level(), name);
        player.moveTo(x, y, z, 0.0F, 0.0F);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    /** README's start command: loads the mod, prints what it registered, runs a few ticks and stops. */
    public static void main(String[] args) {
        Dist dist = args.length > 0 && args[0].equalsIgnoreCase("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        StandInLoader loader = load(dist);
        for (ModContainer mod : loader.mods) {
            System.out.println("Loaded mod " + mod.getModId() + " (" + dist + ")");
            for (Registry<?> registry : BuiltInRegistries.REGISTRY.values()) {
                for (ResourceLocation id : registry.keySet()) {
                    if (id.getNamespace().equals(mod.getModId())) {
                        System.out.println("  " + registry.key().location().getPath() + " " + id);
                    }
                }
            }
        }
        loader.subscribers.forEach(type -> System.out.println("Subscriber " + type.getName()));
        loader.tick(20);
        System.out.println("Server ran " + loader.server.getTickCount() + " ticks in " + loader.level().dimension().location());
        loader.server.stopServer();
    }
}
