/*
 * Drives the fossil cleaner as a player, hopper or pipe would, and checks its cycle, save and
 * load, and screen. The cleaner is placed as a two-block-tall block: the lower position holds the
 * block entity, and either half opens the menu. Tests fill slots with Helpers.put, close the menu
 * so a cycle can start, then tick and read the block entity. Slot 0 takes the fossil and slot 1
 * the bucket, and from slot 2 up are outputs, where bones and emptied buckets both land. Each test
 * works at its own x position.
 */
package net.gallavo.jurassicreborn.common.blocks.entities.fossilcleaner;

import static net.gallavo.jurassicreborn.Helpers.place;
import static net.gallavo.jurassicreborn.Helpers.put;
import static net.gallavo.jurassicreborn.Helpers.reload;
import static net.gallavo.jurassicreborn.Helpers.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.gallavo.jurassicreborn.client.screens.FossilCleanerScreen;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;
import net.gallavo.jurassicreborn.common.items.Bones.BoneItem;
import net.gallavo.jurassicreborn.common.items.ModItems;

class FossilCleanerTest {
    static final StandInLoader HOST = StandInLoader.get();
    static final ServerLevel LEVEL = HOST.level();

    /** Places a cleaner and opens its menu from the upper half, as a player would. */
    static FossilCleanerMenu openCleaner(ServerPlayer player, BlockPos pos) {
        place(player, ModBlocks.FOSSIL_CLEANER.get().asItem(), pos);
        // The upper half must exist before the test clicks it to open the menu.
        assertTrue(LEVEL.getBlockState(pos.above()).is(ModBlocks.FOSSIL_CLEANER.get()));
        useOn(player, ItemStack.EMPTY, pos.above());
        // assertInstanceOf returns the open menu already cast, so callers get the server-side
        // menu.
        return assertInstanceOf(FossilCleanerMenu.class, player.containerMenu);
    }

    static ItemStack encased(int count) {
        return new ItemStack(ModBlocks.ENCASED_FOSSILS.get(DinosaurHandler.ALLOSAURUS).get().asItem(), count);
    }

    /**
     * Sums the counts of stacks matching like across the output slots only (2 up to SLOTS - 1), so
     * bones and returned buckets are counted apart. For example, one bone plus one empty bucket
     * gives 1 for each.
     */
    static int count(FossilCleanerMenu menu, ItemStack like) {
        int total = 0;
        for (int slot = 2; slot < FossilCleanerBlockEntity.SLOTS; slot++) {
            if (ItemStack.isSameItem(menu.getSlot(slot).getItem(), like)) {
                total += menu.getSlot(slot).getItem().getCount();
            }
        }
        return total;
    }

    @Test
    void cleansAnEncasedFossilIntoItsBoneWithWaterThenFasterWithAcid() {
        BlockPos pos = new BlockPos(6100, 64, 0);
        ServerPlayer player = HOST.newPlayer("cleaner6", 6100.5, 64, 2.5);
        FossilCleanerMenu menu = openCleaner(player, pos);
        FossilCleanerBlockEntity cleaner = (FossilCleanerBlockEntity) LEVEL.getBlockEntity(pos);
        // Paper is refused by the fossil slot, and the refused stack is cleared from the cursor
        // before the next put.
        put(menu, player, 0, new ItemStack(Items.PAPER));
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        menu.setCarried(ItemStack.EMPTY);
        // Two fossils go in, so one cycle leaves one behind in slot 0.
        put(menu, player, 0, encased(2));
        put(menu, player, 1, new ItemStack(Items.WATER_BUCKET));

        // The bucket empties into the tank at once; the open door holds the cycle back.
        HOST.tick(5);
        assertEquals(1000, cleaner.getFluidAmount());
        assertEquals(1, count(menu, new ItemStack(Items.BUCKET)));
        assertEquals(0, cleaner.getProgress());
        assertTrue(cleaner.isMenuOpen());
        player.closeContainer();
        assertFalse(cleaner.isMenuOpen());

        // Once the menu is closed, the cycle starts within 60 ticks and reports the full
        // PROCESS_TIME.
        HOST.tick(60);
        assertTrue(LEVEL.getBlockState(pos).getValue(FossilCleanerBlock.ACTIVE));
        assertEquals(FossilCleanerBlockEntity.PROCESS_TIME, cleaner.getCurrentProcessTime());
        // After one water cycle there is one allosaurus bone, one fossil left and 900 of 1000
        // water, so a water cycle costs 100.
        HOST.tick(60);
        ItemStack bone = new ItemStack(ModItems.BONES.get(DinosaurHandler.ALLOSAURUS).get());
        assertEquals(1, count(menu, bone));
        assertSame(DinosaurHandler.ALLOSAURUS, ((BoneItem) bone.getItem()).getOwner().getOwner());
        assertEquals(1, menu.getSlot(0).getItem().getCount());
        assertEquals(900, cleaner.getFluidAmount());

        // Acetic acid: a 60-tick cycle costing 50 water and 10 acid.
        useOn(player, ItemStack.EMPTY, pos);
        // Reopening gives a new menu object, so menu is reassigned before put.
        put(menu = (FossilCleanerMenu) player.containerMenu, player, 1, new ItemStack(ModItems.ACETIC_ACID_BUCKET.get()));
        player.closeContainer();
        HOST.tick(15);
        assertEquals(1000, cleaner.getAceticAcidAmount());
        assertTrue(cleaner.isAcidAssistedCycle());
        // One acid-assisted cycle takes water from 900 to 850 and acid from 1000 to 990, and the
        // second bucket joins the first in the outputs.
        HOST.tick(60);
        assertEquals(2, count(menu, bone));
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        assertEquals(850, cleaner.getFluidAmount());
        assertEquals(990, cleaner.getAceticAcidAmount());
        assertEquals(2, count(menu, new ItemStack(Items.BUCKET)));
        // With the input empty, one more tick turns the block's ACTIVE state off.
        HOST.tick(1);
        assertFalse(LEVEL.getBlockState(pos).getValue(FossilCleanerBlock.ACTIVE));
    }

