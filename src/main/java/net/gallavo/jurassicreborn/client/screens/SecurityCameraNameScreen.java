/*
 * Asks for a name for a camera block given by dimension and position. Confirming with the Done
 * button or Enter trims the text, falls back to the default name when it is blank, sends the name
 * to the server and opens the PaleoPad on its security cameras app.
 */
package net.gallavo.jurassicreborn.client.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.gallavo.jurassicreborn.client.JurassicClient;
import net.gallavo.jurassicreborn.common.network.NameSecurityCameraPacket;
import net.gallavo.jurassicreborn.common.network.Network;
import net.gallavo.jurassicreborn.common.paleopad.AppHandler;

public class SecurityCameraNameScreen extends Screen {
    /**
     * Identify the camera block in the name packet; nothing else reads them.
     */
    private final ResourceLocation dimension;
    private final BlockPos pos;
    private EditBox nameField;

    public SecurityCameraNameScreen(ResourceLocation dimension, BlockPos pos) {
        super(Component.literal("Name Security Camera"));
        this.dimension = dimension;
        this.pos = pos;
    }

    @Override
    protected void init() {
        // Centred 200 wide, with its top 10 pixels above mid-height; the Done button's top is 10
        // pixels below the field's bottom.
        nameField = new EditBox(this.font, this.width / 2 - 100, this.height / 2 - 10, 200, 20,
                Component.literal("Camera Name"));
        nameField.setMaxLength(48);
        // Prefilled with the same default that finish uses for blank input, capped at 48
        // characters.
        nameField.setValue("Security Camera");
        this.addRenderableWidget(nameField);
        this.addRenderableWidget(Button.builder(Component.literal("Done"), button -> finish())
                .bounds(this.width / 2 - 40, this.height / 2 + 20, 80, 20)
                .build());
        // The field takes focus so typing starts at once.
        this.setInitialFocus(nameField);
        nameField.setFocused(true);
    }

    private void finish() {
        String name = nameField.getValue().trim();
        // Whitespace-only input counts as blank, so "   " becomes the default name.
        if (name.isEmpty()) name = "Security Camera";
        Network.sendToServer(new NameSecurityCameraPacket(dimension, pos, name));
        JurassicClient.openPaleoPad(AppHandler.CLIENT.securityCameras);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Enter or keypad Enter confirms the name
        if (keyCode == 257 || keyCode == 335) {
            // Handled before super, so the edit box never receives Enter.
            finish();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.renderBackground(graphics, mouseX, mouseY, partialTicks);
        // Title sits 35 pixels above mid-height, over the field; the widgets are drawn after it.
        graphics.drawCenteredString(this.font, this.title, this.width / 2, this.height / 2 - 35, 0xFFFFFF);
        super.render(graphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        // Not a pause screen, so in single player the game keeps ticking while a name is typed.
        return false;
    }
}
