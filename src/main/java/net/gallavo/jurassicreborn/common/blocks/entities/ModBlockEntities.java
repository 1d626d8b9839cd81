/*
 * Declares the mod's block entity types in one deferred register keyed by the mod id, each pairing
 * a factory with the blocks allowed to carry it. Every supplier runs only when the register fires
 * during registry setup, so the ModBlocks holders it reads are bound by then. The block entity
 * classes fetch their type from these holders in their constructors, so none of them can be built
 * before registration. The two sign entries reuse the vanilla sign classes under the mod's own
 * types.
 */
package net.gallavo.jurassicreborn.common.blocks.entities;

import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceBaseBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFencePoleBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.fence.ElectricFenceWireBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.parkBlocks.CarGateBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.parkBlocks.ParkGateBlockEntity;
import net.minecraft.world.level.block.entity.HangingSignBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.Embryoncis.EggProcessor.EggProcessorBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.feeder.FeederBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.fossilcleaner.FossilCleanerBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.grinder.FossilGrinderBlockEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAAssembler.DNAAssemblerBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNADigitizer.DNADigitizerBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAProcessor.DNAProcessorBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNASequencer.DNASequencerBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.DNABlocks.DNAStorage.DNAStorageBlockEntity;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.blocks.entities.securitycamera.SecurityCameraBlockEntity;

