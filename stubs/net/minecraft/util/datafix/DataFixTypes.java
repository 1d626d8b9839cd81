// Stand-in for Minecraft's DataFixTypes: which upgrader a saved file goes through; saves are never upgraded here.
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
