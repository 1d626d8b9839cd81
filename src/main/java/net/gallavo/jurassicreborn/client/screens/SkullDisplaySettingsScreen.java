/*
 * Shows a client-side editor for a skull display block entity, in one of two modes chosen when the
 * screen is built: three position offsets when the display has no stand, or five stand colour
 * settings when it has one. Each colour setting is a slider paired with a text box, and the two
 * are kept in step. A guard flag stops a field update made by the slider from being pushed back
 * into that slider. Done parses the boxes and sends all eight values to the server, reusing the
 * starting values for the mode not shown. It then applies the same values to the local block
 * entity and closes. Cancel closes without sending anything.
 */
package net.gallavo.jurassicreborn.client.screens;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.gallavo.jurassicreborn.common.blocks.entities.SkullDisplayBlockEntity;
import net.gallavo.jurassicreborn.common.network.Network;
import net.gallavo.jurassicreborn.common.network.UpdateSkullDisplaySettingsPacket;

public class SkullDisplaySettingsScreen extends Screen {
    /**
     * Position of the block entity being edited; it goes into the update packet and is used to
     * find the local copy on Done.
     */
    private final BlockPos pos;
    /**
     * Fixed from hasStand() at construction, so the mode stays the same even if the stand changes
     * while the screen is open.
     */
    private final boolean standMode;

    // Starting values
    private final float initialOffsetX;
    /**
     * All eight starting values are captured in both modes, so Done can send a full packet while
     * leaving the hidden group unchanged.
     */
    private final float initialOffsetY;
    private final float initialOffsetZ;
    private final float initialRedScale;
    private final float initialGreenScale;
    private final float initialBlueScale;
    private final float initialBrightness;
    private final float initialContrast;

    // Input boxes
    private EditBox offsetXField;
    /**
     * These are only created in offset mode; in stand mode they stay null, and finish never reads
     * them then.
     */
    private EditBox offsetYField;
    private EditBox offsetZField;
    private EditBox redField;
    private EditBox greenField;
    private EditBox blueField;
    private EditBox brightnessField;
    private EditBox contrastField;

    // Nice helper sliders
    private NumberSlider redSlider;
    /**
     * These are only created in stand mode; the field's responder and the slider's applyValue link
     * each slider to its text box.
     */
    private NumberSlider greenSlider;
    private NumberSlider blueSlider;
    private NumberSlider brightnessSlider;
    private NumberSlider contrastSlider;

    /**
     * Set only while code writes a field's text, so the field responder skips re-parsing text the
     * slider just produced.
     */
    private boolean updatingFieldFromSlider;

