package net.gallavo.jurassicreborn.common.blocks.entities;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.gallavo.jurassicreborn.JurassicReborn;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, JurassicReborn.MODID);
}
