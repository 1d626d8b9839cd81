/*
 * A plain item with default properties and no behaviour of its own.
 */
package net.gallavo.jurassicreborn.common.items.guns;

import net.minecraft.world.item.Item;

public class Bullet extends Item {

    public Bullet() {
        super(new Properties());
    }
}
