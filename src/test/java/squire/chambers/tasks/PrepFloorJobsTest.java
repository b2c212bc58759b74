package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

/**
 * The lower floor's jobs: the Prep tasks, the Scavengers and top-floor walks, the floor's finish, and the pick-ups.
 */
class PrepFloorJobsTest
{
	private static final WorldPoint BY_PLAYER = new WorldPoint(3217, 5200, 2);

	@Test
	void noRoomOrPrepJobActsWhileTheRaidIsNotScouted() throws Exception
	{
		Raid raid = lowerFloor();
		raid.config("pickupBrews", false);
		raid.world.groundItems.add(new TileItem(20909, "Seed", BY_PLAYER));
		raid.world.groundItems.add(new TileItem(20972, "Enhance", BY_PLAYER));
		raid.world.objects.add(new TileObject(29771, "Tools", BY_PLAYER, "Take"));
		raid.scout();

		// Hidden route (RouteIndex): no RoomGrid, so ChamberTask.run stops the Prep, Scavengers, Farming (Top Floor)
		// and Finishing floor jobs, Pickup enhance finds no raid, and Pick Seeds finds no current room.
		assertEquals(List.of(), raid.actions());
		assertNull(raid.plugin.getCurrentRoom());
	}

	@Test
	void pickupDroppedBrewThrowsAtAnyGroundItem() throws Exception
	{
		Raid raid = lowerFloor();
		raid.world.groundItems.add(new TileItem(20909, "Seed", BY_PLAYER));
		raid.scout();

		// Hidden string: the brew's name filter (strings[4], cipher, null).
		raid.tick();
		assertEquals("PickupDroppedBrew.lambda$run$4", raid.thrownIn("task Pickup Dropped Brew"));
	}

	@Test
	void prepGetSeedsWalksBackToTheRoomBeforeTheEndFromTheEndRoom() throws Exception
	{
		Raid raid = lowerFloor();
		// the lower floor's rooms as the plug-in's scout() fills them; Auto Rooms has since taken each room entered
		Room farming = Raid.room(RoomType.FARMING, new WorldPoint(3200, 5152, 2), 'S', 'N');
		Room end = Raid.room(RoomType.END, new WorldPoint(3200, 5184, 2), 'S', '-');
		raid.plugin.getChamberTargets().addAll(List.of(farming, end));
		raid.plugin.selectRoom(end);
		PrepGetSeedsTask seeds = raid.task(PrepGetSeedsTask.class);
		seeds.localPlayer = raid.world.localPlayer;
		raid.world.inventory.add(new Item(5341, "Rake"));
		Item seed = new Item(20909, "Seed");
		seed.quantity = 6;
		raid.world.inventory.add(seed);
		assertTrue(seeds.canStart() && seeds.execute());
		assertEquals(List.of("walk 3215 5167 2"), raid.world.actionLog);
	}

	/** The rule Prep Getting Tools, Dropping Tools and Withdraw Olm Gear rest on: the prep's stage, once per raid. */
	@Test
	void theToolsAreDroppedOnceThePotsAreMadeAndFetchedAgainInTheNextRaid() throws Exception
	{
		Raid raid = lowerFloor();
		raid.plugin.selectRoom(Raid.room(RoomType.FARMING, new WorldPoint(3200, 5184, 2), 'S', 'N'));
		PrepGettingTools tools = raid.task(PrepGettingTools.class);
		PrepDroppingToolsTask drop = raid.task(PrepDroppingToolsTask.class);
		tools.localPlayer = drop.localPlayer = raid.world.localPlayer;
		for (int id : new int[]{5343, 952, 20908, 20801})
		{
			raid.world.inventory.add(new Item(id, "Prep item"));
		}
		assertTrue(tools.canStart());
		assertFalse(drop.execute());

		raid.world.inventory.removeIf(item -> item.id > 20000);
		assertTrue(drop.execute());
		raid.world.inventory.clear();
		assertFalse(tools.execute());

		raid.phase(0);
		tools.canStart();
		raid.phase(2);
		assertTrue(tools.execute());
		assertEquals(List.of("drop 5343", "drop 952", "walk 3215 5199 2"), raid.world.actionLog);
	}

	/** The lower floor once the leader has started: the player on plane 2, holding nothing, run on and full. */
	private static Raid lowerFloor() throws Exception
	{
		Raid raid = new Raid();
		raid.world.localPlayer.location = new WorldPoint(3216, 5200, 2);
		raid.world.runEnergy = 100;
		raid.world.runEnabled = true;
		raid.phase(2);
		return raid.start();
	}

}
