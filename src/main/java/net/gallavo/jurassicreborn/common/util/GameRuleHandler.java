package net.gallavo.jurassicreborn.common.util;

import net.minecraft.world.level.GameRules;

public class GameRuleHandler {
    /** Whether dinosaurs get hungry and thirsty. */
    public static final GameRules.Key<GameRules.BooleanValue> DINO_METABOLISM = GameRules.register("dinoMetabolism", GameRules.Category.MOBS, GameRules.BooleanValue.create(true));

    /** Loading the class registers the rules; called before any level is made. */
    public static void init() {
    }
}
