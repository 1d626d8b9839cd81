/*
 * Registers, once, kit items for a fixed set of machines: one per machine, plus one per dye colour
 * of the bottom cultivator. It keeps their holders by machine id. Each kit is a MachineKitItem
 * given a supplier for the machine's display name and a supplier for its refund stacks, so block
 * and item references are read only when those suppliers run. register must run before getKit,
 * which otherwise finds nothing and throws. isArchivedBlock is a separate check against fixed ids.
 */
package net.gallavo.jurassicreborn.common.items;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.items.misc.MachineKitItem;

public final class LegacyMachineItems {
    /**
     * Kits are registered under this prefix plus the machine id, e.g. cultivate_bottom_red becomes
     * legacy_machine_kit/cultivate_bottom_red.
     */
    public static final String KIT_PREFIX = "legacy_machine_kit/";
    /**
     * Matches whole ids only, so "cultivate_bottom" matches but "cultivate_bottom_white" does not;
     * this set is kept apart from KITS.
     */
    private static final Set<String> ARCHIVED_BLOCK_IDS = Set.of(
            "cleaning_station",
            "dna_extractor",
            "dna_sequencer",
            "dna_synthesizer",
            "dna_combinator_hybridizer",
            "embryonic_machine",
            "embryo_calcification_machine",
            "cultivate_bottom",
            "cultivate_top");
    /**
     * Maps machine id to kit holder and is filled by registerKit; as a LinkedHashMap it keeps
     * registration order.
     */
    private static final Map<String, DeferredHolder<net.minecraft.world.item.Item, MachineKitItem>> KITS = new LinkedHashMap<>();
    /**
     * Set by the first register call so each kit is registered only once.
     */
    private static boolean registered;

    private LegacyMachineItems() {
    }

    public static boolean isArchivedBlock(String id) {
        return ARCHIVED_BLOCK_IDS.contains(id);
    }

    /**
     * Throws rather than returning null, so an unknown id fails at the call site with the id in
     * the message. Before register has run, every id fails here.
     */
    public static DeferredHolder<net.minecraft.world.item.Item, MachineKitItem> getKit(String machineId) {
        DeferredHolder<net.minecraft.world.item.Item, MachineKitItem> kit = KITS.get(machineId);
        if (kit == null) {
            throw new IllegalArgumentException("No legacy machine kit registered for " + machineId);
        }
        return kit;
    }

