package net.gallavo.jurassicreborn.common.paleopad;

import net.minecraft.nbt.CompoundTag;

/**
 * A PaleoPad app. The instance is shared by both sides, so its state is whatever was read last.
 */
public abstract class App {
    // Saved beside the app's own data, in the same tag
    private volatile boolean previouslyOpened;

    public abstract String getName();

    public abstract void init();

    public abstract void update();

    public abstract void writeToNBT(CompoundTag nbt);

    public abstract void readFromNBT(CompoundTag nbt);

    public void readAppFromNBT(CompoundTag nbt) {
        previouslyOpened = nbt.getBoolean("PreviouslyOpened");
        readFromNBT(nbt);
    }

    public void writeAppToNBT(CompoundTag nbt) {
        nbt.putBoolean("PreviouslyOpened", previouslyOpened);
        writeToNBT(nbt);
    }
}
