/*
 * Draws a three-line red notice, each line a translated message, centred horizontally at y 4, 14
 * and 24, a 10-pixel step between rows.
 */
package net.gallavo.jurassicreborn.client.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class ArchivedMachineNotice {
    private static final int RED = 0xFFFF5555;

    private ArchivedMachineNotice() {
    }

    /**
     * screenWidth is the width the text is centred across; 320 gives a centre x of 160, and odd
     * widths round down.
     */
    public static void render(GuiGraphics graphics, int screenWidth) {
        int center = screenWidth / 2;
        graphics.drawCenteredString(Minecraft.getInstance().font,
                Component.translatable("gui.jurassicreborn.archived_machine.line_1"),
                center,
                4,
                RED);
        graphics.drawCenteredString(Minecraft.getInstance().font,
                Component.translatable("gui.jurassicreborn.archived_machine.line_2"),
                center,
                14,
                RED);
        graphics.drawCenteredString(Minecraft.getInstance().font,
                Component.translatable("gui.jurassicreborn.archived_machine.line_3"),
                center,
                24,
                RED);
    }
}
