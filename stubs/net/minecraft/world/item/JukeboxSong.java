// Stand-in for Minecraft's JukeboxSong: a song a jukebox plays; the mod only names it by key.
package net.minecraft.world.item;

public final class JukeboxSong {
    private JukeboxSong() {
    }
}
