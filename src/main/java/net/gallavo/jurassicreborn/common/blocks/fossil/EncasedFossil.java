/*
 * Fossil block type whose default mustBandage answer is false.
 */
package net.gallavo.jurassicreborn.common.blocks.fossil;

public interface EncasedFossil extends FossilBlock {

    @Override
    default boolean mustBandage() {
        return false;
    }
}
