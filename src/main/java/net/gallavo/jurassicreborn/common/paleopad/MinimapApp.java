/*
 * Minimap app that supplies only its name. Its lifecycle and NBT methods are empty, so it saves
 * and loads nothing.
 */
package net.gallavo.jurassicreborn.common.paleopad;

import net.minecraft.nbt.CompoundTag;

public class MinimapApp extends App {

    public MinimapApp() {
    }

    @Override
    public String getName() {
        return "Minimap";
    }

    @Override
    public void init() {
    }

    @Override
    public void update() {
    }

    @Override
    public void writeToNBT(CompoundTag nbt) {
    }

    @Override
    public void readFromNBT(CompoundTag nbt) {
    }
}
