package net.gallavo.jurassicreborn.common.paleopad;

import net.minecraft.nbt.CompoundTag;

/**
 * A PaleoPad app. Each side has its own instance (AppHandler), whose state is whatever that side read last.
 */
public abstract class App {
    // Saved beside the app's own data, in the same tag; set once the player has been shown the app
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

    // The app is being shown to the player whose data was read last
    protected void markOpened() {
        previouslyOpened = true;
    }

    public void writeAppToNBT(CompoundTag nbt) {
        nbt.putBoolean("PreviouslyOpened", previouslyOpened);
        writeToNBT(nbt);
    }
}
