// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;
import net.runelite.client.ui.overlay.components.PanelComponent;

/** An overlay of one panel: render() fills the panel, which is then drawn and emptied for the next frame. */
public abstract class OverlayPanel extends Overlay
{
	protected final PanelComponent panelComponent = new PanelComponent();
	private final List<String> lines = new ArrayList<>();

	protected OverlayPanel(Plugin plugin)
	{
		super(plugin);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		for (LayoutableRenderableEntity child : panelComponent.getChildren())
		{
			lines.add(child.toString());
		}
		panelComponent.getChildren().clear();
		return panelComponent.getPreferredSize();
	}

	/** Renders a frame and returns its lines: none where render() draws nothing. */
	public List<String> renderLines()
	{
		lines.clear();
		render(null);
		panelComponent.getChildren().clear();
		return new ArrayList<>(lines);
	}
}
