// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.ui.overlay.infobox;

import java.util.ArrayList;
import java.util.List;
import javax.inject.Singleton;

@Singleton
public class InfoBoxManager
{
	private final List<InfoBox> infoBoxes = new ArrayList<>();

	/**
	 * Appends unsorted; RuneLite sorts by priority.
	 */
	public void addInfoBox(InfoBox box) { infoBoxes.add(box); }
	public void removeInfoBox(InfoBox box) { infoBoxes.remove(box); }
	public List<InfoBox> getInfoBoxes() { return infoBoxes; }
}
