/*
 * Checks item behaviour in the shared StandInLoader world. Legacy cultivators place a block of
 * their own colour and describe themselves as archived. A legacy machine kit needs enough free
 * slots before it turns into its parts. The theme record stacks to one and names a registered
 * sound. The incubator environment item places its block. Tests that change the world use their
 * own x coordinates and player names, because the level is shared.
 */
package net.gallavo.jurassicreborn.common.items;

import static net.gallavo.jurassicreborn.Helpers.tooltip;
import static net.gallavo.jurassicreborn.Helpers.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.JukeboxPlayable;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.blocks.entities.cultivator.CultivatorBlock;

class ItemsTest {
    static final StandInLoader HOST = StandInLoader.get();
    static final ServerLevel LEVEL = HOST.level();

    @Test
    void cultivatorsPlaceInTheirOwnColourAndArchivedOnesSaySo() {
        ServerPlayer player = HOST.newPlayer("cultivator6", 6200.5, 64, 2.5);
        BlockPos pos = new BlockPos(6200, 64, 0);
        ItemStack red = new ItemStack(ModItems.LEGACY_CULTIVATORS.get(DyeColor.RED).get());
        // Using the red legacy item on the position places the cultivator block with its COLOR
        // property set to red.
        useOn(player, red, pos);
        assertTrue(LEVEL.getBlockState(pos).is(ModBlocks.CULTIVATOR.get()));
        assertEquals(DyeColor.RED, LEVEL.getBlockState(pos).getValue(CultivatorBlock.COLOR));
        // The placed stack is used up; a fresh one shows the item's own name and the archived lines first.
        red = new ItemStack(ModItems.LEGACY_CULTIVATORS.get(DyeColor.RED).get());
        assertEquals("item.jurassicreborn.cultivate_bottom_red", red.getHoverName().getString());
        assertEquals(List.of("tooltip.jurassicreborn.archived_machine.line_1", "tooltip.jurassicreborn.archived_machine.line_2",
                "tooltip.jurassicreborn.archived_machine.line_3"), tooltip(red, LEVEL));
        // The non-legacy red cultivator has no tooltip lines at all.
        assertEquals(List.of(), tooltip(new ItemStack(ModItems.CULTIVATORS.get(DyeColor.RED).get()), LEVEL));
    }

    @Test
    void machineKitNeedsNineFreeSlotsThenGivesItsPartsBack() {
        ServerPlayer player = HOST.newPlayer("kit6", 6210.5, 64, 0.5);
        ItemStack kit = new ItemStack(LegacyMachineItems.getKit("cleaning_station").get());
        // The kit's name takes the translation key of what it builds as its argument, whether that
        // is a block or an item.
        assertEquals("item.jurassicreborn.legacy_machine_kit[block.jurassicreborn.cleaning_station]", kit.getHoverName().getString());
        assertEquals("item.jurassicreborn.legacy_machine_kit[item.jurassicreborn.cultivate_bottom_red]",
                new ItemStack(LegacyMachineItems.getKit("cultivate_bottom_red").get()).getHoverName().getString());
        assertEquals(List.of("tooltip.jurassicreborn.machine_kit.line_1", "tooltip.jurassicreborn.machine_kit.line_2"), tooltip(kit, LEVEL));

        // Kit in slot 0 and 28 more slots taken: 7 free is too few.
        player.setItemInHand(InteractionHand.MAIN_HAND, kit);
        // The main inventory has 36 slots. With the kit in slot 0 and slots 1 to 28 filled with
        // paper, only 29 to 35 are free, which is 7.
        for (int slot = 1; slot <= 28; slot++) {
            player.getInventory().items.set(slot, new ItemStack(Items.PAPER));
        }
        // The use is refused: the kit stays at count 1 and the inventory-full message is sent.
        player.gameMode.useItem(player, LEVEL, kit, InteractionHand.MAIN_HAND);
        assertEquals(1, kit.getCount());
        assertEquals("message.jurassicreborn.machine_kit.inventory_full", player.messages.get(0).getString());

        // Emptying slots 1 and 2 makes 9 free slots. The kit is then used up and gives 3 iron
        // ingots, 2 redstone, 2 iron blocks, a glass pane and a bucket.
        player.getInventory().items.set(1, ItemStack.EMPTY);
        player.getInventory().items.set(2, ItemStack.EMPTY);
        player.gameMode.useItem(player, LEVEL, kit, InteractionHand.MAIN_HAND);
        assertTrue(player.getMainHandItem().isEmpty());
        assertEquals(3, player.getInventory().countItem(Items.IRON_INGOT));
        assertEquals(2, player.getInventory().countItem(Items.REDSTONE));
        assertEquals(2, player.getInventory().countItem(Items.IRON_BLOCK));
        assertEquals(1, player.getInventory().countItem(Items.GLASS_PANE));
        assertEquals(1, player.getInventory().countItem(Items.BUCKET));
    }

    @Test
    void recordPlaysItsSongAndStacksToOne() {
        ItemStack record = new ItemStack(ModItems.THEME_RECORD.get());
        assertEquals(1, record.getMaxStackSize());
        JukeboxPlayable playable = record.get(DataComponents.JUKEBOX_PLAYABLE);
        // The record's jukebox component names a song key. The key must be present, and the song
        // is shown in the tooltip.
        ResourceLocation song = playable.song().key().orElseThrow().location();
        assertTrue(playable.showInTooltip());
        // The song's data names a registered sound.
        JsonObject data = JsonParser.parseReader(new InputStreamReader(ItemsTest.class.getResourceAsStream(
                "/data/" + song.getNamespace() + "/jukebox_song/" + song.getPath() + ".json"))).getAsJsonObject();
        assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(ResourceLocation.parse(data.get("sound_event").getAsString())));
    }

    @Test
    void incubatorEnvironmentPlacesItsBlock() {
        ServerPlayer player = HOST.newPlayer("environment6", 6220.5, 64, 2.5);
        // Using the item on the block position must place the incubator environment block there.
        useOn(player, new ItemStack(ModItems.INCUBATOR_ENVIRONMENT.get()), new BlockPos(6220, 64, 0));
        assertTrue(LEVEL.getBlockState(new BlockPos(6220, 64, 0)).is(ModBlocks.INCUBATOR_ENVIRONMENT.get()));
    }
}
