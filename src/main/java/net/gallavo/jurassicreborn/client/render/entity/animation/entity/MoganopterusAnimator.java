/*
 * A client-only animator that feeds five ground-motion constants to AbstractPterosaurAnimator.
 * Compared with the Pteranodon values, it has a faster cadence multiplier (1.11 vs 1.07), a
 * shorter stride multiplier (1.13 vs 1.18) and lower head stability (0.85 vs 0.9).
 */
package net.gallavo.jurassicreborn.client.render.entity.animation.entity;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntities.MoganopterusEntity;

@OnlyIn(Dist.CLIENT)
public class MoganopterusAnimator extends AbstractPterosaurAnimator<MoganopterusEntity> {
	@Override protected float groundSpeed()            { return 0.88F; }
	@Override protected float groundDegree()           { return 0.74F; }
	@Override protected float groundHeadStability()    { return 0.85F; }
	@Override protected float runningCadenceMultiplier() { return 1.11F; }
	@Override protected float runningStrideMultiplier()  { return 1.13F; }
}
