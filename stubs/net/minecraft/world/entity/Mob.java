// Stand-in for Minecraft's Mob: a living entity driven by AI goals, with navigation, move and look controls.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected MoveControl moveControl;
    protected LookControl lookControl;
    protected PathNavigation navigation;
    private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.moveControl = new MoveControl(this);
        this.lookControl = new LookControl(this);
        this.navigation = createNavigation(level);
        if (level != null && !level.isClientSide) {
            registerGoals();
        }
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new PathNavigation(this, level);
    }

    /**
     * Adds only these three attributes, with follow range left at its default of 32; Minecraft's
     * starts from the living-entity set (armour, knockback resistance and more) and sets follow
     * range to 16.
     */
    public static AttributeSupplier.Builder createMobAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.FOLLOW_RANGE);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /**
     * Deals only the attack-damage attribute; Minecraft's also adds enchantment damage and applies
     * knockback.
     */
    public boolean doHurtTarget(Entity target) {
        return target.hurt(new DamageSource("mob", this, this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    /**
     * Fixed here; Minecraft's scales it by the block's jump factor and adds jump boost.
     */
    public float getJumpPower() {
        return 0.42F;
    }

    protected void jumpFromGround() {
        setDeltaMovement(getDeltaMovement().x, getJumpPower(), getDeltaMovement().z);
        hasImpulse = true;
    }

    /** Target goals, goals, navigation and controls run on the server; then the mob moves. */
    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide && !noAi) {
            targetSelector.tick();
            goalSelector.tick();
            navigation.tick();
            moveControl.tick();
            lookControl.tick();
        }
        if (jumping && onGround()) {
            jumpFromGround();
        }
        jumping = false;
        travel(new Vec3(xxa, yya, zza));
    }
}
