package net.gallavo.jurassicreborn.common.entities.EntityUtils;

/**
 * A kind of food a carcass counts as: marine carcasses are fish, all others meat.
 */
public enum FoodType {
    MEAT, FISH
}
