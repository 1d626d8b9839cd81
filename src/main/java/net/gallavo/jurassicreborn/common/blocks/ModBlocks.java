package net.gallavo.jurassicreborn.common.blocks;

import net.neoforged.neoforge.registries.DeferredRegister;
import net.gallavo.jurassicreborn.JurassicReborn;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(JurassicReborn.MODID);
}
