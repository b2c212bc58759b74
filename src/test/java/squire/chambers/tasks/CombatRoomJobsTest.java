package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import java.util.Arrays;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.game.ItemManager;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.client.Static;
import org.junit.jupiter.api.Test;

/** The combat rooms: Tekton, Vasa, Vespula, Guardians and Muttadiles. */
class CombatRoomJobsTest
{
	private static final int WHIP = 4151;
	private static final int BOW = 20997;

	@Test
	void givesEachCombatRoomTheGearBodyOfItsLabel()
	{
		Raid raid = new Raid();
		ItemManager items = new ItemManager();
		Static.set(raid.world, items);
		raid.world.inventory.add(new Item(BOW, "Twisted bow"));
		items.stats.put(BOW, new ItemStats(true, ItemEquipmentStats.builder().slot(3).twoHanded(true).arange(70).rstr(20).aspeed(5).build()));
		WeaponMap.StyleMap.put(WHIP, WeaponStyle.MELEE);
		WeaponMap.StyleMap.put(BOW, WeaponStyle.RANGE);
		try
		{
			// each body stops at a hidden name fragment of EquipmentLookup's table (null): Tekton's crush weapon (0),
			assertEquals("bestCrushWeapon", stop(RoomType.TEKTON));
			// the Guardians' weapon (12),
			assertEquals("lambda$findCrystalWeapon$", stop(RoomType.GUARDIANS));
			// and the crossbows that the ranged body prefers (8), for the Muttadile, Vespula's portal and Vasa
			assertEquals("lambda$bestRangedWeaponAgainst$", stop(RoomType.MUTTADILES));
			assertEquals("lambda$bestRangedWeaponAgainst$", stop(RoomType.VESPULA));
			assertEquals("lambda$bestRangedWeaponAgainst$", stop(RoomType.VASA));
			// with Vasa in the room the body asks for the crystal's state: CrystalTracker's hidden crystal name (0)
			raid.world.npcs.add(new NPC(7566, "Vasa Nistirio", new WorldPoint(3216, 5210, 3)));
			assertEquals("lambda$getCrystalState$", stop(RoomType.VASA));
		}
		finally
		{
			WeaponMap.StyleMap.remove(WHIP);
			WeaponMap.StyleMap.remove(BOW);
		}
	}

	/** The project method in which loadoutFor(room) throws (a lambda without its number). */
	private static String stop(RoomType room)
	{
		NullPointerException stop = assertThrows(NullPointerException.class, () -> EquipmentLookup.loadoutFor(room));
		return Arrays.stream(stop.getStackTrace()).filter(f -> f.getClassName().startsWith("squire.")).findFirst()
			.orElseThrow().getMethodName().replaceAll("\\d+$", "");
	}

	@Test
	void placesTheAttackTilesAsFarFromTheEntryInEveryTurnOfTheRoom()
	{
		WorldPoint origin = new WorldPoint(3232, 5184, 2);
		for (char entry : "NESW".toCharArray())
		{
			Room room = Raid.room(RoomType.TEKTON, origin, entry, entry);
			WorldPoint tekton = AttackPoint.TEKTON_START.toWorldPoint(room);
			WorldPoint vespula = AttackPoint.VESPULA_ATTACK_POINT.toWorldPoint(room);
			assertTrue(room.containsPoint(tekton) && room.containsPoint(vespula), "" + entry);
			assertEquals(11, tekton.distanceTo(room.tailPoint), "" + entry);
			assertEquals(19, vespula.distanceTo(room.tailPoint), "" + entry);
		}
		// entered walking east, from the west side: 11 tiles in from the west side, on the middle row
		assertEquals(origin.dx(11).dy(15), AttackPoint.TEKTON_START.toWorldPoint(Raid.room(RoomType.TEKTON, origin, 'E', 'N')));
	}
}
