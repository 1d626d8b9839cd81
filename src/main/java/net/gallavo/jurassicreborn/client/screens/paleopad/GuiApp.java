package net.gallavo.jurassicreborn.client.screens.paleopad;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.gallavo.jurassicreborn.common.paleopad.App;

/**
 * The view of an app inside the PaleoPad screen. Its area starts at (screen.width / 2 - 115, 65) and
 * is 230 by 160.
 */
public abstract class GuiApp {
    protected final App app;
    protected final Minecraft mc = Minecraft.getInstance();

    public GuiApp(App app) {
        this.app = app;
    }

    public abstract void render(GuiGraphics graphics, int mouseX, int mouseY, Screen screen, float partialTicks);

    public abstract void actionPerformed(Button button);

    public abstract void mouseClicked(double mouseX, double mouseY, Screen screen);

    // Runs each time the pad shows the app
    public abstract void init();

    public abstract ResourceLocation getTexture(Screen screen);
}
