package net.gallavo.jurassicreborn.common.blocks.fossil;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.DirectionalBlock;

public class FossilizedTrackwayBlock extends DirectionalBlock {

    /**
     * Built from the properties-only constructor and returned by codec(), as DirectionalBlock
     * requires.
     */
    public static final MapCodec<FossilizedTrackwayBlock> CODEC = simpleCodec(FossilizedTrackwayBlock::new);

    public FossilizedTrackwayBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }
}
