package net.gallavo.jurassicreborn.common.entities.EntityUtils;

/**
 * Marks a species made in the hybridizer.
 */
public interface Hybrid {
}
