// Stand-in for Minecraft's Options: the client's controls.
package net.minecraft.client;

/**
 * Unlike the game's, these key mappings carry no name or default key.
 */
public class Options {
    public final KeyMapping keyUp = new KeyMapping();
    public final KeyMapping keyLeft = new KeyMapping();
    public final KeyMapping keyDown = new KeyMapping();
    public final KeyMapping keyRight = new KeyMapping();
    public final KeyMapping keyShift = new KeyMapping();
}
