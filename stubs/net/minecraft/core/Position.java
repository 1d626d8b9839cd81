// Stand-in for Minecraft's Position: anything with double x, y and z coordinates.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
