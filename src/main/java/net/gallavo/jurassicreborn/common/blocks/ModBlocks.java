/*
 * Registers the mod's blocks through one NeoForge DeferredRegister. Each DeferredBlock field pairs
 * a registry name with a supplier that builds the block only when the block registry is filled,
 * and gives other code a handle to it. Field initialisers run in declaration order when the class
 * first loads, so entries join the register in that order; the static block at the end then adds
 * an encased fossil for each of eight creatures and records it in ENCASED_FOSSILS. The property
 * builders set hardness, blast resistance, sounds, collision, occlusion and light for each group
 * of blocks.
 */
package net.gallavo.jurassicreborn.common.blocks;

import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceBaseBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceFoundationBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFencePoleBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceWireBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.FenceType;
import net.gallavo.jurassicreborn.common.blocks.parkBlocks.CarGateBlock;
import net.gallavo.jurassicreborn.common.blocks.parkBlocks.ParkGateBlock;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.level.block.BaseCoralPlantBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.gallavo.jurassicreborn.common.blocks.entities.Embryoncis.EggProcessor.EggProcessorBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.cultivator.CultivatorBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.feeder.FeederBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.fossilcleaner.FossilCleanerBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.grinder.FossilGrinderBlock;
import net.gallavo.jurassicreborn.common.blocks.fossil.AncientCoralBlock;
import net.gallavo.jurassicreborn.common.blocks.fossil.EncasedFossilBlock;
import net.gallavo.jurassicreborn.common.blocks.fossil.FossilizedTrackwayBlock;
import net.gallavo.jurassicreborn.common.blocks.fossil.dinosaurs.AlligatorGarFossilBlock;
import net.gallavo.jurassicreborn.common.blocks.fossil.dinosaurs.AllosaurusFossilBlock;
import net.gallavo.jurassicreborn.common.blocks.fossil.dinosaurs.AlvarezsaurusFossilBlock;
import net.gallavo.jurassicreborn.common.blocks.fossil.dinosaurs.ApatosaurusFossilBlock;
import net.gallavo.jurassicreborn.common.blocks.fossil.dinosaurs.ArsinoitheriumFossilBlock;
import net.gallavo.jurassicreborn.common.blocks.fossil.dinosaurs.AsterocerasFossilBlock;
import net.gallavo.jurassicreborn.common.blocks.fossil.dinosaurs.BeelzebufoFossilBlock;
import net.gallavo.jurassicreborn.common.blocks.fossil.dinosaurs.BrachiosaurusFossilBlock;
import net.gallavo.jurassicreborn.common.blocks.wood.ModCeilingHangingSignBlock;
import net.gallavo.jurassicreborn.common.blocks.wood.ModStandingSignBlock;
import net.gallavo.jurassicreborn.common.blocks.wood.ModWallSignBlock;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;
import net.minecraft.world.level.block.SoundType;
import net.gallavo.jurassicreborn.common.blocks.parkBlocks.TourRailBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAAssembler.DNAAssemblerBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNADigitizer.DNADigitizerBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAProcessor.DNAProcessorBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNASequencer.DNASequencerBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAStorage.DNAStorageBlock;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.entities.SkullDisplayBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.securitycamera.SecurityCameraBlock;
import net.gallavo.jurassicreborn.common.blocks.base.SimpleMenuBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.bugcrate.BugCrateMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.incubator.IncubatorMenu;
import net.gallavo.jurassicreborn.common.blocks.entities.skeletonassembly.SkeletonAssemblerMenu;

/**
 * Loading this class runs all the register calls and the static block in one pass. No block object
 * exists until BLOCKS has been registered on the mod event bus and its suppliers run.
 */
