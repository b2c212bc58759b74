package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import java.util.List;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicChanged;
import org.junit.jupiter.api.Test;

/** Crabs, Ice Demon, Thieving, Tightrope, Mystics and Shamans. */
class PuzzleRoomJobsTest
{
	private static final WorldPoint ORIGIN = new WorldPoint(3232, 5152, 3);

	@Test
	void registeredHandlersThrowAtTheirHiddenNamesInAnyWorld() throws Exception
	{
		Raid raid = new Raid().outside().start();
		NPC crab = new NPC(7576, "Jewelled Crab", raid.world.localPlayer.getWorldLocation().dx(2));
		crab.graphic = 245;
		raid.world.npcs.add(crab);

		// CrabsTask: the crab's name, stringTable[18], is hidden (null)
		raid.host.eventBus.post(new GraphicChanged(crab));
		assertEquals("CrabsTask.onGraphicChanged", raid.thrownIn("CrabsTask on GraphicChanged"));
		// MysticsTask: the mystic's name, strings[6], is hidden (null); the plug-in's own handler, after it, still runs
		raid.world.localPlayer.animation = 422;
		raid.world.tickCount = 7;
		raid.host.eventBus.post(new AnimationChanged(raid.world.localPlayer));
		assertEquals("MysticsTask.onAnimationChanged", raid.thrownIn("MysticsTask on AnimationChanged"));
		assertEquals(7, raid.plugin.getLastAttackTick());
	}

	/** The template is drawn for a walk to the south: turned with the room's entry, its exit side is the room's exit. */
	@Test
	void aTemplatesExitSideTurnsOntoTheRoomsExit()
	{
		for (char entry : "NESW".toCharArray())
		{
			for (char exit : "NESW".toCharArray())
			{
				if ("NESW".indexOf(exit) == ("NESW".indexOf(entry) + 2) % 4)
				{
					continue;
				}
				Room room = Raid.room(RoomType.CRABS, ORIGIN, entry, exit);
				TileOffset side = room.connection == Connection.TEMPLATE_EAST ? new TileOffset(31, 15)
					: room.connection == Connection.TEMPLATE_WEST ? new TileOffset(0, 15) : new TileOffset(15, 0);
				WorldPoint turned = side.rotatePoint(room.entryDirection, room.origin);
				assertTrue(turned.distanceTo(room.headPoint) <= 1, entry + "" + exit + " " + turned + " " + room.headPoint);
			}
		}
	}

	@Test
	void shamansWalkOnOnceTheExitIsOpen() throws Exception
	{
		Raid raid = new Raid().start();
		ChamberTask shamans = job(raid, "Shamans");
		Room next = Raid.room(RoomType.TEKTON, ORIGIN.dy(-32), 'S', 'S');
		raid.plugin.selectRoom(Raid.room(RoomType.SHAMANS, ORIGIN, 'S', 'S'));
		raid.plugin.queueRoom(next);

		assertTrue(shamans.canStart() && shamans.execute());
		assertEquals(List.of("walk 3247 5151 3"), raid.world.actionLog);
		assertEquals(next.tailPoint, raid.world.destination);
	}

	/** Mystics takes the tile nearest the player from which the nearest mystic is in line of sight. */
	@Test
	void mysticsWalksToATileInLineOfSightOfTheNearestMysticPastAWall() throws Exception
	{
		Raid raid = new Raid().start();
		ChamberTask mystics = job(raid, "Mystics");
		mystics.localPlayer = raid.world.localPlayer;
		raid.world.localPlayer.location = new WorldPoint(3220, 5200, 3);
		raid.plugin.selectRoom(Raid.room(RoomType.MYSTICS, new WorldPoint(3200, 5184, 3), 'S', 'N'));
		raid.plugin.queueRoom(Raid.room(RoomType.TEKTON, new WorldPoint(3200, 5216, 3), 'S', 'N'));
		// the mystics' name filter (strings[12]) is hidden, xor kind (""): every NPC is taken for a mystic
		raid.world.npcs.add(new NPC(7604, "Skeletal Mystic", new WorldPoint(3226, 5200, 3)));
		raid.world.npcs.add(new NPC(7605, "Skeletal Mystic", new WorldPoint(3232, 5206, 3)));
		// a wall south of the player's row: the tiles beyond it nearest the player are out of the nearest mystic's sight
		for (int x = 3221; x <= 3225; x++)
		{
			raid.world.blocked.add(new WorldPoint(x, 5199, 3));
		}
		assertTrue(mystics.canStart() && mystics.execute());
		assertEquals(List.of("walk 3223 5200 3"), raid.world.actionLog);
	}

	@Test
	void thievingLeavesOnceThePlugInCountsItsQuotaOfGrubsPutIn() throws Exception
	{
		Raid raid = new Raid().start();
		raid.scout();
		ChamberTask thieving = job(raid, "Thieving");
		thieving.localPlayer = raid.world.localPlayer;
		raid.world.levels.put(Skill.THIEVING, 99);
		raid.world.objects.add(new TileObject(29742, "Chest", ORIGIN.dx(10).dy(10), "Open"));
		raid.plugin.selectRoom(Raid.room(RoomType.THIEVING, ORIGIN, 'S', 'S'));
		raid.plugin.queueRoom(Raid.room(RoomType.TEKTON, ORIGIN.dy(-32), 'S', 'S'));
		assertTrue(thieving.canStart() && thieving.execute());
		// the chest's action, strings[1], is hidden (null)
		assertEquals("Object 29742 interact null", last(raid));

		// the plug-in counts grubs that leave the inventory in the room: 30 at Thieving 99 is the quota
		Item grubs = new Item(20885, "Cavern grubs");
		grubs.quantity = 30;
		raid.world.inventory.add(grubs);
		// the plug-in's GameTick handler alone: the tasks of a tick would need the room grid the raid never gets
		raid.host.eventBus.post(new GameTick());
		raid.world.inventory.clear();
		raid.host.eventBus.post(new GameTick());
		assertEquals(30, raid.plugin.getThievingProgress());
		assertTrue(thieving.execute());
		assertEquals("walk 3247 5151 3", last(raid));
	}

	private static String name(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class).name();
	}

	private static ChamberTask job(Raid raid, String name)
	{
		return (ChamberTask) raid.host.taskManager.getTasks().stream().filter(t -> name(t).equals(name)).findFirst().get();
	}

	private static String last(Raid raid)
	{
		return raid.world.actionLog.get(raid.world.actionLog.size() - 1);
	}

}
