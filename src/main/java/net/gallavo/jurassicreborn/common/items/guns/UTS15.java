/*
 * A gun item built from fixed settings and the shared fire, empty and reload sounds.
 */
package net.gallavo.jurassicreborn.common.items.guns;

import net.gallavo.jurassicreborn.client.sounds.SoundHandler;

public class UTS15 extends Gun{
	public UTS15(){
		super(1, SoundHandler.FIRE, SoundHandler.EMPTY, SoundHandler.RELOAD, 24, 80, 5, 7.5F, 8F, 0, 6);
	}
}
