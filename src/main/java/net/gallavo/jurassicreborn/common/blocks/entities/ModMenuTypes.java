/*
 * Registers the mod's menu types in a deferred register under the mod id, each built with
 * IMenuTypeExtension.create so the client-side factory also receives the buffer the server wrote
 * when opening the menu. Constructor references pass that buffer on to the menu, while the
 * three-argument lambdas drop it and build the menu from the container id and player inventory
 * alone.
 */
package net.gallavo.jurassicreborn.common.blocks.entities;

import net.gallavo.jurassicreborn.common.blocks.entities.fossilcleaner.FossilCleanerMenu;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAAssembler.DNAAssemblerMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNADigitizer.DNADigitizerMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAProcessor.DNAProcessorMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNASequencer.DNASequencerMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAStorage.DNAStorageMenu;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurInventoryMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.Embryoncis.EggProcessor.EggProcessorMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.bugcrate.BugCrateMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.grinder.FossilGrinderMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.incubator.IncubatorMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.skeletonassembly.SkeletonAssemblerMenu;

public class ModMenuTypes {
    /**
     * Filled only after this register is attached to the mod event bus; the menu constructors look
     * up their types through these holders, as BugCrateMenu does.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, JurassicReborn.MODID);

    // DNA machines
    public static final DeferredHolder<MenuType<?>, MenuType<DNAProcessorMenu>> DNA_PROCESSOR = MENUS.register("dna_processor", () -> IMenuTypeExtension.create(DNAProcessorMenu::new));
    /**
     * The buffer is discarded here, so whatever the server writes when opening this menu is not
     * read on the client.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<DNADigitizerMenu>> DNA_DIGITIZER = MENUS.register("dna_digitizer", () -> IMenuTypeExtension.create((id, inventory, buffer) -> new DNADigitizerMenu(id, inventory)));
    public static final DeferredHolder<MenuType<?>, MenuType<DNAStorageMenu>> DNA_STORAGE = MENUS.register("dna_storage", () -> IMenuTypeExtension.create(DNAStorageMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<DNASequencerMenu>> DNA_SEQUENCER = MENUS.register("dna_sequencer", () -> IMenuTypeExtension.create((id, inventory, buffer) -> new DNASequencerMenu(id, inventory)));
    public static final DeferredHolder<MenuType<?>, MenuType<DNAAssemblerMenu>> DNA_ASSEMBLER = MENUS.register("dna_assembler", () -> IMenuTypeExtension.create(DNAAssemblerMenu::new));

    // Fossil cleaner
    public static final DeferredHolder<MenuType<?>, MenuType<FossilCleanerMenu>> FOSSIL_CLEANER = MENUS.register("fossil_cleaner", () -> IMenuTypeExtension.create((id, inventory, buffer) -> new FossilCleanerMenu(id, inventory)));

    // Dinosaurs: the client reads the dinosaur's entity id.
    public static final DeferredHolder<MenuType<?>, MenuType<DinosaurInventoryMenu>> DINOSAUR_INVENTORY = MENUS.register("dinosaur_inventory", () -> IMenuTypeExtension.create(DinosaurInventoryMenu::new));

    // The menus JEI's transfer handlers fill
    public static final DeferredHolder<MenuType<?>, MenuType<FossilGrinderMenu>> FOSSIL_GRINDER = MENUS.register("fossil_grinder", () -> IMenuTypeExtension.create((id, inventory, buffer) -> new FossilGrinderMenu(id, inventory)));
    public static final DeferredHolder<MenuType<?>, MenuType<EggProcessorMenu>> EGG_PROCESSOR = MENUS.register("egg_processor", () -> IMenuTypeExtension.create((id, inventory, buffer) -> new EggProcessorMenu(id, inventory)));
    public static final DeferredHolder<MenuType<?>, MenuType<IncubatorMenu>> INCUBATOR = MENUS.register("incubator", () -> IMenuTypeExtension.create((id, inventory, buffer) -> new IncubatorMenu(id, inventory)));
    public static final DeferredHolder<MenuType<?>, MenuType<SkeletonAssemblerMenu>> SKELETON_ASSEMBLER = MENUS.register("skeleton_assembler", () -> IMenuTypeExtension.create((id, inventory, buffer) -> new SkeletonAssemblerMenu(id, inventory)));
    /**
     * Registered under the id bug_crate; BugCrateMenu takes its type from this holder and makes
     * its own 11-slot handler, so the client menu starts with empty machine slots.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<BugCrateMenu>> BUG_FARM = MENUS.register("bug_crate", () -> IMenuTypeExtension.create((id, inventory, buffer) -> new BugCrateMenu(id, inventory)));
}
