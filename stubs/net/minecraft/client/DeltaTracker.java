// Stand-in for Minecraft's DeltaTracker: how far the client is between two ticks; the host renders on tick boundaries.
package net.minecraft.client;

public class DeltaTracker {
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return 0.0F;
    }
}
