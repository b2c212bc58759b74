// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import lombok.Builder;

@Builder
public class TitleComponent implements LayoutableRenderableEntity
{
	/**
	 * Never drawn here, unlike RuneLite.
	 */
	private final String text;
	private final Color color;

	@Override
	public String toString()
	{
		return "== " + text + " ==";
	}
}