    @Test
    void recipeInputsAreLetInAndCleanedByTheirDataRecipe() {
        BlockPos pos = new BlockPos(6110, 64, 0);
        ServerPlayer player = HOST.newPlayer("recipe6", 6110.5, 64, 2.5);
        // Connecting a client makes opening the menu show the client screen, whose slot checks are
        // then tested.
        HOST.connectClient(player);
        FossilCleanerMenu menu = openCleaner(player, pos);
        FossilCleanerBlockEntity cleaner = (FossilCleanerBlockEntity) LEVEL.getBlockEntity(pos);
        // The client's slot takes it too, by the recipes the server sent when the client joined.
        FossilCleanerScreen screen = assertInstanceOf(FossilCleanerScreen.class, Minecraft.getInstance().screen);
        assertTrue(screen.getMenu().getSlot(0).mayPlace(new ItemStack(ModBlocks.BRACHIOSAURUS_FOSSIL.get().asItem())));
        put(menu, player, 0, new ItemStack(ModBlocks.BRACHIOSAURUS_FOSSIL.get().asItem()));
        assertFalse(menu.getSlot(0).getItem().isEmpty());
        put(menu, player, 1, new ItemStack(Items.WATER_BUCKET));
        player.closeContainer();
        // PROCESS_TIME plus 15 ticks covers emptying the bucket and one full cycle.
        HOST.tick(FossilCleanerBlockEntity.PROCESS_TIME + 15);
        assertEquals(1, count(menu, new ItemStack(ModItems.BONES.get(DinosaurHandler.BRACHIOSAURUS).get())));
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        assertEquals(900, cleaner.getFluidAmount());

        // An encased fossil swapped in mid-cycle comes out as its own bone.
        useOn(player, ItemStack.EMPTY, pos);
        put(menu = (FossilCleanerMenu) player.containerMenu, player, 0, new ItemStack(ModBlocks.BRACHIOSAURUS_FOSSIL.get().asItem()));
        player.closeContainer();
        // The second brachiosaurus fossil is left for 40 ticks so that a cycle is under way when
        // it is swapped.
        HOST.tick(40);
        assertTrue(cleaner.getProgress() > 0);
        useOn(player, ItemStack.EMPTY, pos);
        // Putting the encased fossil into slot 0 replaces the brachiosaurus fossil mid-cycle. The
        // counts that follow show the cycle yields the allosaurus bone, while the brachiosaurus
        // bone count stays at the one from the first cycle.
        put(menu = (FossilCleanerMenu) player.containerMenu, player, 0, encased(1));
        player.closeContainer();
        HOST.tick(FossilCleanerBlockEntity.PROCESS_TIME + 15);
        assertEquals(1, count(menu, new ItemStack(ModItems.BONES.get(DinosaurHandler.ALLOSAURUS).get())));
        assertEquals(1, count(menu, new ItemStack(ModItems.BONES.get(DinosaurHandler.BRACHIOSAURUS).get())));
    }

