/*
 * Standing sign block that creates and ticks block entities of the mod's shared SIGN type instead
 * of the vanilla one. newBlockEntity builds entities from that registered type, and getTicker
 * hands back SignBlockEntity::tick only when the type being ticked is that same registered type,
 * returning null for any other type.
 */
package net.gallavo.jurassicreborn.common.blocks.wood;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.gallavo.jurassicreborn.common.blocks.entities.ModBlockEntities;

public class ModStandingSignBlock extends StandingSignBlock {
    public ModStandingSignBlock(WoodType type, BlockBehaviour.Properties props) {
        super(type, props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The SIGN type is also used by ModWallSignBlock, and the ticker below must name the same
        // type.
        return ModBlockEntities.SIGN.get().create(pos, state);
    }

    // The vanilla ticker only matches vanilla's sign type, so the edit lock would never be released.
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return createTickerHelper(type, ModBlockEntities.SIGN.get(), SignBlockEntity::tick);
    }
}