    public static void register(DeferredRegister<net.minecraft.world.item.Item> items) {
        // A second call, even with a different DeferredRegister, returns here without touching
        // KITS.
        if (registered) {
            return;
        }
        registered = true;

        // Each refund list is built inside a supplier, so ModItems and ModBlocks entries are read
        // only when the kit asks for them, after registration. Each stack holds one item and
        // repeated entries stay separate stacks, so this list refunds three iron ingots as three
        // stacks.
        registerKit(items, "cleaning_station", () -> ModBlocks.CLEANING_STATION.get().getName(), () -> List.of(
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(net.minecraft.world.item.Items.REDSTONE),
                stack(net.minecraft.world.item.Items.GLASS_PANE),
                stack(net.minecraft.world.item.Items.REDSTONE),
                stack(net.minecraft.world.item.Items.IRON_BLOCK),
                stack(net.minecraft.world.item.Items.BUCKET),
                stack(net.minecraft.world.item.Items.IRON_BLOCK)));

        registerKit(items, "dna_extractor", () -> ModBlocks.DNA_EXTRACTOR.get().getName(), () -> List.of(
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(ModItems.COMPUTER_SCREEN.get()),
                stack(ModItems.DNA_ANALYZER.get()),
                stack(net.minecraft.world.item.Items.GLASS_PANE),
                stack(ModItems.DISC_DRIVE.get()),
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(net.minecraft.world.item.Items.IRON_INGOT)));

        registerKit(items, "dna_sequencer", () -> ModBlocks.DNA_SEQUENCER.get().getName(), () -> List.of(
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(ModItems.DNA_ANALYZER.get()),
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(ModItems.COMPUTER_SCREEN.get()),
                stack(ModItems.DNA_ANALYZER.get()),
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(ModItems.DISC_DRIVE.get()),
                stack(ModItems.DNA_ANALYZER.get()),
                stack(ModItems.KEYBOARD.get())));

        registerKit(items, "dna_synthesizer", () -> ModBlocks.DNA_SYNTHESIZER.get().getName(), () -> List.of(
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(ModItems.COMPUTER_SCREEN.get()),
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(ModItems.ADVANCED_CIRCUIT.get()),
                stack(ModItems.DISC_DRIVE.get()),
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(ModItems.ADVANCED_CIRCUIT.get())));

        // This kit refunds six stacks rather than nine.
        registerKit(items, "dna_combinator_hybridizer", () -> ModBlocks.DNA_COMBINER_HYBRIDIZER.get().getName(), () -> List.of(
                stack(ModItems.COMPUTER_SCREEN.get()),
                stack(ModItems.BASIC_CIRCUIT.get()),
                stack(ModItems.COMPUTER_SCREEN.get()),
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(ModItems.DISC_DRIVE.get()),
                stack(net.minecraft.world.item.Items.IRON_INGOT)));

        // Blocks such as PISTON are passed straight to stack, which gives the stack of the block's
        // item form.
        registerKit(items, "embryonic_machine", () -> ModBlocks.EMBRYONIC_MACHINE.get().getName(), () -> List.of(
                stack(net.minecraft.world.item.Items.IRON_NUGGET),
                stack(net.minecraft.world.level.block.Blocks.PISTON),
                stack(net.minecraft.world.item.Items.STONE_BUTTON),
                stack(net.minecraft.world.item.Items.IRON_NUGGET),
                stack(net.minecraft.world.item.Items.GLOWSTONE_DUST),
                stack(net.minecraft.world.item.Items.STONE_BUTTON),
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(net.minecraft.world.item.Items.STONE_BUTTON)));

        registerKit(items, "embryo_calcification_machine", () -> ModBlocks.EMBRYO_CALCIFICATION_MACHINE.get().getName(), () -> List.of(
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(net.minecraft.world.item.Items.BOWL),
                stack(ModItems.KEYBOARD.get()),
                stack(ModItems.IRON_ROD.get()),
                stack(ModItems.BASIC_CIRCUIT.get()),
                stack(ModItems.IRON_ROD.get()),
                stack(ModItems.IRON_ROD.get()),
                stack(net.minecraft.world.item.Items.IRON_BLOCK),
                stack(ModItems.IRON_ROD.get())));

        registerKit(items, "incubator", () -> ModBlocks.INCUBATOR.get().getName(), () -> List.of(
                stack(net.minecraft.world.item.Items.GLASS),
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(net.minecraft.world.item.Items.GLASS),
                stack(net.minecraft.world.item.Items.COMPARATOR),
                stack(net.minecraft.world.item.Items.COMPARATOR),
                stack(net.minecraft.world.item.Items.COMPARATOR),
                stack(net.minecraft.world.item.Items.IRON_INGOT),
                stack(ModItems.KEYBOARD.get()),
                stack(net.minecraft.world.item.Items.IRON_INGOT)));

        // The fence wire comes from ModBlocks and, like the rest, is read only when the supplier
        // runs.
        registerKit(items, "skeleton_assembly", () -> ModBlocks.SKELETON_ASSEMBLY.get().getName(), () -> List.of(
                stack(net.minecraft.world.item.Items.LAPIS_LAZULI),
                stack(net.minecraft.world.item.Items.PAPER),
                stack(net.minecraft.world.item.Items.PAPER),
                stack(net.minecraft.world.level.block.Blocks.OAK_SLAB),
                stack(net.minecraft.world.level.block.Blocks.CRAFTING_TABLE),
                stack(net.minecraft.world.level.block.Blocks.OAK_SLAB),
                stack(net.minecraft.world.level.block.Blocks.OAK_FENCE),
                stack(ModBlocks.LOW_SECURITY_FENCE_WIRE.get()),
                stack(net.minecraft.world.level.block.Blocks.OAK_FENCE)));

        // Sixteen dye colours give sixteen kits with ids cultivate_bottom_<colour name>, e.g.
        // cultivate_bottom_light_blue for LIGHT_BLUE. With the nine kits above, that makes
        // twenty-five kits in all.
        for (DyeColor color : DyeColor.values()) {
            String id = "cultivate_bottom_" + color.getName();
            // The holder is looked up now, but the name supplier dereferences it only later.
            // Item.getName needs a stack, hence the default instance.
            DeferredHolder<net.minecraft.world.item.Item, ? extends net.minecraft.world.item.Item> cultivator = ModItems.LEGACY_CULTIVATORS.get(color);
            // Each colour's refund is that colour's stained glass pane four times, three iron
            // ingots and a comparator, eight stacks in all.
            registerKit(items, id, () -> cultivator.get().getName(cultivator.get().getDefaultInstance()), () -> List.of(
                    stack(coloredGlassPane(color)),
                    stack(net.minecraft.world.item.Items.IRON_INGOT),
                    stack(coloredGlassPane(color)),
                    stack(coloredGlassPane(color)),
                    stack(coloredGlassPane(color)),
                    stack(net.minecraft.world.item.Items.IRON_INGOT),
                    stack(net.minecraft.world.item.Items.COMPARATOR),
                    stack(net.minecraft.world.item.Items.IRON_INGOT)));
        }
    }

