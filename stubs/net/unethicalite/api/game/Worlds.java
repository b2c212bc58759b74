// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.game;

import java.util.List;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.World;
import net.unethicalite.client.Static;

public class Worlds
{
	private static final Random RANDOM = new Random();

	public static World getCurrentWorld() { return Static.getClient().currentWorld; }
	public static boolean isHopperOpen() { return Static.getClient().hopperOpen; }

	public static void openHopper()
	{
		Client c = Static.getClient();
		c.hopperOpen = true;
		c.log("open hopper");
	}

	public static void hopTo(World world)
	{
		// Only logs; the bot API hops to the world.
		Static.getClient().log("hop " + world.getId());
	}

	public static World getRandom(Predicate<World> filter)
	{
		List<World> worlds = Static.getClient().worlds.stream().filter(filter).collect(Collectors.toList());
		return worlds.isEmpty() ? null : worlds.get(RANDOM.nextInt(worlds.size()));
	}
}
