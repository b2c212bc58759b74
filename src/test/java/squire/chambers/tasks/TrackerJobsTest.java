package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import java.awt.Color;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.Hitsplat;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.infobox.InfoBox;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The trackers on the host's event bus, the overlay and the raid timer as the plug-in shows them, and the gear lookup. */
class TrackerJobsTest
{
	private static final WorldPoint HAND = new WorldPoint(3220, 5200, 3);

	private final Map<Integer, WeaponStyle> styles = new HashMap<>(WeaponMap.StyleMap);

	@AfterEach
	void restoreWeaponStyles()
	{
		WeaponMap.StyleMap.clear();
		WeaponMap.StyleMap.putAll(styles);
	}

	@Test
	void overlayShowsRuntimeTaskAndRaidStateUnlessPaintIsOff() throws Exception
	{
		Raid raid = new Raid().start();
		raid.scout();
		raid.world.bank.add(new Item(20799, "Kindling"));
		raid.world.bank.add(new Item(20885, "Grubs"));
		List<String> lines = overlay(raid.tick());
		// Title and labels are hidden (cipher null, xor ""): the values show beside them.
		assertEquals(4, lines.size(), "" + lines);
		assertTrue(lines.get(2).matches("null \\| 00:00:\\d\\d"), lines.get(2));
		assertEquals(" | " + raid.plugin.getManager().getCurrentTask(), lines.get(3));

		raid.config("extraInfo", true);
		raid.phase(1);
		lines = overlay(raid.tick());
		assertEquals(9, lines.size(), "" + lines);
		// Raids and points per hour: label and format string hidden (null, ""), so their numbers do not show.
		assertEquals("null | ", lines.get(4));
		assertEquals("null | ", lines.get(5));
		assertEquals("null | null", lines.get(6));
		assertEquals("2 | null", lines.get(7));
		assertEquals("EXPLORING_UPPER_LEVEL | false", lines.get(8));
		// The per-hour value the raids line would show: the count over the time since the start.
		RaidInfoOverlay overlay = (RaidInfoOverlay) raid.host.injector.getInstance(OverlayManager.class).getOverlays().get(0);
		long before = Duration.between(raid.plugin.getStarted(), Instant.now()).toMillis();
		double perHour = overlay.estimateHourly(2);
		long after = Duration.between(raid.plugin.getStarted(), Instant.now()).toMillis();
		assertTrue(perHour <= 7_200_000.0 / before && perHour >= 7_200_000.0 / after, "" + perHour);

		raid.config("disablePaint", true);
		assertEquals(List.of(), overlay(raid.tick()));
	}

	@Test
	void raidTimerStartsWhenTheLeaderStartsKeepsEachLapAndStopsWhenTheRaidEnds() throws Exception
	{
		Raid raid = new Raid().start();
		raid.scout();
		// No start yet: its text is the hidden string s0 (null).
		assertTrue(raid.tick().contains("info box: null"));
		raid.phase(1);
		// Started: the time's pattern s2 is hidden (xor ""), so it shows as "".
		assertTrue(raid.tick().contains("info box: "));
		List<InfoBox> boxes = raid.host.injector.getInstance(InfoBoxManager.class).getInfoBoxes();
		assertEquals(1, boxes.size());
		assertEquals(Color.WHITE, boxes.get(0).getTextColor());
		// A raid with a middle floor (varbit 6385): three floors, then the Olm.
		raid.world.varbits.put(6385, 1);
		for (int phase = 2; phase <= 5; phase++)
		{
			raid.phase(phase);
			raid.tick();
		}
		assertEquals(Color.green, boxes.get(0).getTextColor());
		// The splits show only in the tooltip, whose elapsed-time pattern s4 is hidden (null): the box's own fields.
		assertThrows(NullPointerException.class, boxes.get(0)::getTooltip);
		for (String lap : new String[]{"firstSplit", "secondSplit", "thirdSplit", "liveTime"})
		{
			Field field = ChambersTimerInfoBox.class.getDeclaredField(lap);
			field.setAccessible(true);
			assertNotNull(field.get(boxes.get(0)), lap);
		}
	}

	@Test
	void raidPointsAreBankedWhenThePlayerLeavesTheRaid() throws Exception
	{
		Raid raid = new Raid().start();
		raid.scout();
		raid.world.varbits.put(5422, 8000);
		raid.tick();
		raid.world.varbits.put(5422, 15000);
		raid.tick();
		assertEquals(0, raid.plugin.getTracker().getEventCount());
		raid.outside().world.varbits.put(5422, 0);
		raid.tick();
		raid.tick();
		assertEquals(1, raid.plugin.getTracker().getEventCount());
		assertEquals(15000, raid.plugin.getTracker().getTotalAmount());
	}

