package net.gallavo.jurassicreborn.common.blocks.entities;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.gallavo.jurassicreborn.client.screens.SkullDisplaySettingsScreen;

/**
 * Shows a skull. Using it opens its display settings.
 */
public class SkullDisplayBlock extends BaseEntityBlock {
    public static final MapCodec<SkullDisplayBlock> CODEC = simpleCodec(SkullDisplayBlock::new);

    public SkullDisplayBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<SkullDisplayBlock> codec() {
        return CODEC;
    }

    // Drawn from its block model; it has no block entity renderer
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SkullDisplayBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide && level.getBlockEntity(pos) instanceof SkullDisplayBlockEntity display) {
            openSettings(pos, display);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @OnlyIn(Dist.CLIENT)
    private static void openSettings(BlockPos pos, SkullDisplayBlockEntity display) {
        Minecraft.getInstance().setScreen(new SkullDisplaySettingsScreen(pos, display));
    }
}
