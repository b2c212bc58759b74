// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.ui.overlay.components;

import lombok.Builder;

/** A line of two texts, left and right. */
@Builder
public class LineComponent implements LayoutableRenderableEntity
{
	/**
	 * Lacks RuneLite's left and right colors.
	 */
	private final String left;
	private final String right;

	@Override
	public String toString()
	{
		return left + " | " + right;
	}
}