	@Test
	void overloadTimerCountsDownFromTheFirstRefresh() throws Exception
	{
		Raid raid = new Raid().start();
		raid.scout();
		VarbitTimer timer = raid.plugin.getVarbitTimer();
		raid.host.eventBus.post(new VarbitChanged(5418, 3));
		assertEquals(25, timer.getRemainingTicks());
		raid.tick();
		raid.tick();
		raid.host.eventBus.post(new VarbitChanged(5418, 2));
		assertEquals(23, timer.getRemainingTicks());
		assertEquals(2, timer.getVarbitValue());
		raid.host.eventBus.post(new VarbitChanged(5418, 0));
		assertEquals(-1, timer.getRemainingTicks());
	}

	@Test
	void specialAttackHitCountsOnlyWithSpecOnTheTickBefore() throws Exception
	{
		Raid raid = new Raid().start();
		raid.scout();
		HitsplatTracker tracker = raid.host.injector.getInstance(HitsplatTracker.class);
		raid.world.equipment.put(EquipmentInventorySlot.WEAPON, new Item(13576, "Dragon warhammer"));
		NPC hand = new NPC(7553, "Great Olm (Left claw)", HAND);
		raid.world.localPlayer.interacting = hand;
		raid.world.specEnabled = true;
		raid.host.eventBus.post(new GameTick());
		raid.host.eventBus.post(new HitsplatApplied(hand, new Hitsplat(30, true)));
		assertTrue(tracker.areTrackedIdsUnhit());

		raid.host.eventBus.post(new GameTick());
		raid.host.eventBus.post(new HitsplatApplied(hand, new Hitsplat(30, true)));
		assertFalse(tracker.areTrackedIdsUnhit());
		// The Olm's head rising starts a new count.
		raid.host.eventBus.post(new GameObjectSpawned(new GameObject(29881, "Great Olm", HAND)));
		assertTrue(tracker.areTrackedIdsUnhit());
	}

	@Test
	void olmTrackerCannotLoad() throws Exception
	{
		Raid raid = new Raid().start();
		// Its static initialiser compiles the hidden pattern s17 (null).
		Throwable stop = assertThrows(Throwable.class, raid.plugin::getChambersTracker);
		String causes = "";
		for (Throwable t = stop; t != null; t = t.getCause())
		{
			causes += t + " ";
		}
		assertTrue(causes.contains("ChambersTracker"), causes);
	}

	@Test
	void vasaStateIsNoneWithoutVasaAndStopsAtTheCrystalName() throws Exception
	{
		Raid raid = new Raid().start();
		assertEquals(0, CrystalTracker.getCrystalState());
		raid.world.npcs.add(new NPC(7565, "Vasa Nistirio", HAND));
		// The crystal's name s0 is hidden (null): name.contains(null).
		assertThrows(NullPointerException.class, CrystalTracker::getCrystalState);
	}

	@Test
	void olmHandsTakeTheBestGearTheyOwn() throws Exception
	{
		Raid raid = armed();
		EquipmentSetup melee = EquipmentLookup.olmLeftHandSetup();
		// The 5-tick scythe is passed over; the two-handed sword leaves no shield.
		assertEquals(12808, melee.get(EquipmentInventorySlot.WEAPON));
		assertEquals(0, melee.get(EquipmentInventorySlot.SHIELD));
		assertEquals(6585, melee.get(EquipmentInventorySlot.AMULET));

		EquipmentSetup mage = EquipmentLookup.olmRightHandSetup();
		assertEquals(12899, mage.get(EquipmentInventorySlot.WEAPON));
		assertEquals(12954, mage.get(EquipmentInventorySlot.SHIELD));
		assertEquals(12002, mage.get(EquipmentInventorySlot.AMULET));
	}

	@Test
	void roomGearReachesTightropeAndStopsAtHiddenWeaponNames() throws Exception
	{
		Raid raid = armed();
		// The staff names s10/s11 are hidden (xor ""): every weapon matches, the first owned is taken.
		int[] tightrope = EquipmentLookup.loadoutFor(RoomType.TIGHTROPE);
		assertEquals(12899, tightrope[EquipmentInventorySlot.WEAPON.getSlotIdx()]);
		assertEquals(12002, tightrope[EquipmentInventorySlot.AMULET.getSlotIdx()]);

		raid.world.inventory.add(new Item(20997, "Twisted bow"));
		weapon(raid, 20997, WeaponStyle.RANGE, true, 5, ItemEquipmentStats.builder().arange(70).rstr(20));
		// Hidden (null) names: Tekton's weapon s0, the pick s12, the crossbows s8, s2 and the special weapons s5.
		for (RoomType room : List.of(RoomType.TEKTON, RoomType.GUARDIANS, RoomType.MUTTADILES, RoomType.VESPULA, RoomType.VASA))
		{
			assertThrows(NullPointerException.class, () -> EquipmentLookup.loadoutFor(room), "" + room);
		}
		assertThrows(NullPointerException.class, EquipmentLookup::bestRangedSetup);
		assertThrows(NullPointerException.class, EquipmentLookup::specialWeaponLoadout);
	}