    @Test
    void hoppersFillTheInputsAndEmptyTheOutputs() {
        BlockPos pos = new BlockPos(6140, 64, 0);
        ServerPlayer player = HOST.newPlayer("hopper6", 6140.5, 64, 2.5);
        place(player, ModBlocks.FOSSIL_CLEANER.get().asItem(), pos);
        // A hopper on the upper half puts the fossils into the input slot, never an output; pipes add water through either half.
        IItemHandler above = LEVEL.getCapability(Capabilities.ItemHandler.BLOCK, pos.above(), Direction.UP);
        // Through the upper face, slot 2 refuses the stack (a non-empty remainder comes back), and
        // slot 0 takes all of it.
        assertFalse(above.insertItem(2, encased(2), false).isEmpty());
        assertTrue(above.insertItem(0, encased(2), false).isEmpty());
        // Water goes in 500 at a time through the upper face and then the lower north face,
        // filling 1000 in all.
        LEVEL.getCapability(Capabilities.FluidHandler.BLOCK, pos.above(), Direction.UP).fill(new FluidStack(Fluids.WATER, 500), IFluidHandler.FluidAction.EXECUTE);
        LEVEL.getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.NORTH).fill(new FluidStack(Fluids.WATER, 500), IFluidHandler.FluidAction.EXECUTE);
        HOST.tick(FossilCleanerBlockEntity.PROCESS_TIME + 15);
        // A hopper below takes the bone, and leaves the fossil still to clean.
        IItemHandler below = LEVEL.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
        // The lower face gives nothing from the input slot but hands out the bone from slot 2,
        // which is then empty.
        assertTrue(below.extractItem(0, 64, false).isEmpty());
        assertTrue(below.extractItem(2, 64, false).is(ModItems.BONES.get(DinosaurHandler.ALLOSAURUS).get()));
        assertTrue(below.getStackInSlot(2).isEmpty());
    }

    @Test
    void keepsItsStateThroughSaveAndLoad() {
        BlockPos pos = new BlockPos(6120, 64, 0);
        ServerPlayer player = HOST.newPlayer("save6", 6120.5, 64, 2.5);
        FossilCleanerMenu menu = openCleaner(player, pos);
        FossilCleanerBlockEntity cleaner = (FossilCleanerBlockEntity) LEVEL.getBlockEntity(pos);
        put(menu, player, 0, encased(3));
        // The acid bucket is put in and given one tick to empty before the water bucket replaces
        // it.
        put(menu, player, 1, new ItemStack(ModItems.ACETIC_ACID_BUCKET.get()));
        HOST.tick(1);
        put(menu, player, 1, new ItemStack(Items.WATER_BUCKET));
        player.closeContainer();
        // 30 ticks leave the cycle part done, so a progress value mid-cycle goes through save and
        // load.
        HOST.tick(30);
        assertTrue(cleaner.getProgress() > 0);

        // The copy from reload is compared with the live cleaner, covering progress, both tanks,
        // the acid flag and the slots.
        FossilCleanerBlockEntity copy = reload(cleaner);
        assertEquals(cleaner.getProgress(), copy.getProgress());
        assertEquals(1000, copy.getFluidAmount());
        assertEquals(1000, copy.getAceticAcidAmount());
        assertTrue(copy.isAcidAssistedCycle());
        assertEquals(3, copy.getItemHandler().getStackInSlot(0).getCount());
        // Slot 2 holds the two emptied buckets.
        assertEquals(2, copy.getItemHandler().getStackInSlot(2).getCount());
    }

    @Test
    void screenShowsTheChambersAndTheProgress() {
        BlockPos pos = new BlockPos(6130, 64, 0);
        ServerPlayer player = HOST.newPlayer("screen6", 6130.5, 64, 2.5);
        HOST.connectClient(player);
        FossilCleanerMenu menu = openCleaner(player, pos);
        FossilCleanerScreen screen = assertInstanceOf(FossilCleanerScreen.class, Minecraft.getInstance().screen);
        put(menu, player, 0, encased(1));
        put(menu, player, 1, new ItemStack(Items.WATER_BUCKET));
        HOST.tick(39);
        // 1000 mB fill half of the 8 px water chamber; progress 30 of 100 lights 4 of the 15 px bar.
        assertEquals(1000, screen.getMenu().getWaterAmount());
        assertEquals(30, screen.getMenu().getProgress());

        List<String> drawn = new ArrayList<>();
        // Records each blit as its position relative to the 176 by 166 panel's top-left corner,
        // followed by texture u,v and size, and each tooltip as its text, so the asserts read
        // panel coordinates.
        GuiGraphics graphics = new GuiGraphics() {
            @Override
            public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
                drawn.add((x - (screen.width - 176) / 2) + "," + (y - (screen.height - 166) / 2) + " " + u + "," + v + " " + width + "x" + height);
            }

            @Override
            public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
                drawn.add(text.getString());
            }
        };
        // The mouse sits at 60,50 inside the panel, and the asserted tooltip shows that point is
        // over the water chamber.
        screen.render(graphics, (screen.width - 176) / 2 + 60, (screen.height - 166) / 2 + 50, 0.0F);
        // Both bars are 4 px tall: 8 × 1000 / 2000 = 4 for the water, and 15 × 30 / 100 = 4.5,
        // shown as 4, for the progress.
        assertTrue(drawn.contains("57,51 176,21 11x4"), drawn.toString());
        assertTrue(drawn.contains("90,37 176,11 11x4"), drawn.toString());
        assertTrue(drawn.contains("gui.jurassicreborn.fossil_cleaner.water: 1000 / 2000 mB"), drawn.toString());
        assertFalse(drawn.stream().anyMatch(line -> line.startsWith("69,")), drawn.toString());
    }
}
