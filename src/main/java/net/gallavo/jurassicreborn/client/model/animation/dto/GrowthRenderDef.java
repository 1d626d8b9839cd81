package net.gallavo.jurassicreborn.client.model.animation.dto;

/**
 * Growth-stage render settings: model directory and render size.
 */
public class GrowthRenderDef {
	/**
	 * Unlike size, this field has no default value.
	 */
	public String directory;
	/** Render size for this stage. Default 1. */
	public float size = 1.0F;
}
