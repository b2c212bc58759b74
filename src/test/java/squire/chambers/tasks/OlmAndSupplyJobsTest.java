package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.plugins.fw.Task;
import java.util.List;
import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

/** The Olm fight's jobs and the supplies, run by the host through the plug-in. */
class OlmAndSupplyJobsTest
{
	private static final WorldPoint UPPER_ROOM = new WorldPoint(3200, 5184, 3);

	/** In a raid the plug-in could not scout (RouteIndex's hidden pattern), so it never selects a room. */
	private static Raid raid(int phase) throws Exception
	{
		Raid raid = new Raid().start();
		raid.scout();
		raid.phase(phase);
		raid.world.runEnergy = 100;
		return raid;
	}

	/** The same, in the Olm arena: plane 0 with varbit 5425 at 4. */
	private static Raid arena() throws Exception
	{
		Raid raid = raid(4);
		raid.world.localPlayer.location = new WorldPoint(3216, 5200, 0);
		return raid;
	}

	@Test
	void olmJobsAreNotCreatedWhileChambersTrackersPatternIsHidden() throws Exception
	{
		Raid raid = new Raid().start();
		List<Class<?>> olm = List.of(OlmHeadTask.class, OlmMageHandTask.class, OlmMeleeHand.class,
			OlmMeleeSpecTask.class, OlmPortals.class, EnterOlmRoomTask.class, DodgeFallingCrystalsTask.class,
			PrayerFlickTask.class, PrayerFlickTask2.class, LootChestTask.class);
		assertTrue(raid.host.taskManager.getTasks().stream().noneMatch(t -> olm.contains(t.getClass())));
		for (Class<?> type : olm)
		{
			// each constructor reaches plugin.getChambersTracker(); ChambersTracker compiles a hidden pattern
			String causes = "";
			for (Throwable t = assertThrows(Throwable.class, () -> raid.host.injector.getInstance(type)); t != null; t = t.getCause())
			{
				causes += t + " ";
			}
			assertTrue(causes.contains("ChambersTracker"), type + ": " + causes);
		}
	}

	@Test
	void drinkOverloadThrowsInTheArenaAtTheBarriersHiddenName() throws Exception
	{
		Raid raid = arena();
		raid.world.objects.add(new TileObject(1, "Barrier", new WorldPoint(3216, 5190, 0), "Pass"));
		raid.world.inventory.add(new Item(20996, "Overload (+)(4)", "Drink"));
		// isNearDrinkSpot: the object's name (stringTable[1]) is hidden: contains(null)
		raid.tick();
		assertTrue(raid.thrownIn("task Drink Overload").startsWith("DrinkOverloadTask."));
	}

	@Test
	void drinkStaminaThrowsAtThePotionsHiddenName() throws Exception
	{
		Raid raid = raid(1);
		raid.world.runEnergy = 20;
		// with no potion held there is nothing to drink: the task has not acted
		assertFalse(raid.task(DrinkStaminaTask.class).run());
		raid.world.inventory.add(new Item(12625, "Stamina potion(4)", "Drink"));
		// drinkFirstPotion: the name prefix (stringTable[3]) is hidden: startsWith(null)
		raid.tick();
		assertTrue(raid.thrownIn("task Drink Stamina").startsWith("DrinkStaminaTask."));
	}

	@Test
	void eatingFoodThrowsAtTheFoodsHiddenName() throws Exception
	{
		Raid raid = raid(1);
		raid.world.health = 40;
		raid.world.inventory.add(new Item(20856, "Pysk fish", "Eat"));
		// under 50 HP eatFood: the name prefix (strings[10]) is hidden: startsWith(null)
		raid.tick();
		assertTrue(raid.thrownIn("task Eating food").startsWith("EatFoodTask."));
	}

	@Test
	void droppingSpareItemsWaitsForARoomThatIsNeverSelected() throws Exception
	{
		Raid raid = arena();
		raid.world.inventory.add(new Item(229, "Vial"));
		assertFalse(raid.tick().contains("drop 229"));
	}

	@Test
	void aTinderboxIsKeptInTheIceDemonRoomWhileKindlingIsNeededAndDroppedElsewhere() throws Exception
	{
		Raid raid = raid(1);
		raid.world.inventory.add(new Item(590, "Tinderbox"));
		Task drop = raid.task(DropSpareItemsTask.class);
		raid.plugin.selectRoom(Raid.room(RoomType.ICE_DEMON, UPPER_ROOM, 'S', 'N'));
		assertFalse(drop.run());
		raid.plugin.selectRoom(Raid.room(RoomType.TEKTON, UPPER_ROOM, 'S', 'N'));
		assertTrue(drop.run());
		assertEquals(List.of("drop 590"), raid.world.actionLog);
	}

	@Test
	void manageOverloadsThrowsAtTheRoomThatIsNeverSelected() throws Exception
	{
		Raid raid = raid(1);
		raid.world.groundItems.add(new TileItem(20996, "Overload (+)(4)", new WorldPoint(3217, 5200, 3)));
		// the overload on the ground is looked for in plugin.getCurrentRoom(), which stays null
		raid.tick();
		assertTrue(raid.thrownIn("task Manage Overloads").startsWith("ManageOverloads."));
	}

	@Test
	void manageOverloadsTakesTheOverloadLyingInTheRoom() throws Exception
	{
		Raid raid = raid(1);
		raid.world.groundItems.add(new TileItem(20996, "Overload (+)(4)", new WorldPoint(3217, 5200, 3)));
		raid.plugin.selectRoom(Raid.room(RoomType.TEKTON, UPPER_ROOM, 'S', 'N'));
		assertTrue(raid.task(ManageOverloads.class).run());
		// the take action (strings[0]) is hidden: null
		assertEquals(List.of("GroundItem 20996 interact null"), raid.world.actionLog);
	}
}
