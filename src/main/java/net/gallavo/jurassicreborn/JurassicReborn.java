package net.gallavo.jurassicreborn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.gallavo.jurassicreborn.common.JurassicConfig;
import net.gallavo.jurassicreborn.common.recipes.cleaner.CleaningRecipe;
import net.gallavo.jurassicreborn.client.sounds.SoundHandler;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;
import net.gallavo.jurassicreborn.common.datagen.data.ModDataComponent;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.network.Network;
import net.gallavo.jurassicreborn.common.plants.PlantHandler;
import net.gallavo.jurassicreborn.common.util.particles.ModParticles;
import net.gallavo.jurassicreborn.common.entities.ModEntityTypes;
import net.gallavo.jurassicreborn.common.util.GameRuleHandler;
import net.gallavo.jurassicreborn.common.worldgen.FossilRetroGenerationHandler;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The mod's entry point: registers every registry holder and the payloads on the mod bus.
 */
@Mod(JurassicReborn.MODID)
public class JurassicReborn {
    public static final String MODID = "jurassicreborn";
    private static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public JurassicReborn(IEventBus modBus, ModContainer container) {
        // Species and plants first: the registry holders build their per-species entries from them.
        DinosaurHandler.doDinosInit();
        PlantHandler.init();
        // Before the items, which include a spawn egg per species entity type.
        ModEntityTypes.ENTITY_TYPES.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModMenuTypes.MENUS.register(modBus);
        ModParticles.PARTICLE_TYPES.register(modBus);
        ModDataComponent.DATA_COMPONENTS.register(modBus);
        CleaningRecipe.RECIPE_TYPES.register(modBus);
        CleaningRecipe.RECIPE_SERIALIZERS.register(modBus);
        modBus.addListener(SoundHandler::register);
        modBus.addListener(Network::register);
        // Dinosaurs: their attributes and the metabolism game rule.
        modBus.addListener(ModEntityTypes::registerAttributes);
        GameRuleHandler.init();
        // Fossil retro-generation: instance handlers on the game bus.
        NeoForge.EVENT_BUS.register(FossilRetroGenerationHandler.INSTANCE);
        // The settings file, read back into JurassicConfig's values on every load.
        container.registerConfig(ModConfig.Type.COMMON, JurassicConfig.SPEC);
        modBus.addListener(ModConfigEvent.Loading.class, JurassicConfig::onLoad);
        modBus.addListener(ModConfigEvent.Reloading.class, JurassicConfig::onLoad);
    }

    public static ResourceLocation resource(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
