/*
 * Registers the mod's items on one NeoForge deferred item register. Static initializers and static
 * blocks run top to bottom, so each group below is queued in the order the file lists it. The
 * per-species maps are LinkedHashMaps and keep the order in which their loops ran. The factory
 * lambdas call block getters only when the register fires, which comes after the block registry,
 * so the blocks must be registered by then. Some groups read maps filled by earlier ones: the
 * skeleton loop walks BONES, and the legacy kits come after the legacy cultivators.
 */
package net.gallavo.jurassicreborn.common.items;

import net.gallavo.jurassicreborn.common.items.misc.ConfigurationToolItem;
import net.gallavo.jurassicreborn.common.items.misc.ElectricFenceWireBlockItem;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceWireBlock;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.HangingSignItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SignItem;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Bone;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.items.Bones.BoneItem;
import net.gallavo.jurassicreborn.common.items.Fossils.FaunaFossilBlockItem;
import net.gallavo.jurassicreborn.common.items.misc.CultivatorItem;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.minecraft.world.item.BlockItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.items.misc.PaleoPadItem;
import net.gallavo.jurassicreborn.common.items.Food.DinosaurMeatItem;
import net.gallavo.jurassicreborn.common.items.genetics.DNAItem;
import net.gallavo.jurassicreborn.common.items.genetics.DNAVialItem;
import net.gallavo.jurassicreborn.common.items.genetics.SyringeItem;
import net.gallavo.jurassicreborn.common.items.genetics.PlantCallusItem;
import net.gallavo.jurassicreborn.common.items.genetics.PlantDNAItem;
import net.gallavo.jurassicreborn.common.items.genetics.StorageDiscItem;
import net.gallavo.jurassicreborn.common.plants.Plant;
import net.gallavo.jurassicreborn.common.plants.PlantHandler;
import net.gallavo.jurassicreborn.common.items.guns.Bullet;
import net.gallavo.jurassicreborn.common.items.guns.SPAS12;
import net.gallavo.jurassicreborn.common.items.guns.UTS15;
import java.util.function.Supplier;
import net.minecraft.world.entity.EntityType;
import net.gallavo.jurassicreborn.common.entities.ModEntityTypes;
import net.gallavo.jurassicreborn.common.entities.vehicle.VehicleEntity;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.items.misc.DinosaurSpawnEggItem;
import net.gallavo.jurassicreborn.common.items.misc.TrackingImplantItem;
import net.gallavo.jurassicreborn.common.items.misc.BugItem;
import net.gallavo.jurassicreborn.common.items.misc.JukeboxRecordItem;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;

/**
 * The class holds only static registrations and helpers; loading it queues every item below.
 */
public class ModItems {
    /**
     * It is declared first because every initializer and static block below calls it, and static
     * initialization runs in textual order.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(JurassicReborn.MODID);

    // DNA machines: the blocks' items, the digitizer's sources and the processor's supplies
    public static final DeferredItem<BlockItem> DNA_PROCESSOR = ITEMS.registerSimpleBlockItem(ModBlocks.DNA_PROCESSOR);
    /**
     * registerSimpleBlockItem names the item after the block's registry path and gives it default
     * properties.
     */
    public static final DeferredItem<BlockItem> DNA_DIGITIZER = ITEMS.registerSimpleBlockItem(ModBlocks.DNA_DIGITIZER);
    public static final DeferredItem<BlockItem> DNA_STORAGE = ITEMS.registerSimpleBlockItem(ModBlocks.DNA_STORAGE);
    public static final DeferredItem<BlockItem> DNA_SEQUENCER = ITEMS.registerSimpleBlockItem(ModBlocks.DNA_SEQUENCER);
    public static final DeferredItem<BlockItem> DNA_ASSEMBLER = ITEMS.registerSimpleBlockItem(ModBlocks.DNA_ASSEMBLER);
    /**
     * registerSimpleItem makes a plain Item with default properties, so these entries have no
     * behaviour of their own.
     */
    public static final DeferredItem<Item> MOSQUITO_AMBER = ITEMS.registerSimpleItem("mosquito_amber");
    public static final DeferredItem<Item> APHID_AMBER = ITEMS.registerSimpleItem("aphid_amber");
    public static final DeferredItem<Item> SEA_LAMPREY = ITEMS.registerSimpleItem("sea_lamprey");
    public static final DeferredItem<Item> FROZEN_LEECH_ITEM = ITEMS.registerSimpleItem("frozen_leech");
    public static final DeferredItem<Item> ENZYME = ITEMS.registerSimpleItem("enzyme");
    public static final DeferredItem<Item> ADVANCED_ENZYME = ITEMS.registerSimpleItem("advanced_enzyme");
    public static final DeferredItem<Item> EMPTY_VIAL = ITEMS.registerSimpleItem("empty_vial");
    /**
     * registerItem hands the factory a fresh Item.Properties, which the item class's constructor
     * takes.
     */
    public static final DeferredItem<PlantCallusItem> PLANT_CALLUS = ITEMS.registerItem("plant_callus", PlantCallusItem::new);

