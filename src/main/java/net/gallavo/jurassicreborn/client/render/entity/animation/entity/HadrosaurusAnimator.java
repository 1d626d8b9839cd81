/*
 * Poses the Hadrosaurus model each frame from cubes fetched by name. Idle layers driven by ticks
 * bob and wave the torso and neck chain and sway the head. A tail wave scaled by limbSwingAmount
 * grows with walking speed, with a constant idle tail ripple on top. The neck and head are then
 * turned toward the look direction, and the tail buffer is applied last to the finished tail
 * angles.
 */
package net.gallavo.jurassicreborn.client.render.entity.animation.entity;

import com.github.alexthe666.citadel.client.model.AdvancedModelBox;

import net.gallavo.jurassicreborn.client.model.AnimatableModel;
import net.gallavo.jurassicreborn.client.render.entity.animation.EntityAnimator;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntities.HadrosaurusEntity;

public class HadrosaurusAnimator extends EntityAnimator<HadrosaurusEntity> {

	@Override
	protected void performAnimations(AnimatableModel model, HadrosaurusEntity entity, float limbSwing,
			float limbSwingAmount, float ticks, float rotationYaw, float rotationPitch, float scale) {
		AdvancedModelBox body = model.getCube("Entire");
		AdvancedModelBox neck = model.getCube("Neck");
		AdvancedModelBox neckChest = model.getCube("NeckChest");
		AdvancedModelBox neck3 = model.getCube("Neck3");
		AdvancedModelBox neck2 = model.getCube("Neck2");
		AdvancedModelBox neck1 = model.getCube("Neck1");
		AdvancedModelBox head = model.getCube("Head");
		model.getCube("TailBase");
		AdvancedModelBox tail1 = model.getCube("Tail1");
		AdvancedModelBox tail2 = model.getCube("Tail2");
		AdvancedModelBox tail3 = model.getCube("Tail3");
		AdvancedModelBox tailTip = model.getCube("TailTip");
		// The single body box is wrapped in an array so the chain helpers can move it too.
		AdvancedModelBox[] torso = new AdvancedModelBox[] { body };
		// The head comes first and the neck root last, which fixes the order the chain offset runs
		// through the segments.
		AdvancedModelBox[] necks = new AdvancedModelBox[] { head, neck1, neck2, neck3, neckChest, neck, };
		AdvancedModelBox[] tails = new AdvancedModelBox[] { tailTip, tail3, tail2, tail1 };

		float idleSpeed = 0.1F;
		float idleDegree = 0.08F;
		float scaleFactor = 0.6f;

		// The torso waves at speed 0.065 and degree 0.036, slower and smaller than the neck at
		// 0.06 and 0.048.
		model.chainWave(torso, idleSpeed * 0.65F, idleDegree * 0.45F, 2, ticks, 1.0F);
		model.bob(body, idleSpeed, 0.55F, false, ticks, 1.0f);
		model.chainWave(necks, idleSpeed * 0.6f, idleDegree * 0.6F, -2, ticks, 1.0f);
		model.chainSwing(new AdvancedModelBox[]{head}, idleSpeed * 0.9F, 0.1F, 0, ticks, 1.0f);
		model.bob(head, idleSpeed, 0.035F, false, ticks, 1.0f);

		// Speed 1 × 0.6 = 0.6 against limbSwing. The amount is limbSwingAmount, so a standing
		// entity (amount 0) adds nothing. The negative degree flips the wave direction.
		model.chainWave(tails, 1f * scaleFactor, -0.1f, 2, limbSwing, limbSwingAmount);
		model.chainWave(tails, 0.1f, -0.02f, 2, ticks, 1.0f);

		// Runs after the idle neck layers, so the look turn is added on top of them, with the six
		// boxes listed root first.
		model.faceTarget(rotationYaw, rotationPitch, 0.95f, neck, neckChest, neck3, neck2, neck1, head);

		entity.tailBuffer.applyChainSwingBuffer(tails);
	}
}
