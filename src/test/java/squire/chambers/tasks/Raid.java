package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.SquireChambersPlugin;
import java.util.List;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.Launcher;

/**
 * A world that a test builds in the stand-in, with the plug-in started in it as the launcher starts it, run tick by
 * tick as the host runs it. By default the player stands in a raid (varbit 5432), in no raid party (varp 1427 -1),
 * on the upper floor, with the leader's start still to come.
 */
final class Raid
{
	final Client world = new Client();
	Launcher host;
	SquireChambersPlugin plugin;

	Raid()
	{
		world.instanced = true;
		world.baseX = 3200;
		world.baseY = 5120;
		world.varbits.put(5432, 1);
		world.varps.put(1427, -1);
		world.localPlayer = new Player("Player", new WorldPoint(3216, 5200, 3));
		world.equipment.put(EquipmentInventorySlot.WEAPON, new Item(4151, "Abyssal whip"));
	}

	/** The same player outside the raid, by its entrance. */
	Raid outside()
	{
		world.instanced = false;
		world.varbits.put(5432, 0);
		world.localPlayer.location = new WorldPoint(1250, 3566, 0);
		return this;
	}

	Raid start() throws Exception
	{
		host = new Launcher(world);
		plugin = (SquireChambersPlugin) host.plugin;
		return this;
	}

	/** One tick; the lines it shows: actions, overlay lines, info box text. */
	List<String> tick()
	{
		return host.tick();
	}

	/** One tick's actions, without the overlay's lines and the info box's text. */
	List<String> actions()
	{
		return tick().stream().filter(line -> !line.startsWith("overlay: ") && !line.startsWith("info box: "))
			.collect(Collectors.toList());
	}

	/** The host's instance of a task of the plug-in. */
	<T> T task(Class<T> type)
	{
		return host.taskManager.getTasks().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
	}

	/** Where the host last reported that a task or subscriber threw: class and method of the line's frame. */
	String thrownIn(String thrower)
	{
		String line = host.eventBus.reported.stream().filter(l -> l.startsWith("threw: " + thrower + ": "))
			.reduce((first, last) -> last).orElseThrow(() -> new AssertionError(thrower + ": " + host.eventBus.reported));
		String frame = line.substring(line.lastIndexOf(" at squire.chambers.tasks.") + " at squire.chambers.tasks.".length());
		return frame.substring(0, frame.indexOf('('));
	}

	void config(String key, Object value)
	{
		host.configManager.setConfiguration(key, value);
	}

	void phase(int raidState)
	{
		world.varbits.put(5425, raidState);
	}

	/**
	 * The plug-in reads the raid's squares on its first tick in a raid; its route finder then cannot load while the
	 * pattern it compiles stays hidden, so the raid is never scouted and its rooms are never built.
	 */
	void scout()
	{
		tick();
		assertTrue(thrownIn("SquireChambersPlugin on GameTick").startsWith("RouteIndex."));
		assertTrue(plugin.getRoomGrid() == null && plugin.getRooms().isEmpty());
	}

	/** A room as the layout reader builds it: its square, and its entry and exit on the sides the steps name. */
	static Room room(RoomType type, WorldPoint origin, char entry, char exit)
	{
		int back = "SNWE".indexOf(entry);
		return new Room(type, origin, side(back < 0 ? '-' : "NSEW".charAt(back), origin), side(exit, origin), entry, exit);
	}

	private static WorldPoint side(char side, WorldPoint origin)
	{
		switch (side)
		{
			case 'N':
				return origin.dx(15).dy(31);
			case 'S':
				return origin.dx(15);
			case 'E':
				return origin.dx(31).dy(15);
			case 'W':
				return origin.dy(15);
			default:
				return new WorldPoint(0, 0, 0);
		}
	}
}