    // Genetics: vials, storage discs, and per plant its block's item and a DNA tube.
    public static final DeferredItem<DNAVialItem> DNA_VIAL = ITEMS.registerItem("dna_vial", DNAVialItem::new);
    public static final DeferredItem<StorageDiscItem> STORAGE_DISC = ITEMS.registerItem("storage_disc", StorageDiscItem::new);
    /**
     * Keyed by Plant in the order getPrehistoricPlantsAndTrees returns. The values are typed as
     * holders of any Item subclass.
     */
    public static final Map<Plant, DeferredHolder<Item, ? extends Item>> PLANT_DNAS = new LinkedHashMap<>();

    static {
        for (Plant plant : PlantHandler.getPrehistoricPlantsAndTrees()) {
            // Only the id's path is used, so a plant x:fern would give a block item "fern" and a
            // DNA tube "fern_dna" in this mod's namespace. The block is fetched through the
            // supplier when the register fires.
            ITEMS.registerSimpleBlockItem(plant.getId().getPath(), plant::getBlock);
            PLANT_DNAS.put(plant, ITEMS.registerItem(plant.getId().getPath() + "_dna", properties -> new PlantDNAItem(properties, plant)));
        }
    }

    // Per species: its meat, a DNA tube and a filled syringe, e.g. "allosaurus_meat".
    public static final Map<Dinosaur, DeferredItem<DinosaurMeatItem>> DINOSAUR_MEATS = new LinkedHashMap<>();
    public static final Map<Dinosaur, DeferredItem<DNAItem>> DINOSAUR_DNAS = new LinkedHashMap<>();
    public static final Map<Dinosaur, DeferredItem<SyringeItem>> SYRINGES = new LinkedHashMap<>();

    static {
        for (Dinosaur dinosaur : Dinosaur.DINOS) {
            // The EMPTY species gets no meat, DNA tube or syringe.
            if (dinosaur == Dinosaur.EMPTY) continue;
            // Locale.ROOT keeps the lowercasing independent of the system locale, so registry
            // names stay the same on every machine. "Allosaurus", for example, gives
            // "allosaurus_meat", "allosaurus_dna" and "allosaurus_syringe".
            String name = dinosaur.getName().toLowerCase(Locale.ROOT);
            DINOSAUR_MEATS.put(dinosaur, ITEMS.registerItem(name + "_meat", properties -> new DinosaurMeatItem(properties, dinosaur)));
            DINOSAUR_DNAS.put(dinosaur, ITEMS.registerItem(name + "_dna", properties -> new DNAItem(properties, dinosaur)));
            SYRINGES.put(dinosaur, ITEMS.registerItem(name + "_syringe", properties -> new SyringeItem(properties, dinosaur)));
        }
    }

