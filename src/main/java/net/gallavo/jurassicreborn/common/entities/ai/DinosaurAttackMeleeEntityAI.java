package net.gallavo.jurassicreborn.common.entities.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;

/**
 * Chases the attack target and bites it whenever it is within reach, once a second. canUse has no
 * side effects and no throttle, so subclasses may call it every tick.
 */
public class DinosaurAttackMeleeEntityAI extends Goal {
    private static final int ATTACK_INTERVAL = 20;

    private final DinosaurEntity attacker;
    private final double speedModifier;
    private final boolean followEvenIfNotSeen;
    private int attackCooldown;

    public DinosaurAttackMeleeEntityAI(DinosaurEntity attacker, double speedModifier, boolean followEvenIfNotSeen) {
        this.attacker = attacker;
        this.speedModifier = speedModifier;
        this.followEvenIfNotSeen = followEvenIfNotSeen;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    protected DinosaurEntity getAttacker() {
        return attacker;
    }

    @Override
    public boolean canUse() {
        LivingEntity target = attacker.getAttackTarget();
        return target != null && target.isAlive() && !attacker.isCarcass();
    }

    @Override
    public boolean canContinueToUse() {
        // Without following, the chase ends once the path is done and the target is out of reach.
        LivingEntity target = attacker.getAttackTarget();
        return canUse() && (followEvenIfNotSeen || !attacker.getNavigation().isDone() || inReach(target));
    }

    @Override
    public void start() {
        attackCooldown = 0;
        chase(attacker.getAttackTarget());
    }

    @Override
    public void stop() {
        attacker.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = attacker.getAttackTarget();
        if (target == null) {
            return;
        }
        attacker.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (attacker.getNavigation().isDone() || attacker.tickCount % 10 == 0) {
            chase(target);
        }
        if (--attackCooldown <= 0 && inReach(target)) {
            attackCooldown = ATTACK_INTERVAL;
            attacker.doHurtTarget(target);
        }
    }

    private void chase(LivingEntity target) {
        attacker.getNavigation().moveTo(target.getX(), target.getY(), target.getZ(), speedModifier);
    }

    private boolean inReach(LivingEntity target) {
        // Reach grows with the body: twice its width, plus the target's half width.
        double reach = attacker.getBbWidth() * 2.0D + target.getBbWidth() * 0.5D;
        return attacker.distanceToSqr(target) <= reach * reach;
    }
}