	@Test
	void testTasksMeleeGearTakesMeleeStrengthOverRangedGear() throws Exception
	{
		Raid raid = armed();
		raid.world.inventory.add(new Item(19547, "Necklace of anguish"));
		wear(raid, 19547, EquipmentInventorySlot.AMULET, ItemEquipmentStats.builder().arange(15).rstr(5));
		assertEquals(6585, raid.task(ChambersTestTask.class).pickBestMeleeGear()[EquipmentInventorySlot.AMULET.getSlotIdx()]);
	}

	@Test
	void roomGearKeepsTheWornGearWhenNoWeaponIsOwned() throws Exception
	{
		Raid raid = armed();
		raid.world.equipment.remove(EquipmentInventorySlot.WEAPON);
		raid.world.inventory.clear();
		// no crystal weapon for the Guardians, no magic weapon for the Ice Demon, no ranged weapon for the ranged setup
		assertEquals(12954, EquipmentLookup.loadoutFor(RoomType.GUARDIANS)[EquipmentInventorySlot.SHIELD.getSlotIdx()]);
		assertEquals(1704, EquipmentLookup.loadoutFor(RoomType.ICE_DEMON)[EquipmentInventorySlot.AMULET.getSlotIdx()]);
		assertEquals(0, EquipmentLookup.bestRangedSetup().get(EquipmentInventorySlot.WEAPON));
	}

	/** A raid where the player wears a whip, a defender and a glory and carries better melee and magic gear. */
	private static Raid armed() throws Exception
	{
		Raid raid = new Raid().start();
		raid.world.equipment.put(EquipmentInventorySlot.SHIELD, new Item(12954, "Dragon defender"));
		raid.world.equipment.put(EquipmentInventorySlot.AMULET, new Item(1704, "Amulet of glory"));
		raid.world.inventory.add(new Item(12899, "Trident of the swamp"));
		raid.world.inventory.add(new Item(22325, "Scythe of vitur"));
		raid.world.inventory.add(new Item(12808, "Saradomin's blessed sword"));
		raid.world.inventory.add(new Item(6585, "Amulet of fury"));
		raid.world.inventory.add(new Item(12002, "Occult necklace"));
		weapon(raid, 4151, WeaponStyle.MELEE, false, 4, ItemEquipmentStats.builder().aslash(82).str(82));
		weapon(raid, 22325, WeaponStyle.MELEE, true, 5, ItemEquipmentStats.builder().aslash(125).str(75));
		weapon(raid, 12808, WeaponStyle.MELEE, true, 4, ItemEquipmentStats.builder().aslash(100).str(82));
		weapon(raid, 12899, WeaponStyle.MAGIC, false, 4, ItemEquipmentStats.builder().amagic(25));
		wear(raid, 12954, EquipmentInventorySlot.SHIELD, ItemEquipmentStats.builder().aslash(24).str(6));
		wear(raid, 1704, EquipmentInventorySlot.AMULET, ItemEquipmentStats.builder().amagic(10).str(6));
		wear(raid, 6585, EquipmentInventorySlot.AMULET, ItemEquipmentStats.builder().amagic(10).str(8));
		wear(raid, 12002, EquipmentInventorySlot.AMULET, ItemEquipmentStats.builder().amagic(12).mdmg(10));
		return raid;
	}

	private static void weapon(Raid raid, int id, WeaponStyle style, boolean twoHanded, int speed, ItemEquipmentStats.ItemEquipmentStatsBuilder stats)
	{
		WeaponMap.StyleMap.put(id, style);
		wear(raid, id, EquipmentInventorySlot.WEAPON, stats.twoHanded(twoHanded).aspeed(speed));
	}

	private static void wear(Raid raid, int id, EquipmentInventorySlot slot, ItemEquipmentStats.ItemEquipmentStatsBuilder stats)
	{
		raid.host.itemManager.stats.put(id, new ItemStats(true, stats.slot(slot.getSlotIdx()).build()));
	}

	private static List<String> overlay(List<String> shown)
	{
		return shown.stream().filter(l -> l.startsWith("overlay: ")).map(l -> l.substring(9)).collect(Collectors.toList());
	}
}
