// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.entities;

import java.util.function.Predicate;
import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public class TileItems
{
	public static TileItem getNearest(Predicate<TileItem> filter)
	{
		return Query.nearest(Static.getClient().groundItems, filter);
	}
}