public class ModBlocks {
    /**
     * Entries are named under JurassicReborn.MODID. A DeferredBlock's get() only works once the
     * block registry has been filled, so it belongs inside suppliers or later code, not in field
     * initialisers.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(JurassicReborn.MODID);

    // DNA machines
    public static final DeferredBlock<DNAProcessorBlock> DNA_PROCESSOR = BLOCKS.register("dna_processor", () -> new DNAProcessorBlock(BlockBehaviour.Properties.of().strength(3.0F).noOcclusion()));
    public static final DeferredBlock<DNADigitizerBlock> DNA_DIGITIZER = BLOCKS.register("dna_digitizer", () -> new DNADigitizerBlock(BlockBehaviour.Properties.of().strength(3.0F).noOcclusion()));
    public static final DeferredBlock<DNAStorageBlock> DNA_STORAGE = BLOCKS.register("dna_storage", () -> new DNAStorageBlock(BlockBehaviour.Properties.of().strength(3.0F).noOcclusion()));
    public static final DeferredBlock<DNASequencerBlock> DNA_SEQUENCER = BLOCKS.register("dna_sequencer", () -> new DNASequencerBlock(BlockBehaviour.Properties.of().strength(3.0F).noOcclusion()));
    public static final DeferredBlock<DNAAssemblerBlock> DNA_ASSEMBLER = BLOCKS.register("dna_assembler", () -> new DNAAssemblerBlock(BlockBehaviour.Properties.of().strength(3.0F).noOcclusion()));

    // Prehistoric plants: the plain block each of PlantHandler's plants grows as
    public static final DeferredBlock<Block> GINKGO = BLOCKS.registerSimpleBlock("ginkgo", BlockBehaviour.Properties.of().noCollission().instabreak());
    public static final DeferredBlock<Block> CYCAD = BLOCKS.registerSimpleBlock("cycad", BlockBehaviour.Properties.of().noCollission().instabreak());
    public static final DeferredBlock<Block> TREE_FERN = BLOCKS.registerSimpleBlock("tree_fern", BlockBehaviour.Properties.of().noCollission().instabreak());

    // Fences, gates and tour rails
    public static final DeferredBlock<Block> LOW_SECURITY_FENCE_BASE = BLOCKS.register("low_security_fence_base", () -> new ElectricFenceBaseBlock(FenceType.LOW));
    /**
     * Poles and wires are held by their own types, so callers get ElectricFencePoleBlock and
     * ElectricFenceWireBlock without casting.
     */
    public static final DeferredBlock<ElectricFencePoleBlock> LOW_SECURITY_FENCE_POLE = BLOCKS.register("low_security_fence_pole", () -> new ElectricFencePoleBlock(FenceType.LOW));
    public static final DeferredBlock<ElectricFenceWireBlock> LOW_SECURITY_FENCE_WIRE = BLOCKS.register("low_security_fence_wire", () -> new ElectricFenceWireBlock(FenceType.LOW));
    /**
     * Each original tier has three parts (base, pole and wire) that differ only in the FenceType
     * passed.
     */
    public static final DeferredBlock<Block> MED_SECURITY_FENCE_BASE = BLOCKS.register("med_security_fence_base", () -> new ElectricFenceBaseBlock(FenceType.MED));
    public static final DeferredBlock<ElectricFencePoleBlock> MED_SECURITY_FENCE_POLE = BLOCKS.register("med_security_fence_pole", () -> new ElectricFencePoleBlock(FenceType.MED));
    public static final DeferredBlock<ElectricFenceWireBlock> MED_SECURITY_FENCE_WIRE = BLOCKS.register("med_security_fence_wire", () -> new ElectricFenceWireBlock(FenceType.MED));
    public static final DeferredBlock<Block> HIGH_SECURITY_FENCE_BASE = BLOCKS.register("high_security_fence_base", () -> new ElectricFenceBaseBlock(FenceType.HIGH));
    public static final DeferredBlock<ElectricFencePoleBlock> HIGH_SECURITY_FENCE_POLE = BLOCKS.register("high_security_fence_pole", () -> new ElectricFencePoleBlock(FenceType.HIGH));
    public static final DeferredBlock<ElectricFenceWireBlock> HIGH_SECURITY_FENCE_WIRE = BLOCKS.register("high_security_fence_wire", () -> new ElectricFenceWireBlock(FenceType.HIGH));
    /**
     * The Mk2 tiers use the nested ElectricFenceBaseBlock.Mk2 class for the base and add a fourth
     * part, the foundation.
     */
    public static final DeferredBlock<Block> LOW_SECURITY_FENCE_MK2_BASE = BLOCKS.register("low_security_fence_mk2_base", () -> new ElectricFenceBaseBlock.Mk2(FenceType.LOW_MK2));
    public static final DeferredBlock<ElectricFencePoleBlock> LOW_SECURITY_FENCE_MK2_POLE = BLOCKS.register("low_security_fence_mk2_pole", () -> new ElectricFencePoleBlock(FenceType.LOW_MK2));
    public static final DeferredBlock<ElectricFenceWireBlock> LOW_SECURITY_FENCE_MK2_WIRE = BLOCKS.register("low_security_fence_mk2_wire", () -> new ElectricFenceWireBlock(FenceType.LOW_MK2));
    /**
     * Foundations exist only in the three Mk2 tiers and, like the bases, are held as plain Block.
     */
    public static final DeferredBlock<Block> LOW_SECURITY_FENCE_MK2_FOUNDATION = BLOCKS.register("low_security_fence_mk2_foundation", () -> new ElectricFenceFoundationBlock(FenceType.LOW_MK2));
    public static final DeferredBlock<Block> MED_SECURITY_FENCE_MK2_BASE = BLOCKS.register("med_security_fence_mk2_base", () -> new ElectricFenceBaseBlock.Mk2(FenceType.MED_MK2));
    public static final DeferredBlock<ElectricFencePoleBlock> MED_SECURITY_FENCE_MK2_POLE = BLOCKS.register("med_security_fence_mk2_pole", () -> new ElectricFencePoleBlock(FenceType.MED_MK2));
    public static final DeferredBlock<ElectricFenceWireBlock> MED_SECURITY_FENCE_MK2_WIRE = BLOCKS.register("med_security_fence_mk2_wire", () -> new ElectricFenceWireBlock(FenceType.MED_MK2));
    public static final DeferredBlock<Block> MED_SECURITY_FENCE_MK2_FOUNDATION = BLOCKS.register("med_security_fence_mk2_foundation", () -> new ElectricFenceFoundationBlock(FenceType.MED_MK2));
    public static final DeferredBlock<Block> HIGH_SECURITY_FENCE_MK2_BASE = BLOCKS.register("high_security_fence_mk2_base", () -> new ElectricFenceBaseBlock.Mk2(FenceType.HIGH_MK2));
    public static final DeferredBlock<ElectricFencePoleBlock> HIGH_SECURITY_FENCE_MK2_POLE = BLOCKS.register("high_security_fence_mk2_pole", () -> new ElectricFencePoleBlock(FenceType.HIGH_MK2));
    public static final DeferredBlock<ElectricFenceWireBlock> HIGH_SECURITY_FENCE_MK2_WIRE = BLOCKS.register("high_security_fence_mk2_wire", () -> new ElectricFenceWireBlock(FenceType.HIGH_MK2));
    public static final DeferredBlock<Block> HIGH_SECURITY_FENCE_MK2_FOUNDATION = BLOCKS.register("high_security_fence_mk2_foundation", () -> new ElectricFenceFoundationBlock(FenceType.HIGH_MK2));
    /**
     * The three car gates share one class and the same properties (hardness 5, blast resistance 6,
     * metal sounds and no occlusion) and differ only in their Variant.
     */
    public static final DeferredBlock<CarGateBlock> CAR_GATE_JP = BLOCKS.register("car_gate_jp", () -> new CarGateBlock(CarGateBlock.Variant.JP, BlockBehaviour.Properties.of().strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion()));
    public static final DeferredBlock<CarGateBlock> CAR_GATE_JW = BLOCKS.register("car_gate_jw", () -> new CarGateBlock(CarGateBlock.Variant.JW, BlockBehaviour.Properties.of().strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion()));
    public static final DeferredBlock<CarGateBlock> CAR_GATE_JW_RED = BLOCKS.register("car_gate_jw_red", () -> new CarGateBlock(CarGateBlock.Variant.JW_RED, BlockBehaviour.Properties.of().strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion()));
    /**
     * The park gates differ only in the number passed. lightLevel calls
     * ParkGateBlock::lightEmission with each block state to get that state's light level.
     */
    public static final DeferredBlock<ParkGateBlock> PARK_GATE_1 = BLOCKS.register("park_gate_1", () -> new ParkGateBlock(1, BlockBehaviour.Properties.of().strength(5.0F, 6.0F).sound(SoundType.WOOD).noOcclusion().lightLevel(ParkGateBlock::lightEmission)));
    public static final DeferredBlock<ParkGateBlock> PARK_GATE_2 = BLOCKS.register("park_gate_2", () -> new ParkGateBlock(2, BlockBehaviour.Properties.of().strength(5.0F, 6.0F).sound(SoundType.WOOD).noOcclusion().lightLevel(ParkGateBlock::lightEmission)));
    /**
     * The four rails differ only in SpeedType. All have hardness 0.7, metal sounds and no
     * collision, so they do not block entities.
     */
    public static final DeferredBlock<TourRailBlock> TOUR_RAIL = BLOCKS.register("tour_rail", () -> new TourRailBlock(TourRailBlock.SpeedType.NORMAL, BlockBehaviour.Properties.of().strength(0.7F).sound(SoundType.METAL).noCollission()));
    public static final DeferredBlock<TourRailBlock> TOUR_RAIL_SLOW = BLOCKS.register("tour_rail_slow", () -> new TourRailBlock(TourRailBlock.SpeedType.SLOW, BlockBehaviour.Properties.of().strength(0.7F).sound(SoundType.METAL).noCollission()));
    public static final DeferredBlock<TourRailBlock> TOUR_RAIL_MEDIUM = BLOCKS.register("tour_rail_medium", () -> new TourRailBlock(TourRailBlock.SpeedType.MEDIUM, BlockBehaviour.Properties.of().strength(0.7F).sound(SoundType.METAL).noCollission()));
    public static final DeferredBlock<TourRailBlock> TOUR_RAIL_FAST = BLOCKS.register("tour_rail_fast", () -> new TourRailBlock(TourRailBlock.SpeedType.FAST, BlockBehaviour.Properties.of().strength(0.7F).sound(SoundType.METAL).noCollission()));

