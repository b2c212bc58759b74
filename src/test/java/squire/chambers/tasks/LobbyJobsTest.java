package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.runelite.api.Item;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigSelection;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import org.junit.jupiter.api.Test;

/** The lobby, scouting and raid-setup jobs, run as the host runs the plug-in. */
class LobbyJobsTest
{
	/** The start room (it holds the player of the fixture) and the room east of it. */
	private static final WorldPoint START = new WorldPoint(3200, 5184, 3);
	private static final WorldPoint EAST = new WorldPoint(3232, 5184, 3);

	/** A raid whose route runs through these rooms (the layout reader's own route strings are hidden). */
	private static RoomGrid layout(RoomType... rooms)
	{
		return new RoomGrid(START, 0)
		{
			@Override
			public List<RoomType> getLayoutRooms()
			{
				return List.of(rooms);
			}
		};
	}

	@Test
	void autoRoomsQueuesTheRoomsAndStartRoomThenLeavesTheStartRoom() throws Exception
	{
		Raid raid = new Raid().start();
		Room start = Raid.room(RoomType.START, START, '-', 'E');
		Room tekton = Raid.room(RoomType.TEKTON, EAST, 'E', 'S');
		raid.plugin.getRooms().addAll(List.of(start, tekton));
		AutoRoomsTask autoRooms = raid.task(AutoRoomsTask.class);
		autoRooms.localPlayer = raid.world.localPlayer;

		assertFalse(autoRooms.execute());
		assertSame(start, raid.plugin.getCurrentRoom());
		assertSame(tekton, raid.plugin.getNextRoom());
		assertEquals(List.of(tekton), raid.plugin.getRooms());
		// the player's room is no longer listed: Auto Rooms must not block the tasks below it
		assertFalse(autoRooms.execute());

		raid.phase(1);
		StartRoomTask startRoom = raid.task(StartRoomTask.class);
		assertTrue(startRoom.canStart() && startRoom.execute());
		assertEquals(List.of("walk 3232 5199 3"), raid.world.actionLog);
	}

	@Test
	void scoutingRejectsALayoutWithASwitchedOffPuzzle() throws Exception
	{
		Raid raid = new Raid().start();
		ScoutRaidTask scout = raid.task(ScoutRaidTask.class);
		ChamberTask.roomGrid = layout(RoomType.START, RoomType.TEKTON, RoomType.THIEVING, RoomType.VASA, RoomType.GUARDIANS, RoomType.END);
		assertTrue(scout.checkChamberSteps());
		raid.config("enableThieving", false);
		assertFalse(scout.checkChamberSteps());
		ChamberTask.roomGrid = layout(RoomType.START, RoomType.TEKTON, RoomType.ICE_DEMON, RoomType.VASA, RoomType.GUARDIANS, RoomType.END);
		assertTrue(scout.checkChamberSteps());
	}

	@Test
	void testTaskPrintsTheRoomsAndThePlayersPlace() throws Exception
	{
		Raid raid = new Raid().start();
		raid.scout();
		raid.plugin.getRooms().add(Raid.room(RoomType.START, START, '-', 'E'));
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			raid.tick();
		}
		finally
		{
			System.setOut(console);
		}
		assertTrue(printed.toString().contains("Room: START | (3200,5184,3 | width/height: 32/32)"), printed.toString());
		assertTrue(printed.toString().contains("Player pos: WorldPoint(x=3216, y=5200, plane=3)"));
	}

	@Test
	void withdrawsTheLoadoutWhileWaitingForTheLeaderOncePickSeedsHasThrown() throws Exception
	{
		Raid raid = new Raid().start();
		raid.scout();
		raid.config("bankLoadout", new ConfigSelection(new BankLoadout("Raid", 3024)));
		raid.world.bank.add(new Item(3024, "Super restore(4)"));
		raid.world.bankOpen = true;
		raid.world.runEnergy = 100;
		raid.world.runEnabled = true;
		raid.world.inventory.add(new Item(20856, "Pysk fish", "Eat"));
		assertEquals(List.of("withdraw loadout Raid"), raid.actions());
		// Pick Seeds, above it, throws at its hidden name prefix (strings[1], null) at any item held: the host reports it
		assertEquals("PickSeeds.lambda$countMatchingItemsA$3", raid.thrownIn("task Pick Seeds"));
	}

	@Test
	void configurePartyContinuesADialogOnlyInAParty() throws Exception
	{
		Raid raid = new Raid().outside().start();
		raid.world.dialogContinue = true;
		assertEquals(List.of(), raid.actions());
		raid.world.varps.put(1427, 1);
		assertTrue(raid.actions().contains("continue dialog"));
	}

	@Test
	void emptyPrivateStorageWalksToTheEntranceInAParty() throws Exception
	{
		Raid raid = new Raid().outside().start();
		raid.world.varps.put(1427, 1);
		// the storage widget's action and the storage object's name and action are hidden strings: neither is found
		assertEquals(List.of("walk 1254 3571 0"), raid.actions());
		// an item taken out of the storage is cleared from the inventory first (its action, decodedStrings[7], is hidden)
		raid.world.inventory.add(new Item(21027, "Rune ore"));
		assertEquals(List.of("Item 21027 interact null"), raid.actions());
	}

	@Test
	void hopsOnceToAMembersWorldOfTheSameRegionUnderTheCap() throws Exception
	{
		Raid raid = new Raid().outside().start();
		raid.config("enableHopping", true);
		World free = new World(304, 0, 100);
		free.members = false;
		World open = new World(306, 0, 100);
		raid.world.currentWorld = new World(302, 0, 100);
		raid.world.worlds.addAll(List.of(raid.world.currentWorld, new World(303, 1, 100), free, new World(305, 0, 600), open));
		assertEquals(List.of("open hopper"), raid.actions());
		assertEquals(List.of("hop 306"), raid.actions());
		raid.world.currentWorld = open;
		assertEquals(List.of(), raid.actions());
	}

	@Test
	void aListedWorldIsNotFoundWhileTheListsDelimiterIsHidden() throws Exception
	{
		Raid raid = new Raid().outside().start();
		raid.config("enableHopping", true);
		raid.config("worldsHopping", "306");
		raid.world.currentWorld = new World(302, 0, 100);
		raid.world.worlds.addAll(List.of(raid.world.currentWorld, new World(306, 0, 100)));
		raid.world.hopperOpen = true;
		// the list is split by a hidden delimiter ("" at run time): one entry per digit, so world 306 is never picked
		assertEquals(List.of(), raid.actions());
	}
}
