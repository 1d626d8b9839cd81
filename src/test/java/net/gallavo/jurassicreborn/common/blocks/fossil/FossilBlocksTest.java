/*
 * Checks the prehistoric decor blocks: what fossil blocks hold, which creature each names and what
 * it drops; how the trackway faces; whether ancient coral dies; and how the signs' edit lock
 * behaves. Fossil blocks carry an integer bone_count property that boneCount looks up by name. The
 * default state holds the species' maximum, while a player's placement picks a value from 1 to
 * that maximum. Sign tests use two players to show the lock passing from the placer to anyone once
 * it is released.
 */
package net.gallavo.jurassicreborn.common.blocks.fossil;

import static net.gallavo.jurassicreborn.Helpers.place;
import static net.gallavo.jurassicreborn.Helpers.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.HangingSignBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;
import net.gallavo.jurassicreborn.common.items.ModItems;

class FossilBlocksTest {
    static final StandInLoader HOST = StandInLoader.get();
    static final ServerLevel LEVEL = HOST.level();

    static IntegerProperty boneCount(BlockState state) {
        // Looks the property up by name because each fossil block has its own bone_count property
        // with its own upper bound.
        return (IntegerProperty) state.getBlock().getStateDefinition().getProperty("bone_count");
    }

    @Test
    void fossilBlocksHoldRandomBonesNameTheirCreatureAndDropThemselves() {
        ServerPlayer player = HOST.newPlayer("fossils6", 6000.5, 64, 0.5);
        List<DeferredBlock<? extends Block>> fossils = List.of(ModBlocks.ALLIGATOR_GAR_FOSSIL, ModBlocks.ALLOSAURUS_FOSSIL,
                ModBlocks.ALVAREZSAURUS_FOSSIL, ModBlocks.APATOSAURUS_FOSSIL, ModBlocks.ARSINOITHERIUM_FOSSIL, ModBlocks.ASTEROCERAS_FOSSIL,
                ModBlocks.BEELZEBUFO_FOSSIL, ModBlocks.BRACHIOSAURUS_FOSSIL);
        List<Dinosaur> species = List.of(DinosaurHandler.ALLIGATOR_GAR, DinosaurHandler.ALLOSAURUS, DinosaurHandler.ALVAREZSAURUS,
                DinosaurHandler.APATOSAURUS, DinosaurHandler.ARSINOITHERIUM, DinosaurHandler.ASTEROCERAS, DinosaurHandler.BEELZEBUFO,
                DinosaurHandler.BRACHIOSAURUS);
        // The fossils, species and maxima lists share one index, so entry i of each belongs to the
        // same creature.
        List<Integer> maxima = List.of(9, 12, 10, 9, 9, 2, 4, 9);
        for (int i = 0; i < fossils.size(); i++) {
            Block block = fossils.get(i).get();
            FossilBlock fossil = (FossilBlock) block;
            assertTrue(fossil.mustBandage());
            assertSame(species.get(i), fossil.getDinosaur());
            // World generation gets the full count; a player's placement a random one in range.
            assertEquals(maxima.get(i), block.defaultBlockState().getValue(boneCount(block.defaultBlockState())));
            Set<Integer> counts = new HashSet<>();
            // Forty placements per type in column x 6000 + i. With random counts, forty equal
            // results are very unlikely even for the maximum of 2 (about 2 in 2^40), so more than
            // one distinct value is expected.
            for (int z = 0; z < 40; z++) {
                BlockPos pos = new BlockPos(6000 + i, 64, z);
                place(player, block.asItem(), pos);
                BlockState placed = LEVEL.getBlockState(pos);
                assertSame(block, placed.getBlock());
                counts.add(placed.getValue(boneCount(placed)));
            }
            int max = maxima.get(i);
            assertTrue(counts.stream().allMatch(count -> count >= 1 && count <= max), counts.toString());
            assertTrue(counts.size() > 1, counts.toString());
        }

        // Mined, a fossil drops its own fossil item.
        BlockPos pos = new BlockPos(6001, 64, 0);
        player.gameMode.destroyBlock(pos);
        // Gathers item entities within one block of the mined spot, where exactly one drop is
        // expected.
        List<ItemEntity> drops = LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1));
        assertEquals(1, drops.size());
        assertSame(ModBlocks.ALLOSAURUS_FOSSIL.get().asItem(), drops.get(0).getItem().getItem());

        // Encased fossils need no bandage.
        ModBlocks.ENCASED_FOSSILS.forEach((dinosaur, block) -> {
            assertFalse(block.get().mustBandage());
            assertSame(dinosaur, block.get().getDinosaur());
        });
    }

    @Test
    void trackwayFacesItsPlacerAndAncientCoralDiesOutOfWater() {
        ServerPlayer player = HOST.newPlayer("trackway6", 6020.5, 64, 0.5);
        // Yaw 90 points the player west.
        player.moveTo(6020.5, 64, 0.5, 90.0F, 0.0F);
        BlockPos trackway = new BlockPos(6020, 64, 2);
        place(player, ModBlocks.FOSSILIZED_TRACKWAY.get().asItem(), trackway);
        // Looking west (yaw 90), the trackway faces back east, towards the player.
        assertEquals(Direction.EAST, LEVEL.getBlockState(trackway).getValue(DirectionalBlock.FACING));

        BlockPos coral = new BlockPos(6021, 64, 2);
        place(player, ModBlocks.ANCIENT_CORAL.get().asItem(), coral);
        assertTrue(LEVEL.getBlockState(coral).is(ModBlocks.ANCIENT_CORAL.get()));
        // The coral is placed in open air, and 100 ticks are enough for it to turn into its dead
        // form.
        HOST.tick(100);
        assertTrue(LEVEL.getBlockState(coral).is(ModBlocks.DEAD_ANCIENT_CORAL.get()));
    }

    @Test
    void signsArePlacedEditedAndFreedWhenTheirEditorLeaves() {
        ServerPlayer writer = HOST.newPlayer("signwriter6", 6040.5, 64, 0.5);
        ServerPlayer other = HOST.newPlayer("signreader6", 6040.5, 64, 1.5);
        BlockPos standing = new BlockPos(6040, 64, 3);
        BlockPos wall = new BlockPos(6041, 64, 3);
        place(writer, ModItems.SIGN.get(), standing);
        // Clicking the north face of the position puts the sign on a wall rather than standing.
        useOn(writer, new ItemStack(ModItems.SIGN.get()), wall, Direction.NORTH);
        assertTrue(LEVEL.getBlockState(standing).is(ModBlocks.SIGN.get()));
        assertTrue(LEVEL.getBlockState(wall).is(ModBlocks.WALL_SIGN.get()));
        SignBlockEntity sign = (SignBlockEntity) LEVEL.getBlockEntity(standing);
        assertSame(ModBlockEntities.SIGN.get(), sign.getType());
        assertSame(ModBlockEntities.SIGN.get(), LEVEL.getBlockEntity(wall).getType());

        // Only the placer may write; then the sign is free again.
        sign.updateSignText(other, true, List.of("nope"));
        assertEquals("", sign.getFrontText().getMessage(0, false).getString());
        // The placer's edit is kept, and writing clears the lock.
        sign.updateSignText(writer, true, List.of("Jurassic", "Reborn"));
        assertEquals("Reborn", sign.getFrontText().getMessage(1, false).getString());
        assertNull(sign.getPlayerWhoMayEdit());

        // A placer who walks away before writing loses the lock once the sign ticks.
        SignBlockEntity second = (SignBlockEntity) LEVEL.getBlockEntity(wall);
        assertSame(writer.getUUID(), second.getPlayerWhoMayEdit());
        // Moving the writer about 100 blocks away and ticking once releases the lock, so the other
        // player can open the sign and write on it.
        writer.teleportTo(6040.5, 64, 100.5);
        HOST.tick(1);
        assertNull(second.getPlayerWhoMayEdit());
        useOn(other, ItemStack.EMPTY, wall, Direction.NORTH);
        second.updateSignText(other, true, List.of("mine"));
        assertEquals("mine", second.getFrontText().getMessage(0, false).getString());

        BlockPos hanging = new BlockPos(6042, 64, 3);
        place(other, ModItems.HANGING_SIGN.get(), hanging);
        HangingSignBlockEntity hangingSign = assertInstanceOf(HangingSignBlockEntity.class, LEVEL.getBlockEntity(hanging));
        assertSame(ModBlockEntities.HANGING_SIGN.get(), hangingSign.getType());
        // Like the other signs, the hanging sign's placer may write on it.
        assertSame(other.getUUID(), hangingSign.getPlayerWhoMayEdit());
        other.teleportTo(6040.5, 64, 100.5);
        HOST.tick(1);
        assertNull(hangingSign.getPlayerWhoMayEdit());
    }
}
