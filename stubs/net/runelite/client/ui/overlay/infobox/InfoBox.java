// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.ui.overlay.infobox;

import java.awt.Color;
import java.awt.image.BufferedImage;
import net.runelite.client.plugins.Plugin;

/** A small box of text (and an image, not drawn here) beside the game. */
public abstract class InfoBox
{
	private final BufferedImage image;
	private final Plugin plugin;

	protected InfoBox(BufferedImage image, Plugin plugin)
	{
		this.image = image;
		this.plugin = plugin;
	}

	public abstract String getText();

	public abstract Color getTextColor();

	public String getTooltip()
	{
		// Always null; RuneLite returns the box's set tooltip.
		return null;
	}
}