    // Fossils, signs, the fossil cleaner, grinder, egg processor, feeder and cultivator
    public static final DeferredBlock<AlligatorGarFossilBlock> ALLIGATOR_GAR_FOSSIL = BLOCKS.register("alligator_gar_fossil", () -> new AlligatorGarFossilBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<AllosaurusFossilBlock> ALLOSAURUS_FOSSIL = BLOCKS.register("allosaurus_fossil", () -> new AllosaurusFossilBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<AlvarezsaurusFossilBlock> ALVAREZSAURUS_FOSSIL = BLOCKS.register("alvarezsaurus_fossil", () -> new AlvarezsaurusFossilBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<ApatosaurusFossilBlock> APATOSAURUS_FOSSIL = BLOCKS.register("apatosaurus_fossil", () -> new ApatosaurusFossilBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<ArsinoitheriumFossilBlock> ARSINOITHERIUM_FOSSIL = BLOCKS.register("arsinoitherium_fossil", () -> new ArsinoitheriumFossilBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<AsterocerasFossilBlock> ASTEROCERAS_FOSSIL = BLOCKS.register("asteroceras_fossil", () -> new AsterocerasFossilBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<BeelzebufoFossilBlock> BEELZEBUFO_FOSSIL = BLOCKS.register("beelzebufo_fossil", () -> new BeelzebufoFossilBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<BrachiosaurusFossilBlock> BRACHIOSAURUS_FOSSIL = BLOCKS.register("brachiosaurus_fossil", () -> new BrachiosaurusFossilBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * One encased fossil per creature that has a fossil block, e.g. "encased_allosaurus_fossil".
     */
    public static final Map<Dinosaur, DeferredBlock<EncasedFossilBlock>> ENCASED_FOSSILS = new LinkedHashMap<>();
    /**
     * Same strength as the fossil blocks, but it is a separate class and gets no encased form.
     */
    public static final DeferredBlock<FossilizedTrackwayBlock> FOSSILIZED_TRACKWAY = BLOCKS.register("fossilized_trackway", () -> new FossilizedTrackwayBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    // The live coral names its dead form, so the dead one comes first.
    public static final DeferredBlock<BaseCoralPlantBlock> DEAD_ANCIENT_CORAL = BLOCKS.register("dead_ancient_coral", () -> new BaseCoralPlantBlock(BlockBehaviour.Properties.of().noCollission().instabreak()));
    /**
     * DEAD_ANCIENT_CORAL.get() is evaluated inside the supplier, at registration time, when the
     * earlier dead coral entry has already been built. Evaluated at field initialisation, it would
     * come too early.
     */
    public static final DeferredBlock<AncientCoralBlock> ANCIENT_CORAL = BLOCKS.register("ancient_coral", () -> new AncientCoralBlock(DEAD_ANCIENT_CORAL.get(), BlockBehaviour.Properties.of().noCollission().instabreak()));
    /**
     * All three signs use vanilla's oak WoodType and the same properties, with no collision and
     * strength 1; the standing, wall and ceiling-hanging forms are separate blocks.
     */
    public static final DeferredBlock<ModStandingSignBlock> SIGN = BLOCKS.register("sign", () -> new ModStandingSignBlock(WoodType.OAK, BlockBehaviour.Properties.of().noCollission().strength(1.0F)));
    public static final DeferredBlock<ModWallSignBlock> WALL_SIGN = BLOCKS.register("wall_sign", () -> new ModWallSignBlock(WoodType.OAK, BlockBehaviour.Properties.of().noCollission().strength(1.0F)));
    public static final DeferredBlock<ModCeilingHangingSignBlock> HANGING_SIGN = BLOCKS.register("hanging_sign", () -> new ModCeilingHangingSignBlock(WoodType.OAK, BlockBehaviour.Properties.of().noCollission().strength(1.0F)));
    /**
     * The remaining machines reuse the DNA machines' hardness of 3 and noOcclusion.
     */
    public static final DeferredBlock<FossilCleanerBlock> FOSSIL_CLEANER = BLOCKS.register("fossil_cleaner", () -> new FossilCleanerBlock(BlockBehaviour.Properties.of().strength(3.0F).noOcclusion()));
    public static final DeferredBlock<FossilGrinderBlock> FOSSIL_GRINDER = BLOCKS.register("fossil_grinder", () -> new FossilGrinderBlock(BlockBehaviour.Properties.of().strength(3.0F).noOcclusion()));
    public static final DeferredBlock<EggProcessorBlock> EGG_PROCESSOR = BLOCKS.register("egg_processor", () -> new EggProcessorBlock(BlockBehaviour.Properties.of().strength(3.0F).noOcclusion()));
    public static final DeferredBlock<FeederBlock> FEEDER = BLOCKS.register("feeder", () -> new FeederBlock(BlockBehaviour.Properties.of().strength(3.0F).noOcclusion()));
    public static final DeferredBlock<CultivatorBlock> CULTIVATOR = BLOCKS.register("cultivator", () -> new CultivatorBlock(BlockBehaviour.Properties.of().strength(3.0F).noOcclusion()));
    // Archived machines: only their names are read, by the legacy machine kits.
    public static final DeferredBlock<Block> CLEANING_STATION = BLOCKS.registerSimpleBlock("cleaning_station", BlockBehaviour.Properties.of().strength(3.0F));
    public static final DeferredBlock<Block> DNA_EXTRACTOR = BLOCKS.registerSimpleBlock("dna_extractor", BlockBehaviour.Properties.of().strength(3.0F));
    public static final DeferredBlock<Block> DNA_SYNTHESIZER = BLOCKS.registerSimpleBlock("dna_synthesizer", BlockBehaviour.Properties.of().strength(3.0F));
    /**
     * The registry name is dna_combinator_hybridizer, not the field's spelling; worlds and name
     * lookups use the registry name.
     */
    public static final DeferredBlock<Block> DNA_COMBINER_HYBRIDIZER = BLOCKS.registerSimpleBlock("dna_combinator_hybridizer", BlockBehaviour.Properties.of().strength(3.0F));
    public static final DeferredBlock<Block> EMBRYONIC_MACHINE = BLOCKS.registerSimpleBlock("embryonic_machine", BlockBehaviour.Properties.of().strength(3.0F));
    public static final DeferredBlock<Block> EMBRYO_CALCIFICATION_MACHINE = BLOCKS.registerSimpleBlock("embryo_calcification_machine", BlockBehaviour.Properties.of().strength(3.0F));

    // PaleoPad, security cameras and the skull display
    public static final DeferredBlock<SecurityCameraBlock> SECURITY_CAMERA = BLOCKS.register("security_camera", () -> new SecurityCameraBlock(BlockBehaviour.Properties.of().strength(1.5F).noOcclusion()));
    public static final DeferredBlock<SecurityCameraBlock> WHITE_SECURITY_CAMERA = BLOCKS.register("white_security_camera", () -> new SecurityCameraBlock(BlockBehaviour.Properties.of().strength(1.5F).noOcclusion()));
    /**
     * The skull display breaks faster, at hardness 1.
     */
    public static final DeferredBlock<SkullDisplayBlock> SKULL_DISPLAY = BLOCKS.register("skull_display", () -> new SkullDisplayBlock(BlockBehaviour.Properties.of().strength(1.0F).noOcclusion()));

    // Machines JEI names as catalysts, with the menus its transfer handlers fill
    public static final DeferredBlock<SimpleMenuBlock> INCUBATOR = BLOCKS.register("incubator", () -> new SimpleMenuBlock((id, inventory, player) -> new IncubatorMenu(id, inventory), BlockBehaviour.Properties.of().strength(3.0F).noOcclusion()));
    public static final DeferredBlock<SimpleMenuBlock> SKELETON_ASSEMBLY = BLOCKS.register("skeleton_assembly", () -> new SimpleMenuBlock((id, inventory, player) -> new SkeletonAssemblerMenu(id, inventory), BlockBehaviour.Properties.of().strength(3.0F)));
    /**
     * Held in BUG_FARM but registered as bug_crate, the name that worlds store.
     */
    public static final DeferredBlock<SimpleMenuBlock> BUG_FARM = BLOCKS.register("bug_crate", () -> new SimpleMenuBlock((id, inventory, player) -> new BugCrateMenu(id, inventory), BlockBehaviour.Properties.of().strength(2.0F)));
    // A plain block, placed by its IncubatorEnvironmentItem; no machine reads it.
    public static final DeferredBlock<Block> INCUBATOR_ENVIRONMENT = BLOCKS.registerSimpleBlock("incubator_environment", BlockBehaviour.Properties.of().strength(0.5F));

    static {
        // Runs once, after all field initialisers, so these entries join the register after
        // INCUBATOR_ENVIRONMENT. List.of fixes the order, which both ENCASED_FOSSILS and the
        // register follow, and it names the same eight creatures as the fossil blocks above.
        for (Dinosaur dinosaur : List.of(DinosaurHandler.ALLIGATOR_GAR, DinosaurHandler.ALLOSAURUS, DinosaurHandler.ALVAREZSAURUS,
                DinosaurHandler.APATOSAURUS, DinosaurHandler.ARSINOITHERIUM, DinosaurHandler.ASTEROCERAS, DinosaurHandler.BEELZEBUFO,
                DinosaurHandler.BRACHIOSAURUS)) {
            // Locale.ROOT keeps lower-casing independent of the system language: if getName() gave
            // "Allosaurus", the block would be encased_allosaurus_fossil. Each supplier captures
            // its own dinosaur, because the loop variable is a new effectively final variable on
            // each pass.
            ENCASED_FOSSILS.put(dinosaur, BLOCKS.register("encased_" + dinosaur.getName().toLowerCase(Locale.ROOT) + "_fossil",
                    () -> new EncasedFossilBlock(dinosaur, BlockBehaviour.Properties.of().strength(2.0F))));
        }
    }
}
