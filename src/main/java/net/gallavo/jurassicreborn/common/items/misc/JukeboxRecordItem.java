/*
 * A music disc item: the stack size is forced to 1 and a JUKEBOX_PLAYABLE component for the given
 * song is attached, shown in the tooltip.
 */
package net.gallavo.jurassicreborn.common.items.misc;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.EitherHolder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.JukeboxPlayable;
import net.minecraft.world.item.JukeboxSong;

public class JukeboxRecordItem extends Item
{
    public JukeboxRecordItem(ResourceKey<JukeboxSong> songKey, Properties properties)
    {
        super(properties.stacksTo(1).component(DataComponents.JUKEBOX_PLAYABLE, new JukeboxPlayable(new EitherHolder<>(songKey), true)));
    }
}
