// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.game;

import java.util.HashMap;
import java.util.Map;
import net.runelite.http.api.item.ItemStats;

/** The item data the host would load: the stats a run or a test gives each item id. */
public class ItemManager
{
	public final Map<Integer, ItemStats> stats = new HashMap<>();

	public ItemStats getItemStats(int itemId, boolean allowNote)
	{
		return stats.get(itemId);
	}
}
