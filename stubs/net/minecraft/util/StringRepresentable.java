// Stand-in for Minecraft's StringRepresentable: a value with a stable lower-case name for block states and saves.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
