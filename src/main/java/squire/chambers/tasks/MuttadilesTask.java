/*
 * Runs a raid-room combat task one step at a time. canStart copies the plugin's current room, room
 * index and next room into fields, and it accepts only rooms whose template is
 * RoomType.MUTTADILES; execute and getPrayers then rely on those fields. Each execute call takes
 * at most one action, in priority order: pick up floor items, use an object at the room's tail
 * point, walk on when no tracked NPC remains, fetch a missing inventory item, then fight or step
 * away from the tracked NPCs. Every string and most numbers come from two static tables that are
 * filled at class load. A true result means something was started during this call.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Muttadiles", priority = 10000, blocking = true)
public class MuttadilesTask extends ChamberTask
{
	/**
	 * NPC id looked up with NPCs.getNearest; it is attacked only in melee range, and it is the
	 * only NPC that switches getPrayers to melee protection.
	 */
	private final int npcIdA;
	/**
	 * Room whose tailPoint moveTowardsRoom walks to; every canStart call replaces it.
	 */
	private Room nextRoom;
	private final int npcIdC;
	/**
	 * Only checked for presence: when all three tracked NPCs are absent, execute walks on and
	 * getPrayers returns null.
	 */
	private final int npcIdB;
	private static int[] consts;
	/**
	 * Set by canStart and read by execute, collectLoot and findNearestRoomObject, so canStart must
	 * run before them or they dereference a null room.
	 */
	private Room currentRoom;
	private static String[] strings;
	private int roomIndex;

	int startValue = consts[0];

	// The constant and string tables must be filled before any other use.
	static {
		// initConstants has to run first because initStrings reads both its array size and its
		// slot indices from consts.
		initConstants();
		initStrings();
	}

	// Square area extending a fixed margin around the NPC on every side.
	private WorldArea areaAround(NPC npc) {
		if (isNull(npc)){
			return null;
		}
		// Worked example: for an NPC of width 3 at (x, y), the area starts at (x − margin, y −
		// margin) and spans 2·margin + 3 tiles on each side, since consts[6] is two.
		int margin = consts[10];
		return new WorldArea(npc.getWorldLocation().dx(-margin).dy(-margin), consts[6] * (margin) + npc.getWorldArea().getWidth(),
				consts[6] * (margin) + npc.getWorldArea().getWidth());
	}


	private static void initConstants()
	{
		 // Each slot holds a fixed integer built from literal arithmetic; later code reads NPC
		 // ids, thresholds, boolean results and string-table indices from this table.
		 consts = new int[35];
		 consts[0] = ((0x10^5)&~(0x58^0x4d));
		 consts[1] = (-((~(0x3D40))&(0x3F67))&(((~(0x2040))&(0x3FEF))));
		 consts[2] = (-((~(0x36CA))&(0x76EB))&(((~(0x240))&(0x5FEA))));
		 consts[3] = (0x3DFF&~0x2074);
		 consts[4] = (-" ".length());
		 consts[5] = (" ".length());
		 consts[6] = (" ".length()+" ".length());
		 consts[7] = (" ".length()+" ".length()+" ".length());
		 consts[8] = ((44+155-139+109)^(12+11-(-63)+63));
		 consts[9] = ((97+8-(-22)+33)^(110+0-46+100));
		 consts[10] = (0x3E^0x3B);
		 consts[11] = (0xA1^0xA7);
		 consts[12] = (0xB6^0xB1);
		 consts[13] = ((61+69-(-4)+43)^(29+88-(-3)+65));
		 consts[14] = (0xCC^0xC5);
		 consts[15] = (0x4F^0xE^(0x6F^0x24));
		 consts[16] = (0x3C^0xE^(0x1A^0x23));
		 consts[17] = (0x2A^0x26);
		 consts[18] = ((13+75-(-59)+15)^(103+108-150+114));
		 consts[19] = (0x6A^0x64);
		 consts[20] = (0x78^0x77);
		 consts[21] = ((87+32-24+69)^(124+95-143+104));
		 consts[22] = (0x56^0x47);
		 consts[23] = (0xA7^0xB5);
		 consts[24] = (0x9A^0x89);
		 consts[25] = (0x7E^0x3C^(0x63^0x35));
		 consts[26] = (0xC9^0x98^(0xFA^0xBE));
		 consts[27] = (0x30^0x26);
		 consts[28] = (0x5C^0x76^(0x12^0x2F));
		 consts[29] = ((112+101-145+79)^(86+46-38+45));
		 consts[30] = (0x23^0x3A);
		 consts[31] = ((~(0x730))&(0x77BA));
		 consts[32] = (0x26^0x3C^((0xFD^0xA2)&~(0xC5^0x9A)));
		 consts[33] = ((0xCD^0x8D)^(0x5D^0x6));
		 consts[34] = (0x50^0x4C);
	}




	private boolean interactNearestNamedObject() {
		// Picks the nearest object whose name contains one table string and which offers a given
		// action, then interacts with it using a third string; when no object matches, it prints a
		// message and returns false.
		TileObject nearest = TileObjects.getNearest(object -> isTrue(object.getName().contains(strings[consts[23]]) ? 1 : 0) &&
				isTrue(object.hasAction(strings[consts[24]]) ? 1 : 0));
		if (isNull(nearest)) {
			System.out.println(strings[consts[14]]);
			return consts[0] != 0;
		}
		nearest.interact(strings[consts[15]]);
		return consts[5] != 0;
	}

	private static boolean notEquals(int i, int i1) {
		return i!=i1;
	}

	private static boolean isTrue(int i) {
		return i!=0;
	}

	private static void initStrings()
	{
		 // The slot count comes from consts[34], and each slot is filled by whichever of the three
		 // decoders is named for that entry.
		 strings = new String[consts[34]];
		 strings[consts[0]] = decryptDes("", "");
		 strings[consts[5]] = decryptDes("", "");
		 strings[consts[6]] = decryptDes("", "");
		 strings[consts[7]] = decryptCipher("", "");
		 strings[consts[9]] = decryptDes("", "");
		 strings[consts[10]] = decryptCipher("", "");
		 strings[consts[11]] = decryptDes("", "");
		 strings[consts[12]] = decryptCipher("", "");
		 strings[consts[13]] = decryptCipher("", "");
		 strings[consts[14]] = decryptDes("", "");
		 strings[consts[15]] = decryptDes("", "");
		 strings[consts[16]] = decryptDes("", "");
		 strings[consts[17]] = decryptCipher("", "");
		 strings[consts[18]] = decryptDes("", "");
		 strings[consts[19]] = decryptCipher("", "");
		 strings[consts[20]] = xorDecode("", "");
		 strings[consts[21]] = decryptCipher("", "");
		 strings[consts[22]] = xorDecode("", "");
		 strings[consts[23]] = xorDecode("", "");
		 strings[consts[24]] = decryptDes("", "");
		 strings[consts[25]] = xorDecode("", "");
		 strings[consts[26]] = decryptCipher("", "");
		 strings[consts[27]] = decryptCipher("", "");
		 strings[consts[28]] = xorDecode("", "");
		 strings[consts[29]] = decryptCipher("", "");
		 strings[consts[30]] = xorDecode("", "");
		 strings[consts[32]] = xorDecode("", "");
		 strings[consts[33]] = xorDecode("", "");
	}

	private static boolean lessThan(int i, int i1) {
		return i<i1;
	}

	private static boolean isNull(Object o) {
		return o==null;
	}

	private static boolean greaterThan(int i, int i1) {
		return i>i1;
	}

	private TileObject findNearestRoomObject() {
		// Unlike interactNearestNamedObject, this requires an exact name match, and the object
		// must also lie inside currentRoom.
		return TileObjects.getNearest(object -> isTrue(object.getName().equals(strings[consts[25]]) ? 1 : 0) &&
				isTrue(object.hasAction(strings[consts[26]]) ? 1 : 0) &&
				isTrue(currentRoom.containsLocatable(object) ? 1 : 0));
	}

	private static String decryptDes(String encoded, String key) {try {
		// The DES key is a message digest of the key text, cut to its first consts[13] bytes.
		SecretKeySpec keySpec = new SecretKeySpec(
				Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), consts[13]), "DES");
		Cipher cipher = Cipher.getInstance("DES");
		// Mode 2 is Cipher.DECRYPT_MODE; the text is Base64-decoded before decryption, and the
		// result is read back as UTF-8. Any exception is printed and null is returned.
		cipher.init(consts[6], keySpec);
		return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);} catch (Exception e) {e.printStackTrace();}return null;
	}

	private static boolean lessOrEqual(int i, int i1) {
		return i<=i1;
	}

	private static boolean isSame(Object o, Object o1) {
		return o==o1;
	}

	private boolean moveTowardsRoom() {
		// A walkable head point means the way on is open, so the player walks straight to the next
		// room's tail point.
		if (isTrue(Reachable.isWalkable(currentRoom.headPoint) ? 1 : 0)) {
			// The same destination is not set again, so a walk already under way is not restarted;
			// false is returned in that case.
			if (isNotNull(Movement.getDestination()) && isTrue(Movement.getDestination().equals(nextRoom.tailPoint) ? 1 : 0)) {
				return consts[0] != 0;
			} else {
				Movement.setDestination(nextRoom.tailPoint);
				return consts[5] != 0;
			}
		}
		// Otherwise the matching object inside the current room is used, but only while the player
		// is neither moving nor animating, so an interaction already running is not cut short.
		TileObject object = findNearestRoomObject();
		if (isNull(object)) {
			return consts[0] != 0;
		}
		if (isZero(localPlayer.isMoving() ? 1 : 0) && !isTrue(localPlayer.isAnimating() ? 1 : 0)) {
			object.interact(strings[consts[16]]);
			return consts[5] != 0;
		}
		return consts[0] != 0;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		NPCs.getNearest(npc -> isTrue(npc.hasAction(strings[consts[21]]) ? 1 : 0) &&
				isTrue(npc.getName().contains(strings[consts[22]]) ? 1 : 0));
		return EquipmentLookup.toEquipmentSetup(EquipmentLookup.loadoutFor(RoomType.MUTTADILES));
	}

	@Override
	public boolean execute()
	{
		// Looting takes precedence over every other step; when it starts something, this call
		// ends.
		if (isTrue(collectLoot() ? 1 : 0)) {
			return consts[5] != 0;
		}
		Player local = Players.getLocal();
		// The current game tick, compared below with the plugin's last attack tick.
		int tickCount = Static.getClient().getTickCount();

		// Within one tile of the current room's tail point, the named object is tried first; if
		// none is found, execution falls through to the later steps.
		if (lessOrEqual(local.distanceTo(currentRoom.tailPoint), consts[5]) && isTrue(interactNearestNamedObject() ?
				1 : 0)) {
			return consts[5] != 0;
		}
		// The nearest NPC matched by an action and a name substring, kept separate from the three
		// id lookups.
		NPC nearest = NPCs.getNearest(npc -> isTrue(npc.hasAction(strings[consts[32]]) ? 1 :
				0) && isTrue(npc.getName().contains(strings[consts[33]]) ? 1 : 0));
		NPC npcA = NPCs.getNearest(npcIdA);
		NPC npcC = NPCs.getNearest(npcIdC);
		NPC npcB = NPCs.getNearest(npcIdB);
		if (isNull(npcA) && isNull(npcC) && isNull(npcB)) {
			return moveTowardsRoom();
		}
		// Looks for an inventory item whose name contains one string, does not contain another and
		// whose id differs from consts[31]; without such an item, the task frees space or uses an
		// object to get one.
		if (isZero(Inventory.contains(item ->
				isTrue(item.getName().contains(strings[consts[29]]) ? 1 : 0) &&
						isZero(item.getName().contains(strings[consts[30]]) ? 1 : 0) &&
						notEquals(item.getId(), consts[31])) ? 1 : 0)) {
			if (isTrue(Inventory.isFull() ? 1 : 0)) {
				// Freeing space uses up this call; the object is used on a later call.
				plugin.makeInventorySpace();
				return consts[5] != 0;
			}
			TileObject nearestObject = TileObjects.getNearest(object -> isTrue(object.getName().contains(strings[consts[27]]) ? 1 :
					0) && isTrue(object.hasAction(strings[consts[28]]) ? 1 : 0));
			if (isNull(nearestObject)) {
				return consts[0] != 0;
			}
			nearestObject.interact(strings[consts[0]]);
			return consts[5] != 0;
		}
		if (isNotNull(nearest)) {
			// Because && binds tighter than ||, the branch is taken when the player already
			// interacts with the target named by strings[consts[5]], or when no more than two
			// ticks have passed since the last attack. Example: last attack at tick 100 and now
			// 102 gives a gap of 2, which is not greater than 2, so the branch is taken.
			if (isNotNull(local.getInteracting()) && !isZero(
					local.getInteracting().getName().equals(strings[consts[5]]) ? 1 : 0)
					|| !greaterThan(tickCount - plugin.getLastAttackTick(), consts[6])) {
				// The gap can exceed two here only when the interaction test alone opened the
				// branch; nothing is done this call.
				if (greaterThan(tickCount - plugin.getLastAttackTick(), consts[6])) {
					return consts[0] != 0;
				}
				if (isNull(npcA)) {
					return consts[0] != 0;
				}
				if (isNotNull(local.getInteracting()) && isTrue(
						local.getInteracting().getName().equals(strings[consts[7]]) ? 1 : 0)) {
					return consts[0] != 0;
				}
				// A ratio of consts[4], minus one, is what RuneLite returns when no health bar is
				// shown, so that case is not filtered; a known ratio below consts[8] leaves npcA
				// alone.
				if (notEquals(npcA.getHealthRatio(), consts[4]) && lessThan(npcA.getHealthRatio(),
						consts[8])) {
					return consts[0] != 0;
				}
				// npcA is attacked only from melee distance; the task never walks toward it.
				if (isTrue(npcA.getWorldArea().isInMeleeDistance(local.getWorldLocation()) ? 1 : 0)) {
					npcA.interact(strings[consts[9]]);
					return consts[5] != 0;
				}
				return consts[0] != 0;
			}
			// Otherwise the matched nearest NPC is interacted with.
			nearest.interact(strings[consts[6]]);
			return consts[5] != 0;
		}
		// With no matched NPC, npcA is attacked unless the player already interacts with a target
		// of the named kind.
		if (isNotNull(npcA)) {
			if (isNotNull(local.getInteracting()) && isTrue(
					local.getInteracting().getName().equals(strings[consts[10]]) ? 1 : 0)) {
				return consts[0] != 0;
			}
			npcA.interact(strings[consts[11]]);
			return consts[5] != 0;
		}
		if (isNull(npcC)) {
			return consts[0] != 0;
		}
		// When npcC's area is within consts[7] (three) tiles of the player, the player steps away
		// before attacking.
		if (lessOrEqual(npcC.getWorldArea().distanceTo(local.getWorldLocation()), consts[7])) {
			// Candidates are walkable tiles around npcC that are closer than consts[11] to it. The
			// tile farthest from npcC wins, and ties go to the tile nearest the player because the
			// hypotenuse distance is negated. Example: two tiles both 4 from npcC, at 2.0 and 3.5
			// from the player, score −2.0 and −3.5, so the 2.0 tile is chosen.
			WorldPoint point = areaAround(npcC).toWorldPointList()
					.stream()
					.filter(point1 -> isTrue(Reachable.isWalkable(point1) ? 1 : 0) &&
							lessThan(npcC.getWorldArea().distanceTo(point1), consts[11]))
					.max(Comparator.<WorldPoint>comparingInt(o -> npcC.getWorldArea().distanceTo(o))
							.thenComparingDouble(o -> -1f * o.distanceToHypotenuse(local.getWorldLocation())))
					.orElse(null);
			if (isNotNull(point)) {
				System.out.println(local.getWorldLocation() + "" + npcC.getWorldLocation());
				Movement.setDestination(point);
				return consts[5] != 0;
			}
		}
		if (isNotNull(local.getInteracting()) && isTrue(
				local.getInteracting().getName().equals(strings[consts[12]]) ? 1 : 0)) {
			return consts[0] != 0;
		}
		// Reached when npcC is farther away or when no candidate tile exists.
		npcC.interact(strings[consts[13]]);
		return consts[5] != 0;
	}
	@Inject
	protected MuttadilesTask(SquireChambersPlugin plugin, SquireChambersConfig config,
	                         Client client)
	{
		super(plugin, config, client);
		// The ids are read from consts, which the static initializer fills before any instance
		// exists; roomIndex holds minus one until canStart sets it.
		npcIdB = consts[1];
		npcIdA = consts[2];
		npcIdC = consts[3];
		roomIndex = consts[4];
	}

	private static String decryptCipher(String encoded, String key){try {
		SecretKeySpec keySpec = new SecretKeySpec(
				MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
		Cipher cipher = Cipher.getInstance("");
		cipher.init(consts[6], keySpec);
		return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	} catch (Exception e) {
		e.printStackTrace();
	}
		return null;}

	/**
	 * The text is Base64-decoded to UTF-8 characters, and each character is XORed with the key
	 * characters in turn, with the key index wrapping. Example: five characters with a
	 * two-character key use key positions 0, 1, 0, 1, 0.
	 */
	private static String xorDecode(String encoded, String key){ encoded = new String(Base64.getDecoder()
			.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();

		int keyIndex = consts[0];

		char cs[];
		for (int length = (cs = encoded.toCharArray()).length, i = consts[0]; lessThan(i, length); i++) {
			int c = cs[i];

			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));

			keyIndex++;
		}

		encoded = String.valueOf(result);
		return encoded;
	}

	private static boolean isZero(int i) {
		return i==0;
	}

	private boolean collectLoot() {
		// A full inventory skips looting entirely, so execute moves on.
		if (isTrue(Inventory.isFull() ? 1 : 0)) {
			return consts[0] != 0;
		}

		// Only interactable items lying inside the current room are considered.
		TileItem nearest = TileItems.getNearest(item ->  isTrue(item.getName().startsWith(strings[consts[20]]) ? 1 :
				0) &&
				isTrue(currentRoom.containsLocatable(item) ? 1 : 0)&&
				isTrue(Reachable.isInteractable(item)? 1 : 0));
		// When the inventory lacks an item with the strings[consts[19]] prefix, the search
		// switches to the strings[consts[18]] prefix, and its result replaces the first one even
		// when it finds nothing.
		if (isZero(Inventory.contains(item -> item.getName().startsWith(strings[consts[19]])) ? 1 :
				0)) {
			nearest = TileItems.getNearest(item -> isTrue(item.getName().startsWith(strings[consts[18]]) ? 1 :
					0) &&
					isTrue(currentRoom.containsLocatable(item) ? 1 : 0)&&
					isTrue(Reachable.isInteractable(item)? 1 : 0));
		}
		if (isNull(nearest)) {
			return consts[0] != 0;
		}
		nearest.interact(strings[consts[17]]);
		return consts[5] != 0;
	}

	private static boolean isNotNull(Object o) {
		return o!=null;
	}

	@Override
	public boolean canStart()
	{
		// The fields are refreshed on every check, so a check that fails still overwrites them.
		currentRoom = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();
		// The template is compared by reference, so only that same RoomType constant matches.
		return isSame(currentRoom.template, RoomType.MUTTADILES) ? consts[5] != 0 : consts[0] != 0;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> list = new ArrayList<>();
		Player local = Players.getLocal();

		NPC npcA = NPCs.getNearest(npcIdA);
		NPC npcC = NPCs.getNearest(npcIdC);
		NPC npcB = NPCs.getNearest(npcIdB);
		// Returns null rather than an empty list when none of the three NPCs is near.
		if (isNull(npcC) && isNull(npcB) && isNull(npcA)) {
			return null;
		}
		// Missile protection is the default, and melee protection replaces it only when npcA is in
		// melee distance; the offensive prayers from Prayers.getOffensive are then appended.
		Prayer prayer = Prayer.PROTECT_FROM_MISSILES;

		if (isNotNull(npcA) && isTrue(npcA.getWorldArea().isInMeleeDistance(local.getWorldLocation()) ? 1 :
				0)) {
			prayer = Prayer.PROTECT_FROM_MELEE;
		}
		list.add(prayer);
		list.addAll(Prayers.getOffensive());
		return list;
	}
}
