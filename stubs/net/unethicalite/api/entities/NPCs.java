// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPCs
{
	public static NPC getNearest(Predicate<NPC> filter)
	{
		return Query.nearest(Static.getClient().npcs, filter);
	}

	public static NPC getNearest(WorldPoint from, Predicate<NPC> filter)
	{
		return Query.nearest(from, Static.getClient().npcs, filter);
	}

	public static NPC getNearest(String... names)
	{
		return getNearest(n -> Arrays.asList(names).contains(n.getName()));
	}

	public static NPC getNearest(int... ids)
	{
		return getNearest(n -> Query.in(n.getId(), ids));
	}

	public static List<NPC> getAll(Predicate<NPC> filter)
	{
		return Query.all(Static.getClient().npcs, filter);
	}
}
