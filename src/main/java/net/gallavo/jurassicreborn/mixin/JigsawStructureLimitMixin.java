/*
 * Replaces the static codec that JigsawStructure uses to decode jigsaw structure definitions with
 * one built by JurassicRebornJigsawStructureCodecs. The replacement is assigned at the end of
 * JigsawStructure's static initializer.
 */
package net.gallavo.jurassicreborn.mixin;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.gallavo.jurassicreborn.common.worldgen.structure.JurassicRebornJigsawStructureCodecs;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(JigsawStructure.class)
public abstract class JigsawStructureLimitMixin {
    @Shadow
    @Mutable
    @Final
    public static MapCodec<JigsawStructure> CODEC;

    // Swaps in the mod's codec once the vanilla static initializer has run.
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void jurassicreborn$replaceJigsawCodec(CallbackInfo ci) {
        CODEC = JurassicRebornJigsawStructureCodecs.create();
    }
}