    // Fences, gates and tour rails
    public static final DeferredItem<BlockItem> LOW_SECURITY_FENCE_BASE = ITEMS.registerSimpleBlockItem(ModBlocks.LOW_SECURITY_FENCE_BASE);
    public static final DeferredItem<BlockItem> LOW_SECURITY_FENCE_POLE = ITEMS.registerSimpleBlockItem(ModBlocks.LOW_SECURITY_FENCE_POLE);
    /**
     * fenceWire registers the wire's item under the wire block's own path.
     */
    public static final DeferredItem<ElectricFenceWireBlockItem> LOW_SECURITY_FENCE_WIRE = fenceWire(ModBlocks.LOW_SECURITY_FENCE_WIRE);
    public static final DeferredItem<BlockItem> MED_SECURITY_FENCE_BASE = ITEMS.registerSimpleBlockItem(ModBlocks.MED_SECURITY_FENCE_BASE);
    public static final DeferredItem<BlockItem> MED_SECURITY_FENCE_POLE = ITEMS.registerSimpleBlockItem(ModBlocks.MED_SECURITY_FENCE_POLE);
    public static final DeferredItem<ElectricFenceWireBlockItem> MED_SECURITY_FENCE_WIRE = fenceWire(ModBlocks.MED_SECURITY_FENCE_WIRE);
    public static final DeferredItem<BlockItem> HIGH_SECURITY_FENCE_BASE = ITEMS.registerSimpleBlockItem(ModBlocks.HIGH_SECURITY_FENCE_BASE);
    public static final DeferredItem<BlockItem> HIGH_SECURITY_FENCE_POLE = ITEMS.registerSimpleBlockItem(ModBlocks.HIGH_SECURITY_FENCE_POLE);
    public static final DeferredItem<ElectricFenceWireBlockItem> HIGH_SECURITY_FENCE_WIRE = fenceWire(ModBlocks.HIGH_SECURITY_FENCE_WIRE);
    public static final DeferredItem<BlockItem> LOW_SECURITY_FENCE_MK2_BASE = ITEMS.registerSimpleBlockItem(ModBlocks.LOW_SECURITY_FENCE_MK2_BASE);
    public static final DeferredItem<BlockItem> LOW_SECURITY_FENCE_MK2_POLE = ITEMS.registerSimpleBlockItem(ModBlocks.LOW_SECURITY_FENCE_MK2_POLE);
    public static final DeferredItem<ElectricFenceWireBlockItem> LOW_SECURITY_FENCE_MK2_WIRE = fenceWire(ModBlocks.LOW_SECURITY_FENCE_MK2_WIRE);
    public static final DeferredItem<BlockItem> MED_SECURITY_FENCE_MK2_BASE = ITEMS.registerSimpleBlockItem(ModBlocks.MED_SECURITY_FENCE_MK2_BASE);
    public static final DeferredItem<BlockItem> MED_SECURITY_FENCE_MK2_POLE = ITEMS.registerSimpleBlockItem(ModBlocks.MED_SECURITY_FENCE_MK2_POLE);
    public static final DeferredItem<ElectricFenceWireBlockItem> MED_SECURITY_FENCE_MK2_WIRE = fenceWire(ModBlocks.MED_SECURITY_FENCE_MK2_WIRE);
    public static final DeferredItem<BlockItem> HIGH_SECURITY_FENCE_MK2_BASE = ITEMS.registerSimpleBlockItem(ModBlocks.HIGH_SECURITY_FENCE_MK2_BASE);
    public static final DeferredItem<BlockItem> HIGH_SECURITY_FENCE_MK2_POLE = ITEMS.registerSimpleBlockItem(ModBlocks.HIGH_SECURITY_FENCE_MK2_POLE);
    public static final DeferredItem<ElectricFenceWireBlockItem> HIGH_SECURITY_FENCE_MK2_WIRE = fenceWire(ModBlocks.HIGH_SECURITY_FENCE_MK2_WIRE);
    public static final DeferredItem<BlockItem> CAR_GATE_JP = ITEMS.registerSimpleBlockItem(ModBlocks.CAR_GATE_JP);
    public static final DeferredItem<BlockItem> CAR_GATE_JW = ITEMS.registerSimpleBlockItem(ModBlocks.CAR_GATE_JW);
    public static final DeferredItem<BlockItem> CAR_GATE_JW_RED = ITEMS.registerSimpleBlockItem(ModBlocks.CAR_GATE_JW_RED);
    public static final DeferredItem<BlockItem> PARK_GATE_1 = ITEMS.registerSimpleBlockItem(ModBlocks.PARK_GATE_1);
    public static final DeferredItem<BlockItem> PARK_GATE_2 = ITEMS.registerSimpleBlockItem(ModBlocks.PARK_GATE_2);
    public static final DeferredItem<ConfigurationToolItem> CONFIGURATION_TOOL = ITEMS.registerItem("configuration_tool", ConfigurationToolItem::new);
    public static final DeferredItem<BlockItem> TOUR_RAIL = ITEMS.registerSimpleBlockItem(ModBlocks.TOUR_RAIL);
    public static final DeferredItem<BlockItem> TOUR_RAIL_SLOW = ITEMS.registerSimpleBlockItem(ModBlocks.TOUR_RAIL_SLOW);
    public static final DeferredItem<BlockItem> TOUR_RAIL_MEDIUM = ITEMS.registerSimpleBlockItem(ModBlocks.TOUR_RAIL_MEDIUM);
    public static final DeferredItem<BlockItem> TOUR_RAIL_FAST = ITEMS.registerSimpleBlockItem(ModBlocks.TOUR_RAIL_FAST);

