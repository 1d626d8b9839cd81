package net.gallavo.jurassicreborn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.gallavo.jurassicreborn.client.sounds.SoundHandler;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;
import net.gallavo.jurassicreborn.common.datagen.data.ModDataComponent;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.network.Network;
import net.gallavo.jurassicreborn.common.util.particles.ModParticles;

/**
 * The mod's entry point: registers every registry holder and the payloads on the mod bus.
 */
@Mod(JurassicReborn.MODID)
public class JurassicReborn {
    public static final String MODID = "jurassicreborn";
    private static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public JurassicReborn(IEventBus modBus, ModContainer container) {
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModMenuTypes.MENUS.register(modBus);
        ModParticles.PARTICLE_TYPES.register(modBus);
        ModDataComponent.DATA_COMPONENTS.register(modBus);
        modBus.addListener(SoundHandler::register);
        modBus.addListener(Network::register);
    }

    public static ResourceLocation resource(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
