// Stand-in for Minecraft's EditBox: a one-line text field with a cursor, a length limit and a responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        onValueChange();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            cursorPos = Math.min(cursorPos, maxLength);
            onValueChange();
        }
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    /**
     * Inserts at the cursor only, since this stub keeps no selection, whereas Minecraft's EditBox
     * replaces the selected text.
     */
    public void insertText(String text) {
        String added = text.substring(0, Math.max(0, Math.min(text.length(), maxLength - value.length())));
        value = value.substring(0, cursorPos) + added + value.substring(cursorPos);
        cursorPos += added.length();
        onValueChange();
    }

    private void onValueChange() {
        if (responder != null) {
            responder.accept(value);
        }
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput() || codePoint < ' ' || codePoint == 127) {
            return false;
        }
        insertText(Character.toString(codePoint));
        return true;
    }

    /** Backspace, Delete, Left, Right, Home and End edit and move the cursor. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        // Ctrl+A, C, V and X are not handled in this stub, unlike Minecraft's EditBox, which
        // selects, copies, pastes and cuts with them.
        switch (keyCode) {
            case 259 -> deleteChars(-1);
            case 261 -> deleteChars(1);
            case 263 -> cursorPos = Math.max(0, cursorPos - 1);
            case 262 -> cursorPos = Math.min(value.length(), cursorPos + 1);
            case 268 -> cursorPos = 0;
            case 269 -> cursorPos = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    private void deleteChars(int count) {
        int from = Math.max(0, Math.min(cursorPos, cursorPos + count));
        int to = Math.min(value.length(), Math.max(cursorPos, cursorPos + count));
        String deleted = value.substring(0, from) + value.substring(to);
        if (from != to) {
            value = deleted;
            cursorPos = from;
            onValueChange();
        }
    }

    public boolean canConsumeInput() {
        return visible && isFocused();
    }

    /**
     * A click only focuses the box here, whereas Minecraft's EditBox also moves the cursor to the
     * clicked character.
     */
    @Override
    public void onClick(double mouseX, double mouseY) {
        setFocused(true);
    }
}
