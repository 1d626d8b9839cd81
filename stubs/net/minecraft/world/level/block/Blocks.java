// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered under minecraft ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().air().noCollission().replaceable()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    /**
     * Dirt gets the stone sound set here, where vanilla's dirt uses the gravel set.
     */
    public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.STONE)));
    public static final Block DEEPSLATE = register("deepslate", new Block(BlockBehaviour.Properties.of().strength(3.0F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block IRON_BLOCK = register("iron_block", new Block(BlockBehaviour.Properties.of().strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops()));
    public static final Block WATER = register("water", new LiquidBlock(net.minecraft.world.level.material.Fluids.WATER, BlockBehaviour.Properties.of().noCollission().replaceable().strength(100.0F)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new PoweredBlock(BlockBehaviour.Properties.of().strength(5.0F, 6.0F).sound(SoundType.METAL)));
    public static final Block BEDROCK = register("bedrock", new Block(BlockBehaviour.Properties.of().strength(-1.0F, 3600000.0F)));

    // Creatures area: the barriers and hazards dinosaurs judge.
    public static final Block OAK_FENCE = register("oak_fence", new Block(BlockBehaviour.Properties.of().strength(2.0F, 3.0F)));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(BlockBehaviour.Properties.of().strength(3.0F).noOcclusion()));
    public static final Block OAK_FENCE_GATE = register("oak_fence_gate", new FenceGateBlock(BlockBehaviour.Properties.of().strength(2.0F, 3.0F)));
    /**
     * A plain Block: unlike vanilla's MagmaBlock, it does not hurt entities standing on it.
     */
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(BlockBehaviour.Properties.of().strength(0.5F)));
    /**
     * A plain Block: touching it does no damage, unlike vanilla's CactusBlock.
     */
    public static final Block CACTUS = register("cactus", new Block(BlockBehaviour.Properties.of().strength(0.4F)));
    /**
     * A plain Block: entities pass through without the slowing and damage of vanilla's sweet berry
     * bush.
     */
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new Block(BlockBehaviour.Properties.of().noCollission()));
    /**
     * A plain Block without collision: nothing sinks or freezes in it, unlike vanilla's powder
     * snow.
     */
    public static final Block POWDER_SNOW = register("powder_snow", new Block(BlockBehaviour.Properties.of().strength(0.25F).noCollission()));

    // Fossils and items area: the parts the legacy machine kits give back.
    public static final Block PISTON = register("piston", new Block(BlockBehaviour.Properties.of().strength(1.5F)));
    public static final Block OAK_SLAB = register("oak_slab", new Block(BlockBehaviour.Properties.of().strength(2.0F, 3.0F)));
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(BlockBehaviour.Properties.of().strength(2.5F)));
    public static final Block WHITE_STAINED_GLASS_PANE = register("white_stained_glass_pane", new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));
    public static final Block ORANGE_STAINED_GLASS_PANE = register("orange_stained_glass_pane", new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));
    public static final Block MAGENTA_STAINED_GLASS_PANE = register("magenta_stained_glass_pane", new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));
    public static final Block LIGHT_BLUE_STAINED_GLASS_PANE = register("light_blue_stained_glass_pane", new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));
    public static final Block YELLOW_STAINED_GLASS_PANE = register("yellow_stained_glass_pane", new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));
    public static final Block LIME_STAINED_GLASS_PANE = register("lime_stained_glass_pane", new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));
    public static final Block PINK_STAINED_GLASS_PANE = register("pink_stained_glass_pane", new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));
    public static final Block GRAY_STAINED_GLASS_PANE = register("gray_stained_glass_pane", new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));
    public static final Block LIGHT_GRAY_STAINED_GLASS_PANE = register("light_gray_stained_glass_pane", new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));
    public static final Block CYAN_STAINED_GLASS_PANE = register("cyan_stained_glass_pane", new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));
    public static final Block PURPLE_STAINED_GLASS_PANE = register("purple_stained_glass_pane", new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));
    public static final Block BLUE_STAINED_GLASS_PANE = register("blue_stained_glass_pane", new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));
    public static final Block BROWN_STAINED_GLASS_PANE = register("brown_stained_glass_pane", new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));
    public static final Block GREEN_STAINED_GLASS_PANE = register("green_stained_glass_pane", new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));
    public static final Block RED_STAINED_GLASS_PANE = register("red_stained_glass_pane", new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));
    public static final Block BLACK_STAINED_GLASS_PANE = register("black_stained_glass_pane", new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
