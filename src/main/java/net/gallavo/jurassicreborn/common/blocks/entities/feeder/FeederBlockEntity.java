package net.gallavo.jurassicreborn.common.blocks.entities.feeder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The feeder. It has no feeding rules of its own, so it holds no food and shows no food overlay.
 */
public class FeederBlockEntity extends BlockEntity implements GeoBlockEntity {
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public FeederBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FEEDER.get(), pos, state);
    }

    public boolean hasActiveOverlay(FoodOverlay overlay) {
        return false;
    }

    public AABB getRenderBoundingBox() {
        return new AABB(worldPosition);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    /**
     * The overlay bones of the feeder model, one per kind of food.
     */
    public enum FoodOverlay {
        AQUATIC, CARNIVORE, HERBIVORE, SAUROPOD, INSECTIVORE, OMNIVORE
    }
}
