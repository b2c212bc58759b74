// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores settings and children but never draws them, unlike RuneLite's panel.
 */
public class PanelComponent implements LayoutableRenderableEntity
{
	private final List<LayoutableRenderableEntity> children = new ArrayList<>();
	private Rectangle border = new Rectangle();
	private Dimension preferredSize = new Dimension();

	public List<LayoutableRenderableEntity> getChildren() { return children; }
	public void setBorder(Rectangle border) { this.border = border; }
	public void setPreferredSize(Dimension preferredSize) { this.preferredSize = preferredSize; }
	public Dimension getPreferredSize() { return preferredSize; }
}
