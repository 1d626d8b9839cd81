package net.gallavo.jurassicreborn.common.items.genetics;

/**
 * A test tube of dinosaur DNA.
 */
public class DNAItem extends DNAContainerItem {
    public DNAItem(Properties properties) {
        super(properties);
    }
}
