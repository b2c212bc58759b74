// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObjects
{
	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return Query.nearest(Static.getClient().objects, filter);
	}

	public static TileObject getNearest(int... ids)
	{
		return getNearest(o -> Query.in(o.getId(), ids));
	}

	public static TileObject getNearest(String... names)
	{
		return getNearest(o -> Arrays.asList(names).contains(o.getName()));
	}

	public static TileObject getNearest(WorldPoint from, int... ids)
	{
		return Query.nearest(from, Static.getClient().objects, o -> Query.in(o.getId(), ids));
	}

	public static List<TileObject> getAll(int... ids)
	{
		return Query.all(Static.getClient().objects, o -> Query.in(o.getId(), ids));
	}

	public static List<TileObject> getAll(Predicate<TileObject> filter)
	{
		return Query.all(Static.getClient().objects, filter);
	}
}
