// Stand-in for Minecraft's ChunkAccess: a chunk of a level; the stand-in level keeps its blocks itself, so this only takes calls.
package net.minecraft.world.level.chunk;

public abstract class ChunkAccess {
    /** Marks the chunk to be written on the next save; the stand-in level has no chunk saving. */
    public void setUnsaved(boolean unsaved) {
    }
}
