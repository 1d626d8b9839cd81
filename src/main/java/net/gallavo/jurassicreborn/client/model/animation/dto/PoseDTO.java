package net.gallavo.jurassicreborn.client.model.animation.dto;

/**
 * DTO for a single pose entry.
 */
public class PoseDTO {
	public String pose;
	/** Not read from JSON; set after deserialization. */
	public transient int index;
	/**
	 * Read from JSON together with pose, while index is not.
	 */
	public float time;
}
