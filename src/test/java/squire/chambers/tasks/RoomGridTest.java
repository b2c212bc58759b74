package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.plugins.fw.Task;
import net.runelite.api.Client;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.game.ItemManager;
import net.unethicalite.client.Static;
import org.junit.jupiter.api.Test;

class RoomGridTest
{
	/** Copies a raid template into the instance chunk under a scene tile, as the game lays out a raid. */
	static void lay(Client world, int plane, int sceneX, int sceneY, InstanceTemplates template)
	{
		world.instanceTemplateChunks[plane][sceneX / 8][sceneY / 8] =
			template.getPlane() << 24 | template.getBaseX() / 8 << 14 | template.getBaseY() / 8 << 3;
	}

	@Test
	void readsTheRoomsOfTheInstanceIntoItsCodeString()
	{
		Client world = new Client();
		world.baseX = 3200;
		world.baseY = 5120;
		Static.set(world, new ItemManager());
		// slot 0 is the top row's west square of the upper floor (plane 3); slot 5 lies one square east and one south
		RoomGrid grid = new RoomGrid(new WorldPoint(3208, 5192, 3), 0);
		lay(world, 3, 8, 72, InstanceTemplates.RAIDS_START);
		lay(world, 3, 40, 72, InstanceTemplates.RAIDS_TEKTON);
		lay(world, 3, 40, 40, InstanceTemplates.RAIDS_ICE_DEMON);
		lay(world, 2, 8, 40, InstanceTemplates.RAIDS_FARMING2);

		for (int i = 0; i < 16; i++)
		{
			if (i % 4 < 3)
			{
				grid.setRoom(grid.getChunkForIndex(i).getRoom(), i);
			}
		}

		assertEquals(RoomType.TEKTON, grid.getRoom(1));
		assertEquals(RoomType.FARMING, grid.getRoom(12));
		assertNull(grid.getRoom(2));
		assertEquals("#C   P      F   ", grid.toCodeString());
		assertEquals(new WorldPoint(3240, 5160, 3), grid.getPoints()[5]);
		// the player's slot is found past the slots that hold no point (3)
		world.localPlayer = new Player("Player", new WorldPoint(3250, 5170, 3));
		assertEquals(5, grid.findPlayerSlot());
	}

	@Test
	void givesARoomItsConnectionFromTheStepsInAndOut()
	{
		WorldPoint origin = new WorldPoint(3232, 5184, 2);
		assertEquals(Connection.TEMPLATE_EAST, Raid.room(RoomType.CRABS, origin, 'S', 'E').connection);
		assertEquals(Connection.TEMPLATE_WEST, Raid.room(RoomType.CRABS, origin, 'S', 'W').connection);
		assertEquals(Connection.TEMPLATE_EAST, Raid.room(RoomType.CRABS, origin, 'E', 'N').connection);
		assertEquals(Connection.TEMPLATE_SOUTH, Raid.room(RoomType.CRABS, origin, 'W', 'W').connection);
		assertNull(Raid.room(RoomType.START, origin, '-', 'S').connection);
	}

	@Test
	void theRaidsJobsWaitForARaidTheLayoutReaderCouldNotScout() throws Exception
	{
		Raid raid = new Raid().start();
		// RouteIndex's hidden pattern and routes (and RoomGrid's hidden labels): no room grid, so no rooms
		raid.scout();
		for (int phase = 0; phase <= 3; phase++)
		{
			raid.phase(phase);
			assertTrue(raid.tick().stream().allMatch(line -> line.startsWith("overlay: ") || line.startsWith("info box: ")));
			for (Task task : raid.host.taskManager.getTasks())
			{
				// Auto Rooms, Scouting, Setting up raid, Start room, the Prep, Scavengers, Farming, Finishing, combat
				// and puzzle room jobs: each in the host's loop, each stopped by ChamberTask.run
				assertTrue(!(task instanceof ChamberTask) || !task.run(), task.getClass().getSimpleName());
			}
		}
		assertNull(raid.plugin.getCurrentRoom());
		assertFalse(raid.plugin.isReady());
	}
}
