/*
 * A gun item built from fixed settings and the shared fire, empty and reload sounds.
 */
package net.gallavo.jurassicreborn.common.items.guns;

import net.gallavo.jurassicreborn.client.sounds.SoundHandler;

public class SPAS12 extends Gun{
	public SPAS12(){
		super(1, SoundHandler.FIRE, SoundHandler.EMPTY, SoundHandler.RELOAD, 6, 60, 20, 7.5F, 15F, 0, 5);
	}
}
