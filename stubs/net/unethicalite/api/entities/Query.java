// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** The queries' one rule: nearest by distance to a point, the local player by default. */
final class Query
{
	static <T extends Locatable> T nearest(List<T> all, Predicate<? super T> filter)
	{
		WorldPoint from = Static.getClient().localPlayer == null ? null : Static.getClient().localPlayer.getWorldLocation();
		return nearest(from, all, filter);
	}

	static <T extends Locatable> T nearest(WorldPoint from, List<T> all, Predicate<? super T> filter)
	{
		return all.stream().filter(filter)
			.min(Comparator.comparingInt(t -> from == null ? 0 : t.getWorldLocation().distanceTo(from)))
			.orElse(null);
	}

	static <T> List<T> all(List<T> all, Predicate<? super T> filter)
	{
		return all.stream().filter(filter).collect(Collectors.toList());
	}

	static boolean in(int id, int... ids)
	{
		for (int i : ids)
		{
			if (i == id)
			{
				return true;
			}
		}
		return false;
	}
}