    // Fossils, bones, signs, the fossil cleaner and its acid, machine parts, cultivators and legacy kits
    public static final DeferredItem<Item> ACETIC_ACID_BUCKET = ITEMS.registerItem("acetic_acid_bucket", Item::new, new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> COMPUTER_SCREEN = ITEMS.registerSimpleItem("computer_screen");
    public static final DeferredItem<Item> DNA_ANALYZER = ITEMS.registerSimpleItem("dna_analyzer");
    public static final DeferredItem<Item> DISC_DRIVE = ITEMS.registerSimpleItem("disc_drive");
    public static final DeferredItem<Item> KEYBOARD = ITEMS.registerSimpleItem("keyboard");
    public static final DeferredItem<Item> ADVANCED_CIRCUIT = ITEMS.registerSimpleItem("advanced_circuit");
    public static final DeferredItem<Item> BASIC_CIRCUIT = ITEMS.registerSimpleItem("basic_circuit");
    public static final DeferredItem<Item> IRON_ROD = ITEMS.registerSimpleItem("iron_rod");
    /**
     * SignItem takes the standing block first and the wall block second. Both are fetched inside
     * the lambda, after the blocks are registered.
     */
    public static final DeferredItem<SignItem> SIGN = ITEMS.registerItem("sign", properties -> new SignItem(properties.stacksTo(16), ModBlocks.SIGN.get(), ModBlocks.WALL_SIGN.get()));
    // The mod has no wall hanging sign, so the ceiling one is placed either way.
    public static final DeferredItem<HangingSignItem> HANGING_SIGN = ITEMS.registerItem("hanging_sign", properties -> new HangingSignItem(ModBlocks.HANGING_SIGN.get(), ModBlocks.HANGING_SIGN.get(), properties.stacksTo(16)));
    /**
     * The bone the cleaner gives for each encased fossil, e.g. "allosaurus_bone".
     */
    public static final Map<Dinosaur, DeferredItem<BoneItem>> BONES = new LinkedHashMap<>();
    /**
     * Both cultivator maps are keyed by dye colour and filled in the static block below, in
     * DyeColor order.
     */
    public static final Map<DyeColor, DeferredItem<CultivatorItem>> CULTIVATORS = new LinkedHashMap<>();
    public static final Map<DyeColor, DeferredItem<CultivatorItem>> LEGACY_CULTIVATORS = new LinkedHashMap<>();

    static {
        // List.of is immutable, so it is copied into an ArrayList before addAll can append the
        // encased fossils.
        List<DeferredBlock<?>> fossils = new ArrayList<>(List.of(ModBlocks.ALLIGATOR_GAR_FOSSIL, ModBlocks.ALLOSAURUS_FOSSIL,
                ModBlocks.ALVAREZSAURUS_FOSSIL, ModBlocks.APATOSAURUS_FOSSIL, ModBlocks.ARSINOITHERIUM_FOSSIL, ModBlocks.ASTEROCERAS_FOSSIL,
                ModBlocks.BEELZEBUFO_FOSSIL, ModBlocks.BRACHIOSAURUS_FOSSIL));
        fossils.addAll(ModBlocks.ENCASED_FOSSILS.values());
        for (DeferredBlock<?> fossil : fossils) {
            // Each fossil item takes the block's path as its name, and the block is resolved only
            // when the item is built.
            ITEMS.registerItem(fossil.getId().getPath(), properties -> new FaunaFossilBlockItem(fossil.get(), properties));
        }
        for (DeferredBlock<?> block : List.of(ModBlocks.FOSSILIZED_TRACKWAY, ModBlocks.DEAD_ANCIENT_CORAL, ModBlocks.ANCIENT_CORAL,
                ModBlocks.FOSSIL_CLEANER, ModBlocks.FOSSIL_GRINDER, ModBlocks.EGG_PROCESSOR, ModBlocks.FEEDER,
                ModBlocks.CLEANING_STATION, ModBlocks.DNA_EXTRACTOR, ModBlocks.DNA_SYNTHESIZER, ModBlocks.DNA_COMBINER_HYBRIDIZER,
                ModBlocks.EMBRYONIC_MACHINE, ModBlocks.EMBRYO_CALCIFICATION_MACHINE)) {
            // The machine and coral blocks get plain block items named after their paths.
            ITEMS.registerSimpleBlockItem(block);
        }
        // One bone shape for all; the group names the creature.
        Bone bone = Bone.BONE;
        // A bone is made only for species that have an encased fossil, so BONES has the same keys
        // as ENCASED_FOSSILS. Those keys later drive the skeleton items.
        for (Dinosaur dinosaur : ModBlocks.ENCASED_FOSSILS.keySet()) {
            // Each species gets its own group, which is captured by that species' lambda together
            // with the shared bone shape.
            Bone.BoneGroup group = new Bone.BoneGroup(dinosaur);
            BONES.put(dinosaur, ITEMS.registerItem(dinosaur.getName().toLowerCase(Locale.ROOT) + "_bone", properties -> new BoneItem(properties, bone, group)));
        }
        // For each of the 16 dye colours this registers two items that place the same CULTIVATOR
        // block, such as "cultivator_red" and "cultivate_bottom_red". The final flag is true only
        // for the legacy one.
        for (DyeColor color : DyeColor.values()) {
            CULTIVATORS.put(color, ITEMS.registerItem("cultivator_" + color.getName(), properties -> new CultivatorItem(properties, color, ModBlocks.CULTIVATOR.get(), false)));
            LEGACY_CULTIVATORS.put(color, ITEMS.registerItem("cultivate_bottom_" + color.getName(), properties -> new CultivatorItem(properties, color, ModBlocks.CULTIVATOR.get(), true)));
        }
        // The kits look up every legacy cultivator, so they come after them.
        LegacyMachineItems.register(ITEMS);
    }

    // Vehicles and guns
    public static final DeferredItem<SPAS12> SPAS12 = ITEMS.register("spas12", SPAS12::new);
    /**
     * This register overload takes a no-argument supplier, so the gun and bullet classes build
     * their own properties.
     */
    public static final DeferredItem<UTS15> UTS15 = ITEMS.register("uts15", UTS15::new);
    public static final DeferredItem<Bullet> BULLET = ITEMS.register("bullet", Bullet::new);
    /**
     * vehicle registers the item with a stack size of one and passes it the entity type supplier
     * unresolved.
     */
    public static final DeferredItem<VehicleItem> JEEP_WRANGLER = vehicle("jeep_wrangler", ModEntityTypes.JEEP_WRANGLER);
    public static final DeferredItem<VehicleItem> BLACK_JEEP_WRANGLER = vehicle("black_jeep_wrangler", ModEntityTypes.BLACK_JEEP_WRANGLER);
    public static final DeferredItem<VehicleItem> BLUE_JEEP_WRANGLER = vehicle("blue_jeep_wrangler", ModEntityTypes.BLUE_JEEP_WRANGLER);
    public static final DeferredItem<VehicleItem> LIME_JEEP_WRANGLER = vehicle("lime_jeep_wrangler", ModEntityTypes.LIME_JEEP_WRANGLER);
    public static final DeferredItem<VehicleItem> PINK_JEEP_WRANGLER = vehicle("pink_jeep_wrangler", ModEntityTypes.PINK_JEEP_WRANGLER);
    public static final DeferredItem<VehicleItem> PURPLE_JEEP_WRANGLER = vehicle("purple_jeep_wrangler", ModEntityTypes.PURPLE_JEEP_WRANGLER);
    public static final DeferredItem<VehicleItem> SORNA_JEEP_WRANGLER = vehicle("sorna_jeep_wrangler", ModEntityTypes.SORNA_JEEP_WRANGLER);
    public static final DeferredItem<VehicleItem> FORD_EXPLORER_SNOW = vehicle("ford_explorer_snow", ModEntityTypes.FORD_EXPLORER_SNOW);
    public static final DeferredItem<VehicleItem> RIVER_CRUISER = vehicle("river_cruiser", ModEntityTypes.RIVER_CRUISER);
    public static final DeferredItem<VehicleItem> HELICOPTER = vehicle("helicopter", ModEntityTypes.HELICOPTER);
    public static final DeferredItem<VehicleItem> ARRIVAL_HELICOPTER = vehicle("arrival_helicopter", ModEntityTypes.ARRIVAL_HELICOPTER);

    // PaleoPad, security cameras and the skull display
    public static final DeferredItem<PaleoPadItem> PALEO_PAD = ITEMS.register("paleo_pad", PaleoPadItem::new);
    public static final DeferredItem<BlockItem> SECURITY_CAMERA = ITEMS.registerSimpleBlockItem(ModBlocks.SECURITY_CAMERA);
    public static final DeferredItem<BlockItem> WHITE_SECURITY_CAMERA = ITEMS.registerSimpleBlockItem(ModBlocks.WHITE_SECURITY_CAMERA);
    public static final DeferredItem<BlockItem> SKULL_DISPLAY = ITEMS.registerSimpleBlockItem(ModBlocks.SKULL_DISPLAY);

    // Dinosaurs: the tracking implant, and a spawn egg for each species that has an entity type.
    public static final DeferredItem<TrackingImplantItem> TRACKING_IMPLANT = ITEMS.register("tracking_implant", TrackingImplantItem::new);
    /**
     * Filled in the static block below. Only species whose class has an entity type get an entry.
     */
    public static final Map<Dinosaur, DeferredItem<DinosaurSpawnEggItem>> DINO_SPAWN_EGGS = new LinkedHashMap<>();

    static {
        // EMPTY is not skipped here. It gets an egg only if its class maps to a type.
        for (Dinosaur dinosaur : Dinosaur.DINOS) {
            // The type is looked up by the species' class, so two species with the same class
            // would get the same entity type.
            DeferredHolder<EntityType<?>, ? extends EntityType<? extends DinosaurEntity>> type = DinosaurEntity.CLASS_TYPE_LIST.get(dinosaur.getDinosaurClass());
            if (type != null) {
                DINO_SPAWN_EGGS.put(dinosaur, ITEMS.registerItem(dinosaur.getName().toLowerCase(Locale.ROOT) + "_spawn_egg", properties -> new DinosaurSpawnEggItem(dinosaur, type, properties)));
            }
        }
    }

    // JEI: the catalysts' items, the incubator's environment, the bug crate's bug, the egg
    // processor's syringe, and the per-species items JEI's lists look up: an egg for each
    // egg-laying species, a hatched egg for each species (from the incubator, or from the
    // cultivator for live births), and skeletons and fresh bones for each species with bones.
    public static final DeferredItem<BlockItem> INCUBATOR = ITEMS.registerSimpleBlockItem(ModBlocks.INCUBATOR);
    /**
     * The item places the incubator environment block and is built from the properties the
     * register supplies.
     */
    public static final DeferredItem<IncubatorEnvironmentItem> INCUBATOR_ENVIRONMENT = ITEMS.registerItem("incubator_environment", properties -> new IncubatorEnvironmentItem(ModBlocks.INCUBATOR_ENVIRONMENT.get(), properties));
    public static final DeferredItem<BlockItem> SKELETON_ASSEMBLY = ITEMS.registerSimpleBlockItem(ModBlocks.SKELETON_ASSEMBLY);
    public static final DeferredItem<BlockItem> BUG_FARM = ITEMS.registerSimpleBlockItem(ModBlocks.BUG_FARM);
    public static final DeferredItem<BugItem> CRICKETS = ITEMS.registerItem("crickets", properties -> new BugItem(properties, Items.WHEAT));
    /**
     * A plain item with default properties.
     */
    public static final DeferredItem<Item> EMPTY_SYRINGE = ITEMS.registerSimpleItem("empty_syringe");
    /**
     * Filled in the static block below: only egg-laying species appear in dinoEggs, and every
     * species except EMPTY appears in hatchedDinoEggs.
     */
    public static final Map<Dinosaur, DeferredItem<Item>> dinoEggs = new LinkedHashMap<>();
    public static final Map<Dinosaur, DeferredItem<Item>> hatchedDinoEggs = new LinkedHashMap<>();
    /**
     * These three maps have the same keys as BONES, because the loop below walks BONES.
     */
    public static final Map<Dinosaur, DeferredItem<Item>> FOSSIL_SKELETONS = new LinkedHashMap<>();
    public static final Map<Dinosaur, DeferredItem<Item>> FRESH_BONES = new LinkedHashMap<>();
    public static final Map<Dinosaur, DeferredItem<Item>> FRESH_SKELETONS = new LinkedHashMap<>();

    static {
        for (Dinosaur dinosaur : Dinosaur.DINOS) {
            if (dinosaur == Dinosaur.EMPTY) continue;
            String name = dinosaur.getName().toLowerCase(Locale.ROOT);
            // A species with any birth type other than EGG_LAYING gets a hatched egg but no egg.
            if (dinosaur.getBirthType() == Dinosaur.BirthType.EGG_LAYING) {
                dinoEggs.put(dinosaur, ITEMS.registerSimpleItem(name + "_egg"));
            }
            // An allosaurus, for example, gets "hatched_allosaurus_egg" whatever its birth type,
            // and "allosaurus_egg" only if it lays eggs.
            hatchedDinoEggs.put(dinosaur, ITEMS.registerSimpleItem("hatched_" + name + "_egg"));
        }
        // This loop must run after the static block that fills BONES; if it ran first it would
        // find no species and register nothing.
        for (Dinosaur dinosaur : BONES.keySet()) {
            String name = dinosaur.getName().toLowerCase(Locale.ROOT);
            // Each species with bones gets, for example, "allosaurus_skeleton",
            // "fresh_allosaurus_bone" and "fresh_allosaurus_skeleton".
            FOSSIL_SKELETONS.put(dinosaur, ITEMS.registerSimpleItem(name + "_skeleton"));
            FRESH_BONES.put(dinosaur, ITEMS.registerSimpleItem("fresh_" + name + "_bone"));
            FRESH_SKELETONS.put(dinosaur, ITEMS.registerSimpleItem("fresh_" + name + "_skeleton"));
        }
    }

    // A record for the jukebox, playing the mod's theme song
    public static final DeferredItem<JukeboxRecordItem> THEME_RECORD = ITEMS.registerItem("theme_record",
            properties -> new JukeboxRecordItem(ResourceKey.create(Registries.JUKEBOX_SONG, JurassicReborn.resource("theme")), properties));

    /**
     * Named after the wire block's path, so the block and its item share an id. wire.get() runs
     * only when the item is built.
     */
    private static DeferredItem<ElectricFenceWireBlockItem> fenceWire(DeferredBlock<ElectricFenceWireBlock> wire) {
        return ITEMS.registerItem(wire.getId().getPath(), properties -> new ElectricFenceWireBlockItem(wire.get(), properties));
    }

    /**
     * Every vehicle item stacks to one, and the entity type supplier is passed to VehicleItem
     * without being resolved.
     */
    private static DeferredItem<VehicleItem> vehicle(String name, Supplier<? extends EntityType<? extends VehicleEntity>> type) {
        return ITEMS.registerItem(name, properties -> new VehicleItem(type, properties.stacksTo(1)));
    }
}
