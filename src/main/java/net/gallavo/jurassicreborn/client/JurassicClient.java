/*
 * Tells the client, when the loader fires each registration event on the mod bus, which screen
 * class opens for each menu type, which renderer builds each entity and block entity type's
 * visuals, and that the gate items are drawn by a custom item renderer. Each subscriber runs once,
 * when its event fires, and resolves the registry holders with get() inside the handler, so it
 * relies on those registries having been filled by then. The static open helpers can be called any
 * time after that: each builds a new screen and hands it to Minecraft.setScreen, which replaces
 * whatever screen is open.
 */
package net.gallavo.jurassicreborn.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.minecraft.client.renderer.blockentity.HangingSignRenderer;
import net.minecraft.client.renderer.blockentity.SignRenderer;
import net.minecraft.world.phys.AABB;
import net.gallavo.jurassicreborn.client.render.block.CarGateRenderer;
import net.gallavo.jurassicreborn.client.render.block.ElectricFenceBaseRenderer;
import net.gallavo.jurassicreborn.client.render.block.ElectricFencePoleRenderer;
import net.gallavo.jurassicreborn.client.render.block.ElectricFenceWireRenderer;
import net.gallavo.jurassicreborn.client.render.block.GateItemRenderer;
import net.gallavo.jurassicreborn.client.render.block.ParkGateRenderer;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.client.render.block.DNAAssemblerRenderer;
import net.gallavo.jurassicreborn.client.render.block.EggProcessorRenderer;
import net.gallavo.jurassicreborn.client.render.block.FeederRenderer;
import net.gallavo.jurassicreborn.client.render.block.FossilGrinderRenderer;
import net.gallavo.jurassicreborn.client.render.block.DNADigitizerRenderer;
import net.gallavo.jurassicreborn.client.render.block.DNAProcessorRenderer;
import net.gallavo.jurassicreborn.client.render.block.DNAStorageRenderer;
import net.gallavo.jurassicreborn.client.screens.DNAAssemblerScreen;
import net.gallavo.jurassicreborn.client.screens.DNAProcessorScreen;
import net.gallavo.jurassicreborn.client.screens.DNASequencerScreen;
import net.gallavo.jurassicreborn.client.screens.DNAStorageScreen;
import net.gallavo.jurassicreborn.client.screens.FossilCleanerScreen;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.blocks.entities.ModMenuTypes;
import net.gallavo.jurassicreborn.common.blocks.entities.fossilcleaner.FossilCleanerBlockEntity;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.util.block.ModdedModel;

import software.bernie.geckolib.renderer.GeoBlockRenderer;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.gallavo.jurassicreborn.client.render.block.SecurityCameraRenderer;
import net.gallavo.jurassicreborn.client.screens.PaleoPadScreen;
import net.gallavo.jurassicreborn.client.screens.SecurityCameraViewScreen;
import net.gallavo.jurassicreborn.client.render.block.SkullDisplayRenderer;
import net.gallavo.jurassicreborn.client.screens.SecurityCameraNameScreen;
import net.gallavo.jurassicreborn.client.screens.SkullDisplaySettingsScreen;
import net.gallavo.jurassicreborn.common.blocks.entities.SkullDisplayBlockEntity;
import net.gallavo.jurassicreborn.common.paleopad.App;
import net.minecraft.world.entity.player.Player;
import java.util.List;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.gallavo.jurassicreborn.client.render.entity.vehicle.GeoVehicleAnimator;
import net.gallavo.jurassicreborn.client.render.entity.vehicle.GeoVehicleRenderer;
import net.gallavo.jurassicreborn.common.entities.ModEntityTypes;
import net.gallavo.jurassicreborn.common.entities.vehicle.RiverCruiserEntity;
import net.gallavo.jurassicreborn.common.entities.vehicle.VehicleEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import net.gallavo.jurassicreborn.client.render.entity.DinosaurRenderer;
import net.gallavo.jurassicreborn.client.render.entity.animation.entity.AnkylosaurusAnimator;
import net.gallavo.jurassicreborn.client.render.entity.animation.entity.CrassigyrinusAnimator;
import net.gallavo.jurassicreborn.client.render.entity.animation.entity.DiplocaulusAnimator;
import net.gallavo.jurassicreborn.client.render.entity.animation.entity.HadrosaurusAnimator;
import net.gallavo.jurassicreborn.client.render.entity.animation.entity.HyaenodonAnimator;
import net.gallavo.jurassicreborn.client.render.entity.animation.entity.MawsoniaAnimator;
import net.gallavo.jurassicreborn.client.render.entity.animation.entity.MoganopterusAnimator;
import net.gallavo.jurassicreborn.client.render.entity.animation.entity.MosasaurusAnimator;
import net.gallavo.jurassicreborn.client.render.entity.animation.entity.OuranosaurusAnimator;
import net.gallavo.jurassicreborn.client.render.entity.animation.entity.PostosuchusAnimator;
import net.gallavo.jurassicreborn.client.render.entity.animation.entity.PteranodonAnimator;
import net.gallavo.jurassicreborn.client.render.entity.animation.entity.TylosaurusAnimator;
import net.gallavo.jurassicreborn.client.screens.DinosaurInventoryScreen;
import net.gallavo.jurassicreborn.client.screens.MachineContainerScreen;

