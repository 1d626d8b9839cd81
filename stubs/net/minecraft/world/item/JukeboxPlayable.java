// Stand-in for Minecraft's JukeboxPlayable: the item component naming the song a jukebox plays for the item.
package net.minecraft.world.item;

public record JukeboxPlayable(EitherHolder<JukeboxSong> song, boolean showInTooltip) {
}
