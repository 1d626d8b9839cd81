/*
 * Steers a camera by turning the local player's view. pan is a yaw offset from the camera's facing
 * and tilt is the pitch; keys held during ticks and mouse drags change them. Each change is
 * clamped and applied to the player at once, and a dirty flag lets tick send the angles to the
 * server at most every other tick. Closing sends one exit packet after any unsent rotation, unless
 * the server ended the view first through closeFromServer.
 */
package net.gallavo.jurassicreborn.client.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.gallavo.jurassicreborn.common.network.ExitSecurityCameraViewPacket;
import net.gallavo.jurassicreborn.common.network.Network;
import net.gallavo.jurassicreborn.common.network.UpdateSecurityCameraRotationPacket;

public class SecurityCameraViewScreen extends Screen {
    private final ResourceLocation dimension;
    private final BlockPos pos;
    private final String cameraName;
    private final Direction facing;
    /**
     * Degrees relative to facing, clamped to -90..90 on each change; tilt is the pitch, clamped to
     * -60..60. Values passed to the constructor are used unclamped until the first change.
     */
    private float pan;
    private float tilt;
    /**
     * Set by clampAndApply and cleared by sendRotation: the angles changed locally but have not
     * been sent yet.
     */
    private boolean dirty;
    /**
     * Together with serverClosed, keeps the exit packet to at most one, and to none when the
     * server ended the view.
     */
    private boolean exitSent;
    private boolean serverClosed;
    /**
     * Held state for the WASD and arrow keys, set in keyPressed and cleared in keyReleased; tick
     * also reads the movement key mappings.
     */
    private boolean arrowLeft;
    private boolean arrowRight;
    private boolean arrowUp;
    private boolean arrowDown;
    /**
     * Counts ticks since the screen opened; only its parity is used.
     */
    private int ticks;

    public SecurityCameraViewScreen(ResourceLocation dimension, BlockPos pos, String cameraName, float pan, float tilt, Direction facing) {
        super(Component.literal(cameraName));
        this.dimension = dimension;
        this.pos = pos;
        this.cameraName = cameraName;
        this.pan = pan;
        this.tilt = tilt;
        this.facing = facing;
    }

    @Override
    protected void init() {
        // Points the player along the stored angles as soon as the screen opens.
        applyLocalRotation();
    }

