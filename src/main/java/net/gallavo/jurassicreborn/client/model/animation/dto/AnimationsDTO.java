package net.gallavo.jurassicreborn.client.model.animation.dto;

import java.util.Map;

/**
 * DTO holding the poses parsed from an animations file.
 */
public class AnimationsDTO {
	public int version;
	/**
	 * Each pose array keeps the order in which its entries appear in the file.
	 */
	public Map<String, PoseDTO[]> poses;
}