/**
 * Client-only registrations on the mod bus: the screen for each menu type and the renderer for each
 * block entity and entity type. Colour handlers, extra models and particle providers have their own
 * subscribers.
 */
@EventBusSubscriber(modid = "jurassicreborn", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class JurassicClient {
    /**
     * Holds only static members, so no instance is ever made.
     */
    private JurassicClient() {
    }

    // The client's own player, null until it joins a world
    public static Player getPlayer() {
        // Read from the Minecraft singleton on each call rather than cached, so it always reflects
        // the current world's player or its absence.
        return Minecraft.getInstance().player;
    }

    // A null app opens the PaleoPad's home page
    public static void openPaleoPad(App app) {
        // The new screen replaces the open one through setScreen, so a menu or other screen
        // already showing is closed first.
        Minecraft.getInstance().setScreen(new PaleoPadScreen(app));
    }

    /**
     * The dimension and position pick out the camera; the name, pan, tilt and facing are handed
     * unchanged to the view screen as its starting state.
     */
    public static void openSecurityCameraView(ResourceLocation dimension, BlockPos pos, String name, float pan, float tilt, Direction facing) {
        Minecraft.getInstance().setScreen(new SecurityCameraViewScreen(dimension, pos, name, pan, tilt, facing));
    }

    /**
     * Only the camera's dimension and position are passed; the naming screen gets no current name
     * to start from.
     */
    public static void openSecurityCameraNameScreen(ResourceLocation dimension, BlockPos pos) {
        Minecraft.getInstance().setScreen(new SecurityCameraNameScreen(dimension, pos));
    }

    /**
     * The screen is given the block entity itself as well as its position, so it can work on that
     * display's current settings directly.
     */
    public static void openSkullDisplaySettings(BlockPos pos, SkullDisplayBlockEntity display) {
        Minecraft.getInstance().setScreen(new SkullDisplaySettingsScreen(pos, display));
    }

    /**
     * Each menu type is paired with one screen factory, which the client calls whenever the server
     * opens that menu. Screens with their own class use a constructor reference; the rest share
     * MachineContainerScreen.of, given a name and a second number that is 166 for all of them
     * except the skeleton assembler.
     */
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // DNA machines
        event.register(ModMenuTypes.DNA_PROCESSOR.get(), DNAProcessorScreen::new);
        // Unlike the other DNA machines, the digitizer uses the shared machine screen rather than
        // a class of its own.
        event.register(ModMenuTypes.DNA_DIGITIZER.get(), MachineContainerScreen.of("dna_digitizer", 166));
        event.register(ModMenuTypes.DNA_STORAGE.get(), DNAStorageScreen::new);
        event.register(ModMenuTypes.DNA_SEQUENCER.get(), DNASequencerScreen::new);
        event.register(ModMenuTypes.DNA_ASSEMBLER.get(), DNAAssemblerScreen::new);
        // Fossil cleaner
        event.register(ModMenuTypes.FOSSIL_CLEANER.get(), FossilCleanerScreen::new);
        // Dinosaurs
        event.register(ModMenuTypes.DINOSAUR_INVENTORY.get(), DinosaurInventoryScreen::new);
        // Machines that JEI fills
        event.register(ModMenuTypes.FOSSIL_GRINDER.get(), MachineContainerScreen.of("fossil_grinder", 166));
        event.register(ModMenuTypes.EGG_PROCESSOR.get(), MachineContainerScreen.of("egg_processor", 166));
        event.register(ModMenuTypes.INCUBATOR.get(), MachineContainerScreen.of("incubator", 166));
        // The names passed to of need not match the menu's own: this menu gets skeleton_assembly
        // and 196 as its number.
        event.register(ModMenuTypes.SKELETON_ASSEMBLER.get(), MachineContainerScreen.of("skeleton_assembly", 196));
        // Here too the name differs from the menu: the bug farm menu gets bug_crate.
        event.register(ModMenuTypes.BUG_FARM.get(), MachineContainerScreen.of("bug_crate", 166));
    }

    /**
     * Each call pairs a type with a factory that the client calls later, when it builds its
     * renderers, so the lambdas hold only the arguments each renderer needs and make a fresh
     * animator per renderer.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Dinosaurs: each species' model posed by its animator
        event.registerEntityRenderer(ModEntityTypes.ANKYLOSAURUS.get(), context -> new DinosaurRenderer<>(context, "ankylosaurus", new AnkylosaurusAnimator()));
        // Same pattern for every species: the string names both the model under models/entity and
        // the texture folder under textures/entity, as DinosaurRenderer builds those paths from
        // it.
        event.registerEntityRenderer(ModEntityTypes.CRASSIGYRINUS.get(), context -> new DinosaurRenderer<>(context, "crassigyrinus", new CrassigyrinusAnimator()));
        event.registerEntityRenderer(ModEntityTypes.DIPLOCAULUS.get(), context -> new DinosaurRenderer<>(context, "diplocaulus", new DiplocaulusAnimator()));
        event.registerEntityRenderer(ModEntityTypes.HADROSAURUS.get(), context -> new DinosaurRenderer<>(context, "hadrosaurus", new HadrosaurusAnimator()));
        event.registerEntityRenderer(ModEntityTypes.HYAENODON.get(), context -> new DinosaurRenderer<>(context, "hyaenodon", new HyaenodonAnimator()));
        event.registerEntityRenderer(ModEntityTypes.MAWSONIA.get(), context -> new DinosaurRenderer<>(context, "mawsonia", new MawsoniaAnimator()));
        event.registerEntityRenderer(ModEntityTypes.MOGANOPTERUS.get(), context -> new DinosaurRenderer<>(context, "moganopterus", new MoganopterusAnimator()));
        event.registerEntityRenderer(ModEntityTypes.MOSASAURUS.get(), context -> new DinosaurRenderer<>(context, "mosasaurus", new MosasaurusAnimator()));
        event.registerEntityRenderer(ModEntityTypes.OURANOSAURUS.get(), context -> new DinosaurRenderer<>(context, "ouranosaurus", new OuranosaurusAnimator()));
        event.registerEntityRenderer(ModEntityTypes.POSTOSUCHUS.get(), context -> new DinosaurRenderer<>(context, "postosuchus", new PostosuchusAnimator()));
        event.registerEntityRenderer(ModEntityTypes.PTERANODON.get(), context -> new DinosaurRenderer<>(context, "pteranodon", new PteranodonAnimator()));
        event.registerEntityRenderer(ModEntityTypes.TYLOSAURUS.get(), context -> new DinosaurRenderer<>(context, "tylosaurus", new TylosaurusAnimator()));
        // Security cameras
        event.registerBlockEntityRenderer(ModBlockEntities.SECURITY_CAMERA.get(), SecurityCameraRenderer::new);
        // Skull display
        event.registerBlockEntityRenderer(ModBlockEntities.SKULL_DISPLAY.get(), SkullDisplayRenderer::new);
        // Fences and gates
        event.registerBlockEntityRenderer(ModBlockEntities.ELECTRIC_FENCE_BASE_BLOCK_ENTITY.get(), ElectricFenceBaseRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ELECTRIC_FENCE_POLE_BLOCK_ENTITY.get(), ElectricFencePoleRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ELECTRIC_FENCE_WIRE_BLOCK_ENTITY.get(), ElectricFenceWireRenderer::new);
        // Both gate renderers are also used for the gate items, since GateItemRenderer draws each
        // item through its block entity's renderer.
        event.registerBlockEntityRenderer(ModBlockEntities.CAR_GATE_BLOCK_ENTITY.get(), CarGateRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.PARK_GATE_BLOCK_ENTITY.get(), ParkGateRenderer::new);
        // DNA machines
        event.registerBlockEntityRenderer(ModBlockEntities.DNA_PROCESSOR.get(), DNAProcessorRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.DNA_DIGITIZER_BLOCK_ENTITY.get(), DNADigitizerRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.DNA_STORAGE.get(), DNAStorageRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.DNA_ASSEMBLER.get(), DNAAssemblerRenderer::new);
        // Fossil cleaner, grinder, egg processor, feeder and the mod's signs
        event.registerBlockEntityRenderer(ModBlockEntities.FOSSIL_CLEANER.get(), context -> new GeoBlockRenderer<FossilCleanerBlockEntity>(new ModdedModel<>(
                JurassicReborn.resource("geo/fossil_cleaner.geo.json"), JurassicReborn.resource("textures/block/fossil_cleaner.png"),
                JurassicReborn.resource("animations/fossil_cleaner.animation.json"))) {
            // The bounds the client culls this block entity against come from the cleaner block
            // entity instead of the renderer's own default.
            @Override
            public AABB getRenderBoundingBox(FossilCleanerBlockEntity cleaner) {
                return cleaner.getRenderBoundingBox();
            }
        });
        // The grinder, egg processor and feeder use renderer classes of their own, unlike the
        // fossil cleaner's inline GeckoLib renderer.
        event.registerBlockEntityRenderer(ModBlockEntities.FOSSIL_GRINDER.get(), FossilGrinderRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.EGG_PROCESSOR.get(), EggProcessorRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.FEEDER.get(), FeederRenderer::new);
        // The vanilla sign and hanging sign renderers serve the mod's own sign block entity types
        // unchanged.
        event.registerBlockEntityRenderer(ModBlockEntities.SIGN.get(), SignRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.HANGING_SIGN.get(), HangingSignRenderer::new);
        // Vehicles: the jeeps share one model and differ in texture
        List<DeferredHolder<EntityType<?>, ? extends EntityType<? extends VehicleEntity>>> jeeps = List.of(ModEntityTypes.JEEP_WRANGLER,
                ModEntityTypes.BLACK_JEEP_WRANGLER, ModEntityTypes.BLUE_JEEP_WRANGLER, ModEntityTypes.LIME_JEEP_WRANGLER,
                ModEntityTypes.PINK_JEEP_WRANGLER, ModEntityTypes.PURPLE_JEEP_WRANGLER, ModEntityTypes.SORNA_JEEP_WRANGLER);
        // One registration per jeep colour: all seven share the jeep_wrangler model and the same
        // animator preset, and differ only in texture.
        for (DeferredHolder<EntityType<?>, ? extends EntityType<? extends VehicleEntity>> jeep : jeeps) {
            // The texture name is the holder's registry path, so each colour's texture file must
            // carry its entity's registry name; it is read here, outside the lambda, so each
            // factory captures its own jeep's name.
            String texture = jeep.getId().getPath();
            // The explicit type argument lets the wildcard entity type from the list be accepted
            // alongside a renderer of VehicleEntity.
            event.<VehicleEntity>registerEntityRenderer(jeep.get(), context -> new GeoVehicleRenderer<>(context, "jeep_wrangler", texture, GeoVehicleAnimator.jeepRemodel(), true));
        }
        // The trailing true is passed for the jeeps and this explorer but not for the river
        // cruiser or either helicopter.
        event.registerEntityRenderer(ModEntityTypes.FORD_EXPLORER_SNOW.get(), context -> new GeoVehicleRenderer<>(context, "ford_explorer_snow", "ford_explorer_snow", GeoVehicleAnimator.explorerRemodel(), true));
        // An anonymous subclass so that the cruiser's extra lift and scale are applied on top of
        // the usual vehicle rotations.
        event.registerEntityRenderer(ModEntityTypes.RIVER_CRUISER.get(), context -> new GeoVehicleRenderer<>(context, "river_cruiser", "river_cruiser", GeoVehicleAnimator.riverCruiser()) {
            // The hull's seats and water probes are laid out for the model lifted and scaled up.
            @Override
            protected void applyRotations(RiverCruiserEntity entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick, float nativeScale) {
                // The parent's rotations come first, so the lift and scale below act in the
                // vehicle's already turned frame.
                super.applyRotations(entity, poseStack, ageInTicks, rotationYaw, partialTick, nativeScale);
                // Translating before scaling keeps MODEL_LIFT in unscaled block units; scaling
                // first would multiply the lift by MODEL_SCALE.
                poseStack.translate(0.0F, RiverCruiserEntity.MODEL_LIFT, 0.0F);
                poseStack.scale(RiverCruiserEntity.MODEL_SCALE, RiverCruiserEntity.MODEL_SCALE, RiverCruiserEntity.MODEL_SCALE);
            }
        });
        // The plain helicopter has its own model and texture but reuses the arrival helicopter's
        // animator preset.
        event.registerEntityRenderer(ModEntityTypes.HELICOPTER.get(), context -> new GeoVehicleRenderer<>(context, "helicopter", "helicopter", GeoVehicleAnimator.arrivalHelicopter()));
        event.registerEntityRenderer(ModEntityTypes.ARRIVAL_HELICOPTER.get(), context -> new GeoVehicleRenderer<>(context, "arrival_helicopter", "arrival_helicopter", GeoVehicleAnimator.arrivalHelicopter()));
    }

    // Gate items are drawn by the gates' own renderers.
    @SubscribeEvent
    public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        // A single extensions object serves all five gate items, and it creates its shared item
        // renderer lazily on first draw, after the client's render dispatchers exist.
        event.registerItem(GateItemRenderer.EXTENSIONS, ModItems.CAR_GATE_JP.get(), ModItems.CAR_GATE_JW.get(), ModItems.CAR_GATE_JW_RED.get(),
                ModItems.PARK_GATE_1.get(), ModItems.PARK_GATE_2.get());
    }
}
