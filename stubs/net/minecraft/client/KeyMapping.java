// Stand-in for Minecraft's KeyMapping: a control and whether it is held.
package net.minecraft.client;

public class KeyMapping {
    private boolean down;

    public boolean isDown() {
        return down;
    }
}