    public SkullDisplaySettingsScreen(BlockPos pos, SkullDisplayBlockEntity tile) {
        super(Component.literal(tile.hasStand() ? "Skull Stand Color" : "Skull Offset"));
        this.pos = pos;
        this.standMode = tile.hasStand();

        this.initialOffsetX = tile.getNoStandOffsetX();
        this.initialOffsetY = tile.getNoStandOffsetY();
        this.initialOffsetZ = tile.getNoStandOffsetZ();

        this.initialRedScale = tile.getStandRedScale();
        this.initialGreenScale = tile.getStandGreenScale();
        this.initialBlueScale = tile.getStandBlueScale();
        this.initialBrightness = tile.getStandBrightness();
        this.initialContrast = tile.getStandContrast();
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // The layout origin is worked out the same way in render; the two must agree or the labels
        // drift away from their widgets.
        int top = this.height / 2 - (this.standMode ? 90 : 55);
        int rowHeight = 26;

        if (this.standMode) {
            int sliderX = centerX - 52;
            int fieldX = centerX + 85;
            int fieldWidth = 58;
            int sliderWidth = 130;

            this.redField = addNumberField(fieldX, top, fieldWidth, this.initialRedScale);
            this.redSlider = addSlider(sliderX, top, sliderWidth, this.initialRedScale, 0.0F, 1.0F, this.redField);

            this.greenField = addNumberField(fieldX, top + rowHeight, fieldWidth, this.initialGreenScale);
            this.greenSlider = addSlider(sliderX, top + rowHeight, sliderWidth, this.initialGreenScale, 0.0F, 1.0F, this.greenField);

            this.blueField = addNumberField(fieldX, top + rowHeight * 2, fieldWidth, this.initialBlueScale);
            this.blueSlider = addSlider(sliderX, top + rowHeight * 2, sliderWidth, this.initialBlueScale, 0.0F, 1.0F, this.blueField);

            this.brightnessField = addNumberField(fieldX, top + rowHeight * 3, fieldWidth, this.initialBrightness);
            // Brightness maps a slider range of -1 to 1, so slider position 0.75 is 0.5; contrast
            // uses 0 to 4, so the midpoint is 2.
            this.brightnessSlider = addSlider(sliderX, top + rowHeight * 3, sliderWidth, this.initialBrightness, -1.0F, 1.0F, this.brightnessField);

            this.contrastField = addNumberField(fieldX, top + rowHeight * 4, fieldWidth, this.initialContrast);
            this.contrastSlider = addSlider(sliderX, top + rowHeight * 4, sliderWidth, this.initialContrast, 0.0F, 4.0F, this.contrastField);
        } else {
            int fieldX = centerX - 20;
            this.offsetXField = addNumberField(fieldX, top, 90, this.initialOffsetX);
            this.offsetYField = addNumberField(fieldX, top + rowHeight, 90, this.initialOffsetY);
            this.offsetZField = addNumberField(fieldX, top + rowHeight * 2, 90, this.initialOffsetZ);
        }

        // Leaves a 12 px gap below the last row: five rows in stand mode, three in offset mode.
        int buttonY = top + rowHeight * (this.standMode ? 5 : 3) + 12;
        this.addRenderableWidget(Button.builder(Component.literal("Done"), button -> finish())
                .bounds(centerX - 110, buttonY, 70, 20)
                .build());
        this.addRenderableWidget(Button.builder(Component.literal("Reset"), button -> resetFields())
                .bounds(centerX - 35, buttonY, 70, 20)
                .build());
        // Closes without sending or applying anything, so the block keeps its previous settings.
        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> Minecraft.getInstance().setScreen(null))
                .bounds(centerX + 40, buttonY, 70, 20)
                .build());
    }

    private EditBox addNumberField(int x, int y, int width, float value) {
        EditBox field = new EditBox(this.font, x, y, width, 20, Component.literal("value"));
        // Ten characters are enough for any string format produces within the slider ranges.
        field.setMaxLength(10);
        field.setValue(format(value));
        this.addRenderableWidget(field);
        return field;
    }

    private NumberSlider addSlider(int x, int y, int width, float value, float min, float max, EditBox field) {
        NumberSlider slider = new NumberSlider(x, y, width, 20, value, min, max, field);
        // Typing moves the slider only when the text parses; invalid or partial text such as "-"
        // leaves the slider where it was. setCurrentValue does not call applyValue, so this path
        // cannot loop back into the field.
        field.setResponder(text -> {
            if (this.updatingFieldFromSlider) return;
            Float parsed = tryParse(text);
            if (parsed != null) {
                slider.setCurrentValue(parsed);
            }
        });
        this.addRenderableWidget(slider);
        return slider;
    }

    private void finish() {
        // Each value falls back to its starting value when the box holds text that does not parse.
        // Typed values are sent as typed, even when they lie outside the slider's range.
        float offsetX = this.standMode ? this.initialOffsetX : parseOr(this.offsetXField, this.initialOffsetX);
        float offsetY = this.standMode ? this.initialOffsetY : parseOr(this.offsetYField, this.initialOffsetY);
        float offsetZ = this.standMode ? this.initialOffsetZ : parseOr(this.offsetZField, this.initialOffsetZ);
        float redScale = this.standMode ? parseOr(this.redField, this.initialRedScale) : this.initialRedScale;
        float greenScale = this.standMode ? parseOr(this.greenField, this.initialGreenScale) : this.initialGreenScale;
        float blueScale = this.standMode ? parseOr(this.blueField, this.initialBlueScale) : this.initialBlueScale;
        float brightness = this.standMode ? parseOr(this.brightnessField, this.initialBrightness) : this.initialBrightness;
        float contrast = this.standMode ? parseOr(this.contrastField, this.initialContrast) : this.initialContrast;

        Network.sendToServer(new UpdateSkullDisplaySettingsPacket(this.pos, offsetX, offsetY, offsetZ, redScale, greenScale, blueScale, brightness, contrast));

        // The local copy is updated only if a level is loaded and the block at pos is still a
        // skull display.
        if (Minecraft.getInstance().level != null && Minecraft.getInstance().level.getBlockEntity(this.pos) instanceof SkullDisplayBlockEntity tile) {
            tile.applyDisplaySettings(offsetX, offsetY, offsetZ, redScale, greenScale, blueScale, brightness, contrast, false);
        }

        Minecraft.getInstance().setScreen(null);
    }

    private void resetFields() {
        if (this.standMode) {
            // Defaults are 1 for each colour scale and for contrast, and 0 for brightness.
            setControlValue(this.redField, this.redSlider, 1.0F);
            setControlValue(this.greenField, this.greenSlider, 1.0F);
            setControlValue(this.blueField, this.blueSlider, 1.0F);
            setControlValue(this.brightnessField, this.brightnessSlider, 0.0F);
            setControlValue(this.contrastField, this.contrastSlider, 1.0F);
        } else {
            // Offset fields have no responder or slider, so their text is set directly.
            this.offsetXField.setValue("0");
            this.offsetYField.setValue("0");
            this.offsetZField.setValue("0");
        }
    }

    private void setControlValue(EditBox field, NumberSlider slider, float value) {
        if (slider != null) {
            // The slider is moved first, then the field text is written under the guard, so the
            // responder does not parse the new text and set the slider a second time.
            slider.setCurrentValue(value);
        }
        if (field != null) {
            this.updatingFieldFromSlider = true;
            field.setValue(format(value));
            this.updatingFieldFromSlider = false;
        }
    }

    private void updateFieldFromSlider(EditBox field, float value) {
        // Null-safe because a slider can exist without a matching field.
        if (field == null) return;
        this.updatingFieldFromSlider = true;
        field.setValue(format(value));
        this.updatingFieldFromSlider = false;
    }

    private static float parseOr(EditBox field, float fallback) {
        if (field == null) return fallback;
        // A null result covers both unparsable text and a null value from the box.
        Float parsed = tryParse(field.getValue());
        return parsed != null ? parsed : fallback;
    }

    private static Float tryParse(String text) {
        if (text == null) return null;
        try {
            // Surrounding spaces are trimmed first, so " 0.5 " parses as 0.5.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    private static String format(float value) {
        // Magnitudes below half of the last shown decimal become "0", which also avoids printing
        // "-0" for a value like -0.0004.
        if (Math.abs(value) < 0.0005F) return "0";
        // Locale.ROOT keeps '.' as the decimal separator, matching what Float.parseFloat reads
        // back.
        String formatted = String.format(Locale.ROOT, "%.3f", value);
        // Trailing zeros are trimmed and then any bare point: 0.250 becomes "0.25", and 1.000
        // becomes "1." and then "1".
        while (formatted.contains(".") && formatted.endsWith("0")) {
            formatted = formatted.substring(0, formatted.length() - 1);
        }
        if (formatted.endsWith(".")) {
            formatted = formatted.substring(0, formatted.length() - 1);
        }
        return formatted;
    }

    private static float clamp(float value, float min, float max) {
        // Returns min or max when the value lies outside the range, otherwise the value itself.
        if (value < min) return min;
        return Math.min(value, max);
    }

    private static double toSliderValue(float value, float min, float max) {
        // A zero or inverted range would divide by zero or less, so it maps to the slider's start
        // instead.
        if (max <= min) return 0.0D;
        // Normalises to 0..1 after clamping: 2 with range 0 to 4 gives 0.5, and 7 with range 0 to
        // 4 clamps to 4 and gives 1.0.
        return (double) (clamp(value, min, max) - min) / (max - min);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
        super.render(guiGraphics, mouseX, mouseY, partialTicks);

        int centerX = this.width / 2;
        int top = this.height / 2 - (this.standMode ? 90 : 55);
        int rowHeight = 26;
        // Each label below is placed 6 px under the top of its row so it lines up vertically with
        // the 20 px widgets.
        guiGraphics.drawCenteredString(this.font, this.title, centerX, top - 24, 0xFFFFFF);

        if (this.standMode) {
            int labelX = centerX - 160;
            int rangeX = centerX + 150;
            drawLabel(guiGraphics, "Red scale", labelX, top + 6);
            drawLabel(guiGraphics, "Green scale", labelX, top + rowHeight + 6);
            drawLabel(guiGraphics, "Blue scale", labelX, top + rowHeight * 2 + 6);
            drawLabel(guiGraphics, "Brightness", labelX, top + rowHeight * 3 + 6);
            drawLabel(guiGraphics, "Contrast", labelX, top + rowHeight * 4 + 6);

            // These range hints are fixed text; they must match the min and max passed to
            // addSlider in init.
            drawRange(guiGraphics, "0-1", rangeX, top + 6);
            drawRange(guiGraphics, "0-1", rangeX, top + rowHeight + 6);
            drawRange(guiGraphics, "0-1", rangeX, top + rowHeight * 2 + 6);
            drawRange(guiGraphics, "-1 to 1", rangeX, top + rowHeight * 3 + 6);
            drawRange(guiGraphics, "0-4", rangeX, top + rowHeight * 4 + 6);

            guiGraphics.drawCenteredString(this.font, "Default stand stays black. Edited colors start from white RGB.", centerX, top + rowHeight * 5 + 38, 0xA0A0A0);
        } else {
            int labelX = centerX - 110;
            drawLabel(guiGraphics, "Offset X", labelX, top + 6);
            drawLabel(guiGraphics, "Offset Y", labelX, top + rowHeight + 6);
            drawLabel(guiGraphics, "Offset Z", labelX, top + rowHeight * 2 + 6);
            guiGraphics.drawCenteredString(this.font, "Small values like 0.05 or -0.1 usually work best", centerX, top + rowHeight * 3 + 36, 0xA0A0A0);
        }
    }

    private void drawLabel(GuiGraphics guiGraphics, String label, int x, int y) {
        guiGraphics.drawString(this.font, label, x, y, 0xFFFFFF, false);
    }

    private void drawRange(GuiGraphics guiGraphics, String label, int x, int y) {
        guiGraphics.drawString(this.font, label, x, y, 0xA0A0A0, false);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false means single-player play keeps running while the editor is open.
        return false;
    }

    /**
     * A non-static inner class, so applyValue can call the screen's updateFieldFromSlider and
     * share its guard flag.
     */
    private class NumberSlider extends AbstractSliderButton {
        private final float min;
        private final float max;
        private final EditBox field;

        private NumberSlider(int x, int y, int width, int height, float value, float min, float max, EditBox field) {
            // The base class stores the position as 0..1; the real value is rebuilt from min and
            // max whenever it is needed.
            super(x, y, width, height, Component.literal(""), toSliderValue(value, min, max));
            this.min = min;
            this.max = max;
            this.field = field;
            // Sets the slider's caption to the starting value straight away instead of leaving the
            // empty caption.
            this.updateMessage();
        }

        private void setCurrentValue(float value) {
            // Writes the protected position directly and only refreshes the caption; it skips
            // applyValue, so the field is not rewritten.
            this.value = toSliderValue(value, this.min, this.max);
            this.updateMessage();
        }

        private float getCurrentValue() {
            // Reverses toSliderValue: position 0.75 with range -1 to 1 gives -1 + 0.75 × 2 = 0.5.
            return this.min + (float) this.value * (this.max - this.min);
        }

        @Override
        protected void updateMessage() {
            this.setMessage(Component.literal(format(getCurrentValue())));
        }

        @Override
        protected void applyValue() {
            // Runs when the user drags or clicks the slider, copying the formatted value into the
            // paired text box.
            updateFieldFromSlider(this.field, getCurrentValue());
        }
    }
}