    /**
     * The MachineKitItem is created inside a factory, so it is built when the register fires.
     * Putting the same machineId again would replace the earlier holder in KITS.
     */
    private static void registerKit(DeferredRegister<net.minecraft.world.item.Item> items, String machineId, Supplier<net.minecraft.network.chat.Component> machineName, Supplier<List<ItemStack>> refund) {
        KITS.put(machineId, items.register(KIT_PREFIX + machineId, () -> new MachineKitItem(new net.minecraft.world.item.Item.Properties(), machineName, refund)));
    }

    /**
     * Gives a one-item stack; it takes blocks as well as items, since both are ItemLike.
     */
    private static ItemStack stack(net.minecraft.world.level.ItemLike item) {
        return new ItemStack(item);
    }

    private static net.minecraft.world.level.ItemLike coloredGlassPane(DyeColor color) {
        // With no default branch, every DyeColor constant must appear here for this switch
        // expression to compile. Each colour maps to the stained glass pane of the same colour.
        return switch (color) {
            case WHITE -> net.minecraft.world.level.block.Blocks.WHITE_STAINED_GLASS_PANE;
            case ORANGE -> net.minecraft.world.level.block.Blocks.ORANGE_STAINED_GLASS_PANE;
            case MAGENTA -> net.minecraft.world.level.block.Blocks.MAGENTA_STAINED_GLASS_PANE;
            case LIGHT_BLUE -> net.minecraft.world.level.block.Blocks.LIGHT_BLUE_STAINED_GLASS_PANE;
            case YELLOW -> net.minecraft.world.level.block.Blocks.YELLOW_STAINED_GLASS_PANE;
            case LIME -> net.minecraft.world.level.block.Blocks.LIME_STAINED_GLASS_PANE;
            case PINK -> net.minecraft.world.level.block.Blocks.PINK_STAINED_GLASS_PANE;
            case GRAY -> net.minecraft.world.level.block.Blocks.GRAY_STAINED_GLASS_PANE;
            case LIGHT_GRAY -> net.minecraft.world.level.block.Blocks.LIGHT_GRAY_STAINED_GLASS_PANE;
            case CYAN -> net.minecraft.world.level.block.Blocks.CYAN_STAINED_GLASS_PANE;
            case PURPLE -> net.minecraft.world.level.block.Blocks.PURPLE_STAINED_GLASS_PANE;
            case BLUE -> net.minecraft.world.level.block.Blocks.BLUE_STAINED_GLASS_PANE;
            case BROWN -> net.minecraft.world.level.block.Blocks.BROWN_STAINED_GLASS_PANE;
            case GREEN -> net.minecraft.world.level.block.Blocks.GREEN_STAINED_GLASS_PANE;
            case RED -> net.minecraft.world.level.block.Blocks.RED_STAINED_GLASS_PANE;
            case BLACK -> net.minecraft.world.level.block.Blocks.BLACK_STAINED_GLASS_PANE;
        };
    }
}