public class ModBlockEntities {
    /**
     * Entries reach the block entity type registry only once this register is attached to the mod
     * event bus; until then every holder below is unbound and calling get() on it fails.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, JurassicReborn.MODID);

    // DNA machines
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DNAProcessorBlockEntity>> DNA_PROCESSOR = BLOCK_ENTITIES.register("dna_processor", () -> BlockEntityType.Builder.of(DNAProcessorBlockEntity::new, ModBlocks.DNA_PROCESSOR.get()).build(null));
    /**
     * The lambda defers ModBlocks.DNA_DIGITIZER.get() until registration; reading it while this
     * class initialises would run before the blocks exist. build(null) supplies no data-fixer
     * type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DNADigitizerBlockEntity>> DNA_DIGITIZER_BLOCK_ENTITY = BLOCK_ENTITIES.register("dna_digitizer", () -> BlockEntityType.Builder.of(DNADigitizerBlockEntity::new, ModBlocks.DNA_DIGITIZER.get()).build(null));
    /**
     * A type lists the blocks it may live in, and BlockEntityType.isValid returns false for any
     * block not in that list, so each new block that needs this entity has to be added here.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DNAStorageBlockEntity>> DNA_STORAGE = BLOCK_ENTITIES.register("dna_storage", () -> BlockEntityType.Builder.of(DNAStorageBlockEntity::new, ModBlocks.DNA_STORAGE.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DNASequencerBlockEntity>> DNA_SEQUENCER = BLOCK_ENTITIES.register("dna_sequencer", () -> BlockEntityType.Builder.of(DNASequencerBlockEntity::new, ModBlocks.DNA_SEQUENCER.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DNAAssemblerBlockEntity>> DNA_ASSEMBLER = BLOCK_ENTITIES.register("dna_assembler", () -> BlockEntityType.Builder.of(DNAAssemblerBlockEntity::new, ModBlocks.DNA_ASSEMBLER.get()).build(null));

    // Fossil cleaner, grinder, egg processor, feeder and the mod's signs
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FossilCleanerBlockEntity>> FOSSIL_CLEANER = BLOCK_ENTITIES.register("fossil_cleaner", () -> BlockEntityType.Builder.of(FossilCleanerBlockEntity::new, ModBlocks.FOSSIL_CLEANER.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FossilGrinderBlockEntity>> FOSSIL_GRINDER = BLOCK_ENTITIES.register("fossil_grinder", () -> BlockEntityType.Builder.of(FossilGrinderBlockEntity::new, ModBlocks.FOSSIL_GRINDER.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EggProcessorBlockEntity>> EGG_PROCESSOR = BLOCK_ENTITIES.register("egg_processor", () -> BlockEntityType.Builder.of(EggProcessorBlockEntity::new, ModBlocks.EGG_PROCESSOR.get()).build(null));
    /**
     * FeederBlock.newBlockEntity creates the entities of this type for the single block listed.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FeederBlockEntity>> FEEDER = BLOCK_ENTITIES.register("feeder", () -> BlockEntityType.Builder.of(FeederBlockEntity::new, ModBlocks.FEEDER.get()).build(null));
    // Vanilla's sign block entities, under the mod's own types so the mod's sign blocks are valid for them.
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SignBlockEntity>> SIGN = BLOCK_ENTITIES.register("sign", () -> BlockEntityType.Builder.<SignBlockEntity>of((pos, state) -> new SignBlockEntity(ModBlockEntities.SIGN.get(), pos, state), ModBlocks.SIGN.get(), ModBlocks.WALL_SIGN.get()).build(null));
    /**
     * HangingSignBlockEntity's constructor takes no type argument, unlike SignBlockEntity's above,
     * so an anonymous subclass is built whose getType reports the mod's type, the one whose block
     * list holds the mod's hanging sign.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HangingSignBlockEntity>> HANGING_SIGN = BLOCK_ENTITIES.register("hanging_sign", () -> BlockEntityType.Builder.<HangingSignBlockEntity>of((pos, state) -> new HangingSignBlockEntity(pos, state) {
        @Override
        public BlockEntityType<?> getType() {
            // Read each time getType is called rather than captured, so the holder is used only
            // after this registration has bound it; the factory cannot otherwise refer to the type
            // it is still building.
            return ModBlockEntities.HANGING_SIGN.get();
        }
    }, ModBlocks.HANGING_SIGN.get()).build(null));

    // Fences, gates and tour rails
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ElectricFenceBaseBlockEntity>> ELECTRIC_FENCE_BASE_BLOCK_ENTITY = BLOCK_ENTITIES.register("electric_fence_base", () -> BlockEntityType.Builder.of(ElectricFenceBaseBlockEntity::new, ModBlocks.LOW_SECURITY_FENCE_BASE.get(), ModBlocks.MED_SECURITY_FENCE_BASE.get(), ModBlocks.HIGH_SECURITY_FENCE_BASE.get(), ModBlocks.LOW_SECURITY_FENCE_MK2_BASE.get(), ModBlocks.MED_SECURITY_FENCE_MK2_BASE.get(), ModBlocks.HIGH_SECURITY_FENCE_MK2_BASE.get()).build(null));
    /**
     * Each fence part type covers six blocks, low, medium and high security in the plain and MK2
     * lines; a new security level needs its block added to the base, pole and wire lists alike.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ElectricFencePoleBlockEntity>> ELECTRIC_FENCE_POLE_BLOCK_ENTITY = BLOCK_ENTITIES.register("electric_fence_pole", () -> BlockEntityType.Builder.of(ElectricFencePoleBlockEntity::new, ModBlocks.LOW_SECURITY_FENCE_POLE.get(), ModBlocks.MED_SECURITY_FENCE_POLE.get(), ModBlocks.HIGH_SECURITY_FENCE_POLE.get(), ModBlocks.LOW_SECURITY_FENCE_MK2_POLE.get(), ModBlocks.MED_SECURITY_FENCE_MK2_POLE.get(), ModBlocks.HIGH_SECURITY_FENCE_MK2_POLE.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ElectricFenceWireBlockEntity>> ELECTRIC_FENCE_WIRE_BLOCK_ENTITY = BLOCK_ENTITIES.register("electric_fence_wire", () -> BlockEntityType.Builder.of(ElectricFenceWireBlockEntity::new, ModBlocks.LOW_SECURITY_FENCE_WIRE.get(), ModBlocks.MED_SECURITY_FENCE_WIRE.get(), ModBlocks.HIGH_SECURITY_FENCE_WIRE.get(), ModBlocks.LOW_SECURITY_FENCE_MK2_WIRE.get(), ModBlocks.MED_SECURITY_FENCE_MK2_WIRE.get(), ModBlocks.HIGH_SECURITY_FENCE_MK2_WIRE.get()).build(null));
    /**
     * All three car gate variants share one block entity type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CarGateBlockEntity>> CAR_GATE_BLOCK_ENTITY = BLOCK_ENTITIES.register("car_gate", () -> BlockEntityType.Builder.of(CarGateBlockEntity::new, ModBlocks.CAR_GATE_JP.get(), ModBlocks.CAR_GATE_JW.get(), ModBlocks.CAR_GATE_JW_RED.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ParkGateBlockEntity>> PARK_GATE_BLOCK_ENTITY = BLOCK_ENTITIES.register("park_gate", () -> BlockEntityType.Builder.of(ParkGateBlockEntity::new, ModBlocks.PARK_GATE_1.get(), ModBlocks.PARK_GATE_2.get()).build(null));

    // Security cameras and the skull display
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SecurityCameraBlockEntity>> SECURITY_CAMERA = BLOCK_ENTITIES.register("security_camera", () -> BlockEntityType.Builder.of(SecurityCameraBlockEntity::new, ModBlocks.SECURITY_CAMERA.get(), ModBlocks.WHITE_SECURITY_CAMERA.get()).build(null));
    /**
     * SkullDisplayBlockEntity's constructor reads this holder, so SkullDisplayBlock.newBlockEntity
     * works only once it is bound.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SkullDisplayBlockEntity>> SKULL_DISPLAY = BLOCK_ENTITIES.register("skull_display", () -> BlockEntityType.Builder.of(SkullDisplayBlockEntity::new, ModBlocks.SKULL_DISPLAY.get()).build(null));
}
