// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.MenuAction;
import net.runelite.client.plugins.Plugin;

/** Something drawn over the game each frame. No pixels in the stand-in: an overlay keeps the lines it would draw. */
public abstract class Overlay
{
	protected final Plugin plugin;
	private OverlayPosition position = OverlayPosition.TOP_LEFT;
	private OverlayPriority priority = OverlayPriority.MED;
	private final List<String> menuEntries = new ArrayList<>();

	protected Overlay(Plugin plugin)
	{
		this.plugin = plugin;
	}

	public abstract Dimension render(Graphics2D graphics);

	public void setPosition(OverlayPosition position) { this.position = position; }
	public void setPriority(OverlayPriority priority) { this.priority = priority; }

	public void addMenuEntry(MenuAction action, String option, String target)
	{
		menuEntries.add(option + " " + target);
	}
}
