package net.gallavo.jurassicreborn.common.paleopad;

import static net.gallavo.jurassicreborn.Helpers.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.client.screens.SkullDisplaySettingsScreen;
import net.gallavo.jurassicreborn.common.blocks.entities.SkullDisplayBlockEntity;
import net.gallavo.jurassicreborn.common.items.ModItems;

class SkullDisplayTest {
    @Test
    void skullDisplayTakesItsOffsetsFromItsScreen() {
        StandInLoader host = StandInLoader.get();
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer client = host.connectClient(host.newPlayer("skull_editor", 9100.5, 65, 2.5));
        BlockPos ground = new BlockPos(9100, 64, 0);
        host.level().setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        useOn(client, new ItemStack(ModItems.SKULL_DISPLAY.get()), ground);
        useOn(client, ItemStack.EMPTY, ground.above());

        // Offset X becomes 0.25, then Done
        Screen screen = assertInstanceOf(SkullDisplaySettingsScreen.class, mc.screen);
        int centerX = screen.width / 2;
        int top = screen.height / 2 - 55;
        screen.mouseClicked(centerX - 15, top + 5, 0);
        screen.keyPressed(259, 0, 0);
        "0.25".chars().forEach(c -> screen.charTyped((char) c, 0));
        screen.mouseClicked(centerX - 105, top + 26 * 3 + 17, 0);

        assertNull(mc.screen);
        SkullDisplayBlockEntity display = (SkullDisplayBlockEntity) host.level().getBlockEntity(ground.above());
        assertEquals(0.25F, display.getNoStandOffsetX());
        assertEquals(0.0F, display.getNoStandOffsetY());
        assertEquals(1.0F, display.getStandRedScale());
    }
}