    @Override
    public void tick() {
        ticks++;
        // Degrees per tick: holding Shift and D for 10 ticks adds 30 to pan before clamping.
        float speed = hasShiftDown() ? 3.0F : 1.25F;
        boolean changed = false;
        if (minecraft.options.keyLeft.isDown() || arrowLeft) {
            pan -= speed;
            changed = true;
        }
        if (minecraft.options.keyRight.isDown() || arrowRight) {
            pan += speed;
            changed = true;
        }
        // Up lowers tilt because negative pitch looks upward.
        if (minecraft.options.keyUp.isDown() || arrowUp) {
            tilt -= speed;
            changed = true;
        }
        if (minecraft.options.keyDown.isDown() || arrowDown) {
            tilt += speed;
            changed = true;
        }
        // Opposite keys held together cancel in value but still mark the rotation dirty.
        if (changed) clampAndApply();
        // Rotation updates are sent to the server at most every other tick
        if (dirty && ticks % 2 == 0) {
            sendRotation();
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // WASD and arrow keys
        switch (keyCode) {
            // Consumed here so super does not act on them; other keys, Escape included, fall
            // through.
            case 87, 265 -> {
                arrowUp = true;
                return true;
            }
            case 83, 264 -> {
                arrowDown = true;
                return true;
            }
            case 65, 263 -> {
                arrowLeft = true;
                return true;
            }
            case 68, 262 -> {
                arrowRight = true;
                return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        // Mirrors keyPressed so each flag clears when its key is released.
        switch (keyCode) {
            case 87, 265 -> {
                arrowUp = false;
                return true;
            }
            case 83, 264 -> {
                arrowDown = false;
                return true;
            }
            case 65, 263 -> {
                arrowLeft = false;
                return true;
            }
            case 68, 262 -> {
                arrowRight = false;
                return true;
            }
        }
        return super.keyReleased(keyCode, scanCode, modifiers);
    }

    /**
     * Called for every key or drag change: clamps both angles, marks them for sending and turns
     * the player at once.
     */
    private void clampAndApply() {
        pan = Mth.clamp(pan, -90.0F, 90.0F);
        tilt = Mth.clamp(tilt, -60.0F, 60.0F);
        dirty = true;
        applyLocalRotation();
    }

    private void applyLocalRotation() {
        // Skipped while no player exists; the angles stay stored and are applied on the next
        // change.
        if (minecraft.player == null) return;
        // Camera yaw plus pan, wrapped: facing north (180) with a pan of 30 gives 210, which wraps
        // to -150.
        float yaw = Mth.wrapDegrees(facing.toYRot() + pan);
        minecraft.player.setYRot(yaw);
        minecraft.player.setXRot(tilt);
        // Head and body yaw are set with the view so the whole player model turns.
        minecraft.player.yHeadRot = yaw;
        minecraft.player.yBodyRot = yaw;
    }

    private void sendRotation() {
        // Cleared first, so the next send waits for a new change.
        dirty = false;
        Network.sendToServer(new UpdateSecurityCameraRotationPacket(dimension, pos, pan, tilt));
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0) {
            // 0.45 degrees per dragged pixel, so a 20-pixel drag to the right adds 9 to pan;
            // applied locally at once, while the server send waits for tick.
            pan += (float) dragX * 0.45F;
            tilt += (float) dragY * 0.45F;
            clampAndApply();
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // No background or super.render call, so the world stays visible and only this overlay is
        // drawn; the top panel is at most 245 pixels wide and narrows on small screens.
        graphics.fill(5, 5, Math.min(width - 5, 250), 38, 0x99000000);
        graphics.drawString(font, cameraName, 11, 10, 0xFFFFFF, false);
        graphics.drawString(font, pos.getX() + ", " + pos.getY() + ", " + pos.getZ() + "  |  " + dimension.getPath(), 11, 22, 0xC8C8C8, false);

        String help = "WASD/Arrows: move camera   Shift: faster   Drag: look   Esc: exit";
        // Help bar 15 pixels tall above a 5-pixel bottom margin, at most 400 pixels wide.
        graphics.fill(5, height - 20, Math.min(width - 5, 405), height - 5, 0x99000000);
        graphics.drawString(font, help, 11, height - 16, 0xFFFFFF, false);

        // Crosshair
        int cx = width / 2;
        int cy = height / 2;
        // Four arms 5 pixels long and 2 thick, leaving a 4-pixel gap at the centre.
        graphics.fill(cx - 7, cy - 1, cx - 2, cy + 1, 0xCCFFFFFF);
        graphics.fill(cx + 2, cy - 1, cx + 7, cy + 1, 0xCCFFFFFF);
        graphics.fill(cx - 1, cy - 7, cx + 1, cy - 2, 0xCCFFFFFF);
        graphics.fill(cx - 1, cy + 2, cx + 1, cy + 7, 0xCCFFFFFF);
    }

    private void requestExit() {
        // Both onClose and removed lead here, and the flags keep the packet to one; any unsent
        // rotation is sent first so the server receives the final angles.
        if (!exitSent && !serverClosed) {
            exitSent = true;
            if (dirty) sendRotation();
            Network.sendToServer(new ExitSecurityCameraViewPacket());
        }
    }

    @Override
    public void onClose() {
        requestExit();
        super.onClose();
    }

    @Override
    public void removed() {
        requestExit();
        super.removed();
    }

    public void closeFromServer() {
        // Both flags are set before closing, so the removed callback sends no exit packet back to
        // the server.
        serverClosed = true;
        exitSent = true;
        // Closes only if this is still the current screen, leaving any other screen in place.
        if (minecraft.screen == this) minecraft.setScreen(null);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
