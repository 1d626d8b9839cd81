package net.gallavo.jurassicreborn.common.entities;

/**
 * Marks species drawn with more than one texture; the variant itself lives on DinosaurEntity.
 */
public interface IHasVariants {
}
