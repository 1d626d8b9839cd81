package net.gallavo.jurassicreborn.common.items.genetics;

/**
 * A syringe filled with one dinosaur's DNA.
 */
public class SyringeItem extends DNAContainerItem {
    public SyringeItem(Properties properties) {
        super(properties);
    }
}
