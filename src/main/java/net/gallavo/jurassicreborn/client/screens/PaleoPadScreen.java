/*
 * Runs the PaleoPad as a non-pausing screen with one current app. show() rebuilds the widgets (a
 * button per app, or a back button), runs the app's and its view's init, and tick updates the open
 * app. Each frame draws the pad's frame, face and view texture, then the buttons, then the view or
 * a title; clicks that no button takes go to the view.
 */
package net.gallavo.jurassicreborn.client.screens;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.gallavo.jurassicreborn.client.screens.paleopad.DinoPediaGuiApp;
import net.gallavo.jurassicreborn.client.screens.paleopad.GuiApp;
import net.gallavo.jurassicreborn.client.screens.paleopad.SecurityCameraGuiApp;
import net.gallavo.jurassicreborn.common.paleopad.App;
import net.gallavo.jurassicreborn.common.paleopad.AppHandler;

/**
 * The PaleoPad: a home page listing the apps, or one app with its view. A null app is the home page.
 */
public class PaleoPadScreen extends Screen {
    private static final int WIDTH = 230;
    private static final int HEIGHT = 160;
    private static final int TOP = 65;

    private App app;
    private GuiApp view;

    public PaleoPadScreen(App app) {
        super(Component.literal("PaleoPad"));
        this.app = app;
    }

    @Override
    protected void init() {
        // Screen calls init when it opens and on each resize, so the current page is rebuilt and
        // its init methods run again.
        show(app);
    }

    private void show(App shown) {
        // Needed because show is also called from button clicks, where the old page's buttons must
        // go.
        clearWidgets();
        app = shown;
        view = createView(shown);
        int left = width / 2 - WIDTH / 2;
        if (shown == null) {
            List<App> apps = AppHandler.CLIENT.apps;
            // Buttons stack 24 pixels apart from TOP + 20: the third (i = 2) starts at y 133, and
            // the sixth (i = 5) ends at 225, the face's bottom edge.
            for (int i = 0; i < apps.size(); i++) {
                App each = apps.get(i);
                addRenderableWidget(Button.builder(Component.literal(each.getName()), button -> show(each))
                        .bounds(left + 15, TOP + 20 + i * 24, WIDTH - 30, 20).build());
            }
            return;
        }
        // The back button sits just left of the face and returns to the home page.
        addRenderableWidget(Button.builder(Component.literal("<"), button -> show(null)).bounds(left - 24, TOP, 20, 20).build());
        shown.init();
        if (view != null) {
            view.init();
        }
    }

    // The minimap has no view yet, so it shows only its name
    private static GuiApp createView(App app) {
        // Views are matched by identity against AppHandler.CLIENT's instances, so any other App
        // object gets no view.
        if (app == AppHandler.CLIENT.dinoPedia) {
            return new DinoPediaGuiApp(app);
        }
        if (app == AppHandler.CLIENT.securityCameras) {
            return new SecurityCameraGuiApp(app);
        }
        return null;
    }

    @Override
    public void tick() {
        if (app != null) {
            app.update();
        }
    }

    // The pad's face goes between the background and the buttons
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        super.renderBackground(graphics, mouseX, mouseY, partialTicks);
        int left = width / 2 - WIDTH / 2;
        graphics.fill(left - 6, TOP - 6, left + WIDTH + 6, TOP + HEIGHT + 6, 0xFF3A3A3A);
        graphics.fill(left, TOP, left + WIDTH, TOP + HEIGHT, 0xFF10202A);
        if (view != null) {
            // Passing 230 by 160 as the texture size maps the whole texture onto the face,
            // whatever its pixel size.
            graphics.blit(view.getTexture(this), left, TOP, 0, 0, WIDTH, HEIGHT, WIDTH, HEIGHT);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        super.render(graphics, mouseX, mouseY, partialTicks);
        if (view != null) {
            view.render(graphics, mouseX, mouseY, this, partialTicks);
        } else {
            // Apps without a view, and the home page, get a white title 5 pixels below the top of
            // the face.
            drawCenteredScaledText(graphics, app == null ? "PaleoPad" : app.getName(), width / 2, TOP + 5, 1.0F, 0xFFFFFF);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        // A click that no button took goes to the view and counts as handled, whatever the view
        // does with it.
        if (view != null) {
            view.mouseClicked(mouseX, mouseY, this);
            return true;
        }
        return false;
    }

    public void drawScaledText(GuiGraphics graphics, String text, int x, int y, float scale, int color) {
        // The push and pop limit the translate and scale to this one string.
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0.0F);
        graphics.pose().scale(scale, scale, 1.0F);
        graphics.drawString(font, text, 0, 0, color, false);
        graphics.pose().popPose();
    }

    public void drawCenteredScaledText(GuiGraphics graphics, String text, int centerX, int y, float scale, int color) {
        // Centres the scaled width: a 40-pixel text at scale 0.5 centred on x 200 starts at 200 -
        // 10 = 190.
        drawScaledText(graphics, text, Math.round(centerX - font.width(text) * scale / 2.0F), y, scale, color);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
