package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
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
	void registeredHandlersStopOnTheirHiddenNamesInAnyWorld() throws Exception
	{
		Raid raid = new Raid().outside().start();
		NPC crab = new NPC(7576, "Jewelled Crab", raid.world.localPlayer.getWorldLocation().dx(2));
		crab.graphic = 245;
		raid.world.npcs.add(crab);

		// CrabsTask: the crab's name, stringTable[18], is hidden (null)
		Throwable stop = assertThrows(NullPointerException.class, () -> raid.host.eventBus.post(new GraphicChanged(crab)));
		assertEquals("CrabsTask.onGraphicChanged", Raid.thrownIn(stop));
		// MysticsTask: the mystic's name, strings[6], is hidden (null); it runs before the plug-in's own handler
		raid.world.localPlayer.animation = 422;
		stop = assertThrows(NullPointerException.class, () -> raid.host.eventBus.post(new AnimationChanged(raid.world.localPlayer)));
		assertEquals("MysticsTask.onAnimationChanged", Raid.thrownIn(stop));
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
				WorldPoint turned = side.rotatePoint(room.endDirection, room.origin);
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
