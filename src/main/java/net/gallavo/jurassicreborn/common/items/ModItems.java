package net.gallavo.jurassicreborn.common.items;

import net.neoforged.neoforge.registries.DeferredRegister;
import net.gallavo.jurassicreborn.JurassicReborn;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(JurassicReborn.MODID);
}
