/*
 * Melee attack goal that runs only while its attack target lies between 1.5 and 6 bounding-box
 * widths away, for example 1.5 to 6 blocks for a one-block-wide body.
 */
package net.gallavo.jurassicreborn.common.entities.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;

public class LeapingMeleeEntityAI extends DinosaurAttackMeleeEntityAI {
    public LeapingMeleeEntityAI(DinosaurEntity entity, double speedModifier) {
        super(entity, speedModifier, false);
        // Replaces the flags set by the superclass, so only TARGET is claimed.
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = this.getAttacker().getAttackTarget();
        return super.canUse() && target != null && this.isInRange(target);
    }

    @Override
    public boolean canContinueToUse() {
        // Repeats the range check each tick, so the goal ends once the target comes closer or
        // moves farther than the range allows.
        return this.canUse() && super.canContinueToUse();
    }

    private boolean isInRange(LivingEntity target) {
        float distance = getAttacker().distanceTo(target);
        float maxRange = getAttacker().getBbWidth() * 6.0F;
        float minRange = getAttacker().getBbWidth() * 1.5F;
        return distance >= minRange && distance <= maxRange;
    }
}
