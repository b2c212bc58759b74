/*
 * Automates a pass through a room whose template is RoomType.CRABS. canStart caches the current
 * room, next room and room index from the plugin, and each execute call takes one step. While no
 * NPC matching one name entry is near, the task walks toward the next room or clicks a room
 * object. Otherwise it secures an item, drops stale entries from trackedNpcs, and runs
 * moveToCrabs, which tries target groups for the room's layout in priority order. trackedNpcs is
 * filled by onGraphicChanged and read by isNpcTaken, and every literal comes from stringTable,
 * which the static block builds from intTable.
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

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Crabs", priority = 10000, blocking = true, register = true)
public class CrabsTask extends ChamberTask {

	static {
		// intTable must be filled first, because initStringTable sizes stringTable and picks every
		// slot index from intTable.
		initIntTable();
		initStringTable();
	}

	/**
	 * Hashes the key text, keeps the first intTable[10] bytes of the digest as the DES key,
	 * Base64-decodes the input and runs it through the cipher in mode intTable[5]. Any exception
	 * is printed and turns into a null result, so a slot filled this way can hold null.
	 */
	private static String decryptDes(String cipherText, String keyText) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), intTable[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intTable[5], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * Base64-decodes the input to UTF-8 text and XORs each character with the key characters in
	 * turn, wrapping with the modulo. For example, with start index k and a three-character key,
	 * the fifth character uses key character (k + 4) % 3.
	 */
	private static String decodeXor(String bytes, String key) {
		String decryptedString = new String(Base64.getDecoder().decode(bytes.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder output = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intTable[2];
		for (char c : decryptedString.toCharArray()) {
			char modifiedChar = (char) (c ^ keyChars[keyIndex % keyChars.length]);
			output.append(modifiedChar);
			keyIndex++;
		}
		return String.valueOf(output);
	}

	/**
	 * Works like decryptDes, but uses the whole digest as the key and takes the digest, key and
	 * cipher algorithm names from its own literals; failures are printed and return null.
	 */
	private static String decryptCipher(String cipherText, String keyText) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intTable[5], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * Each entry is a constant expression evaluated once during class initialisation. The entries
	 * serve as stringTable indices, switch choices, tick and distance thresholds, and the cipher
	 * mode.
	 */
	private static void initIntTable() {
		intTable = new int[61];
		// Minus one is the "no match" choice in both action switches, so an unrecognised action
		// falls through to their default branch.
		intTable[0] = -" ".length();
		intTable[1] = " ".length();
		intTable[2] = (0x32 ^ 0x77) & ~(0x63 ^ 0x26);
		intTable[3] = ~0x694 & 0xfbf;
		intTable[4] = 51 + 166 - 132 + 101 ^ 190 + 138 - 315 + 178;
		intTable[5] = "  ".length();
		intTable[6] = "   ".length();
		intTable[7] = 0xbd ^ 0xb9;
		intTable[8] = 0x39 ^ 0x3f;
		intTable[9] = 35 + 45 - -34 + 15 ^ 113 + 100 - 82 + 3;
		intTable[10] = 0x7f ^ 0x77;
		intTable[11] = 72 + 67 - 35 + 27 ^ 18 + 111 - 112 + 121;
		intTable[12] = 0x2b ^ 0x30 ^ (0xa6 ^ 0xb7);
		intTable[13] = 0x3c ^ 0x37;
		intTable[14] = 70 + 83 - 132 + 115 ^ 11 + 105 - 110 + 126;
		intTable[15] = 0x13 ^ 0x73 ^ (0x77 ^ 0x1a);
		intTable[16] = 1 ^ 0x54 ^ (0x4c ^ 0x17);
		intTable[17] = 0x57 ^ 0x58;
		intTable[18] = 0x2e ^ 3;
		intTable[19] = 0xc7 ^ 0xa9 ^ (0xdb ^ 0xa5);
		intTable[20] = 0xe ^ 0x1f;
		intTable[21] = 6 ^ 0x4e ^ (0x39 ^ 0x63);
		intTable[22] = (0x16 ^ 0xb) + (69 + 170 - 61 + 0) - -(0x5c ^ 0x7a) + ((0xaa ^ 0xac) & ~(0x74 ^ 0x72));
		intTable[23] = 0x13 ^ 0;
		intTable[24] = 23 + 36 - -42 + 35 ^ 123 + 104 - 121 + 50;
		intTable[25] = 0x4c ^ 0x59;
		intTable[26] = 143 + 123 - 186 + 83 ^ 64 + 120 - 31 + 28;
		intTable[27] = 0x4c ^ 0x5b;
		intTable[28] = 0xc ^ 0x50 ^ (0x4e ^ 0xa);
		intTable[29] = 0x10 ^ 0x5e ^ (0x78 ^ 0x2f);
		intTable[30] = 0x99 ^ 0xa2 ^ (0x35 ^ 0x14);
		intTable[31] = 0x1a ^ 0x76 ^ (0x53 ^ 0x24);
		intTable[32] = 0xa6 ^ 0xba;
		intTable[33] = 117 + 143 - 226 + 136 ^ 12 + 111 - -1 + 59;
		intTable[34] = 116 + 38 - 86 + 80 ^ 50 + 129 - 49 + 8;
		intTable[35] = 0x13 ^ 0xc;
		intTable[36] = 0xe7 ^ 0x9d ^ (0xc2 ^ 0x98);
		intTable[37] = 0xd5 ^ 0xc1 ^ (0x5d ^ 0x68);
		intTable[38] = 0x12 ^ 0x30;
		intTable[39] = 137 + 128 - 95 + 0 ^ 118 + 22 - 6 + 3;
		intTable[40] = 0x5f ^ 0xb ^ (0x3e ^ 0x4e);
		intTable[41] = 0x6f ^ 0x5b ^ (0xb4 ^ 0xa5);
		intTable[42] = 0xde ^ 0x86 ^ (0x2f ^ 0x51);
		intTable[43] = 0x12 ^ 0x57 ^ (0xec ^ 0x8e);
		intTable[44] = 0xea ^ 0xc2;
		intTable[45] = 0xfb ^ 0xa6 ^ (0xb6 ^ 0xc2);
		intTable[46] = 0x76 ^ 0x5c;
		intTable[47] = 0x3b ^ 0x10;
		intTable[48] = 0x35 ^ 0x19;
		intTable[49] = 25 + 170 - 179 + 170 ^ 88 + 49 - 109 + 120;
		intTable[50] = 0x20 ^ 0xf;
		intTable[51] = 111 + 95 - 179 + 113 ^ 85 + 21 - 95 + 177;
		intTable[52] = 76 + 102 - 82 + 33 ^ 129 + 60 - 67 + 54;
		intTable[53] = 0x1d ^ 0x2f;
		intTable[54] = 0x97 ^ 0xa4;
		intTable[55] = 1 ^ 0x35;
		intTable[56] = 0x36 ^ 0x7a ^ (0x15 ^ 0x6c);
		intTable[57] = 0xa9 ^ 0x9f;
		intTable[58] = 0x9e ^ 0xa9;
		intTable[59] = (0x3c ^ 0x1b) & ~(0xba ^ 0x9d) ^ (0x30 ^ 8);
		intTable[60] = 0x23 ^ 0x1a;
	}

	/**
	 * Each slot is assigned exactly once by one of the three decoders. Indices come from intTable,
	 * so the order of these assignments does not matter, but all of them must finish before any
	 * instance method reads the table.
	 */
	private static void initStringTable() {
		stringTable = new String[intTable[60]];
		stringTable[intTable[2]] = decryptCipher("", "");
		stringTable[intTable[1]] = decryptDes("", "");
		stringTable[intTable[5]] = decryptCipher("", "");
		stringTable[intTable[6]] = decryptCipher("", "");
		stringTable[intTable[7]] = decodeXor("", "");
		stringTable[intTable[4]] = decodeXor("", "");
		stringTable[intTable[8]] = decodeXor("", "");
		stringTable[intTable[9]] = decryptCipher("", "");
		stringTable[intTable[10]] = decodeXor("", "");
		stringTable[intTable[11]] = decryptCipher("", "");
		stringTable[intTable[12]] = decryptCipher("", "");
		stringTable[intTable[13]] = decryptCipher("", "");
		stringTable[intTable[14]] = decryptDes("", "");
		stringTable[intTable[15]] = decodeXor("", "");
		stringTable[intTable[16]] = decodeXor("", "");
		stringTable[intTable[17]] = decryptCipher("", "");
		stringTable[intTable[19]] = decryptDes("", "");
		stringTable[intTable[20]] = decodeXor("", "");
		stringTable[intTable[21]] = decryptCipher("", "");
		stringTable[intTable[23]] = decryptCipher("", "");
		stringTable[intTable[24]] = decryptDes("", "");
		stringTable[intTable[25]] = decryptCipher("", "");
		stringTable[intTable[26]] = decryptCipher("", "");
		stringTable[intTable[27]] = decryptDes("", "");
		stringTable[intTable[28]] = decryptCipher("", "");
		stringTable[intTable[29]] = decryptDes("", "");
		stringTable[intTable[30]] = decodeXor("", "");
		stringTable[intTable[31]] = decryptCipher("", "");
		stringTable[intTable[32]] = decryptCipher("", "");
		stringTable[intTable[33]] = decryptDes("", "");
		stringTable[intTable[34]] = decodeXor("", "");
		stringTable[intTable[35]] = decodeXor("", "");
		stringTable[intTable[36]] = decodeXor("", "");
		stringTable[intTable[37]] = decryptCipher("", "");
		stringTable[intTable[38]] = decryptDes("", "");
		stringTable[intTable[39]] = decryptCipher("", "");
		stringTable[intTable[40]] = decryptCipher("", "");
		stringTable[intTable[41]] = decodeXor("", "");
		stringTable[intTable[42]] = decryptDes("", "");
		stringTable[intTable[43]] = decryptCipher("", "");
		stringTable[intTable[44]] = decryptCipher("", "");
		stringTable[intTable[45]] = decryptCipher("", "");
		stringTable[intTable[46]] = decryptDes("", "");
		stringTable[intTable[47]] = decodeXor("", "");
		stringTable[intTable[48]] = decryptCipher("", "");
		stringTable[intTable[18]] = decryptCipher("", "");
		stringTable[intTable[49]] = decryptDes("", "");
		stringTable[intTable[50]] = decodeXor("", "");
		stringTable[intTable[51]] = decodeXor("", "");
		stringTable[intTable[52]] = decryptDes("", "");
		stringTable[intTable[53]] = decodeXor("", "");
		stringTable[intTable[54]] = decodeXor("", "");
		stringTable[intTable[55]] = decodeXor("", "");
		stringTable[intTable[56]] = decodeXor("", "");
		stringTable[intTable[57]] = decodeXor("", "");
		stringTable[intTable[58]] = decryptCipher("", "");
		stringTable[intTable[59]] = decryptDes("", "");
	}

	/**
	 * Decides whether tryInteractNearest should equip gear and act on the NPC standing on the last
	 * point. A null NPC gives the same result as choice 2 and the default branch.
	 */
	private boolean checkNpcAction(String action, NPC npc) {
		if (isNull(npc)) {
			System.out.println(stringTable[intTable[33]]);
			return intTable[2] != 0;
		}
		// map the action name to a case index
		int choice = intTable[0];
		// The hash only narrows the candidates, and the equals check confirms the match.
		// performAction switches on the same four hash values with different slots, so slots 34–37
		// must hold the same texts as slots 41–44 for the two methods to pick matching choices.
		switch (action.hashCode()) {
			case -1801391991:
				if (isNonZero(action.equals(stringTable[intTable[34]]) ? 1 : 0)) {
					choice = intTable[2];
				}
				break;
			case -1650372460:
				if (isNonZero(action.equals(stringTable[intTable[37]]) ? 1 : 0)) {
					choice = intTable[6];
				}
				break;
			case 2115395:
				if (isNonZero(action.equals(stringTable[intTable[35]]) ? 1 : 0)) {
					choice = intTable[1];
				}
				break;
			case 64266207:
				if (isNonZero(action.equals(stringTable[intTable[36]]) ? 1 : 0)) {
					choice = intTable[5];
				}
				break;
			default:
				break;
		}
		switch (choice) {
			case 0:
				// Choices 0, 1 and 3 return true only when the NPC's name lacks that choice's
				// text.
				return isZero(npc.getName().contains(stringTable[intTable[38]]) ? 1 : 0);
			case 1:
				return isZero(npc.getName().contains(stringTable[intTable[39]]) ? 1 : 0);
			case 2:
				return intTable[2] != 0;
			case 3:
				return isZero(npc.getName().contains(stringTable[intTable[40]]) ? 1 : 0);
			default:
				System.out.println("" + action);
				return intTable[2] != 0;
		}
	}

	private Room currentRoom;
	private Room nextRoom;
	/**
	 * Each NpcSlot pairs an NPC with the tick it was last seen. trackNpc appends or refreshes
	 * entries, isNpcTaken reads them, and clearExpiredTracked empties the whole list.
	 */
	List<NpcSlot> trackedNpcs = new ArrayList<>();
	private int roomIndex = intTable[0];
	/**
	 * Starting at -1 means the first attack is held back only while the tick count is below
	 * intTable[4] - 1.
	 */
	private int lastInteractTick = -1;

	/**
	 * Targets the nearest NPC whose name contains entry 51 and that isNpcTaken does not report.
	 * The magic weapon is equipped before the target checks, so the swap happens even when there
	 * is nothing to attack.
	 */
	private void attackNearestCrab() {
		NPC nearestCrab = NPCs.getNearest(npc -> isNonZero(npc.getName().contains(stringTable[intTable[51]]) ? 1 : 0) && isZero(isNpcTaken(npc) ? 1 : 0));

		equipMagicWeapon();
		// A target that is already interacting with something is left alone.
		if (isNull(nearestCrab) || isNotNull(nearestCrab.getInteracting())) {
			return;
		}

		// wait a few ticks between attack clicks
		if (isLessThan(client.getTickCount() - lastInteractTick, intTable[4])) {
			return;
		}

		nearestCrab.interact(stringTable[intTable[5]]);

		lastInteractTick = client.getTickCount();
	}

	/**
	 * Does nothing if the weapon from olmLeftHandSetup is already worn or is not in the inventory.
	 * Otherwise it offers three candidate actions to the item's interact.
	 */
	private void equipMeleeWeapon() {
		int weaponId = getMeleeWeaponId();

		if (isNonZero(Equipment.contains(weaponId) ? 1 : 0)) {
			return;
		}

		Item weapon = Inventory.getFirst(weaponId);
		if (isNull(weapon)) {
			return;
		}

		weapon.interact(
				stringTable[intTable[15]],
				stringTable[intTable[16]],
				stringTable[intTable[17]]
		);
	}

	/**
	 * Mirrors equipMeleeWeapon, using the weapon from olmRightHandSetup and two candidate actions.
	 */
	private void equipMagicWeapon() {
		int weaponId = getMagicWeaponId();

		if (isNonZero(Equipment.contains(weaponId) ? 1 : 0)) {
			return;
		}

		Item weapon = Inventory.getFirst(weaponId);
		if (isNull(weapon)) {
			return;
		}

		weapon.interact(
				stringTable[intTable[8]],
				stringTable[intTable[9]]
		);
	}

	/**
	 * The cape and the weapon are handled independently, so one call can click both.
	 */
	private void equipRangedGear() {
		if (isZero(Equipment.contains(getRangedCapeId()) ? 1 : 0)) {
			final Item cape = Inventory.getFirst(getRangedCapeId());
			if (isNotNull(cape)) {
				cape.interact(
						stringTable[intTable[10]],
						stringTable[intTable[11]],
						stringTable[intTable[12]]
				);
			}
		}

		int weaponId = getRangedWeaponId();

		if (isNonZero(Equipment.contains(weaponId) ? 1 : 0)) {
			return;
		}

		Item weapon = Inventory.getFirst(weaponId);
		if (isNull(weapon)) {
			return;
		}

		int twoHanded = Static.getItemManager().getItemStats(weaponId, false).getEquipment().isTwoHanded() ? 1 : 0;
		// a two-handed weapon needs a free inventory slot
		if (isNonZero(Inventory.isFull() ? 1 : 0) && isNonZero(twoHanded)) {
			plugin.makeInventorySpace();
			return;
		}

		weapon.interact(
				stringTable[intTable[13]],
				stringTable[intTable[14]]
		);
	}

	/**
	 * Each of these lookups unboxes one slot from an EquipmentLookup setup, so that setup must
	 * contain the slot.
	 */
	private int getRangedWeaponId() {
		return EquipmentLookup.bestRangedSetup().get(EquipmentInventorySlot.WEAPON);
	}

	private int getMagicWeaponId() {
		return EquipmentLookup.olmRightHandSetup().get(EquipmentInventorySlot.WEAPON);
	}

	private int getMeleeWeaponId() {
		return EquipmentLookup.olmLeftHandSetup().get(EquipmentInventorySlot.WEAPON);
	}

	private int getRangedCapeId() {
		return EquipmentLookup.bestRangedSetup().get(EquipmentInventorySlot.CAPE);
	}

	/**
	 * Once currentRoom.headPoint is walkable, the task heads for nextRoom.tailPoint. It returns
	 * true only when it sets that destination anew, and the other constant when it is already
	 * walking there. Until then, it clicks the room object, but only while the player is neither
	 * moving nor animating.
	 */
	private boolean walkOrInteractCrabs() {
		if (isNonZero(Reachable.isWalkable(currentRoom.headPoint) ? 1 : 0)) {
			if (isNotNull(Movement.getDestination()) && isNonZero(Movement.getDestination().equals(nextRoom.tailPoint) ? 1 : 0)) {
				return intTable[2] != 0;
			}

			Movement.setDestination(nextRoom.tailPoint);
			return intTable[1] != 0;
		}

		TileObject object = findNearestCrabsObject();
		if (isNull(object)) {
			return intTable[2] != 0;
		}

		if (isZero(localPlayer.isMoving() ? 1 : 0) && !isNonZero(localPlayer.isAnimating() ? 1 : 0)) {
			object.interact(stringTable[intTable[2]]);
			return intTable[1] != 0;
		}
		return intTable[2] != 0;
	}

	/**
	 * An object matches only if its name equals entry 56, it offers action 57, and it lies inside
	 * currentRoom.
	 */
	private TileObject findNearestCrabsObject() {
		return TileObjects.getNearest(object ->
				isNonZero(object.getName().equals(stringTable[intTable[56]]) ? 1 : 0)
						&& isNonZero(object.hasAction(stringTable[intTable[57]]) ? 1 : 0)
						&& isNonZero(currentRoom.containsLocatable(object) ? 1 : 0)
		);
	}

	/**
	 * Returns true only when it acted, either by making inventory space or by clicking a matching
	 * object. execute then ends the step there.
	 */
	private boolean lootOrInteractItem() {

		// Holding item id intTable[3], or an item with prefix 55 in the inventory or prefix 54 in
		// equipment, means nothing needs fetching.
		if (isNonZero(Inventory.contains(intTable[3]) ? 1 : 0)) {
			return intTable[2] != 0;
		}

		Item inventoryItem = Inventory.getFirst(item -> item.getName().startsWith(stringTable[intTable[55]]));
		Item equippedItem = Equipment.getFirst(item -> item.getName().startsWith(stringTable[intTable[54]]));

		if (!isNull(inventoryItem) || isNotNull(equippedItem)) {
			return intTable[2] != 0;
		}

		// A full inventory gets space made first; the object is clicked on a later call.
		if (isNonZero(Inventory.isFull() ? 1 : 0)) {
			plugin.makeInventorySpace();
			return intTable[1] != 0;
		}

		TileObject target = TileObjects.getNearest(object ->
				isNonZero(object.getName().contains(stringTable[intTable[52]]) ? 1 : 0)
						&& isNonZero(object.hasAction(stringTable[intTable[53]]) ? 1 : 0)
		);

		if (isNull(target)) {
			return intTable[2] != 0;
		}

		target.interact(stringTable[intTable[1]]);

		return intTable[1] != 0;
	}

	/**
	 * Maps the action name to the gear to wear: 0 is ranged, 1 is melee, 3 is magic, and choice 2
	 * or no match changes nothing.
	 */
	private void performAction(String action) {
		// map the action name to a case index
		int choice = intTable[0];
		switch (action.hashCode()) {
			case -1801391991:
				if (isNonZero(action.equals(stringTable[intTable[41]]) ? 1 : 0)) {
					choice = intTable[2];
				}
				break;
			case -1650372460:
				if (isNonZero(action.equals(stringTable[intTable[44]]) ? 1 : 0)) {
					choice = intTable[6];
				}
				break;
			case 2115395:
				if (isNonZero(action.equals(stringTable[intTable[42]]) ? 1 : 0)) {
					choice = intTable[1];
				}
				break;
			case 64266207:
				if (isNonZero(action.equals(stringTable[intTable[43]]) ? 1 : 0)) {
					choice = intTable[5];
				}
				break;
			default:
				break;
		}
		switch (choice) {
			case 0:
				this.equipRangedGear();
				return;
			case 1:
				this.equipMeleeWeapon();
				return;
			case 2:
				return;
			case 3:
				this.equipMagicWeapon();
				return;
			default:
				return;
		}
	}

	/**
	 * Returns true only when no object has a name containing both npcName and entry 18, which lets
	 * moveToCrabs fall through to its next group. Every other path returns the constant that
	 * moveToCrabs stops on.
	 */
	private boolean tryInteractNearest(String npcName, WorldPoint... points) {
		TileObject marker = TileObjects.getNearest(obj ->
				isNonZero(obj.getName().contains(npcName) ? 1 : 0) &&
						isNonZero(obj.getName().contains(stringTable[intTable[18]]) ? 1 : 0)
		);

		if (isNull(marker)) {
			return intTable[1] != 0;
		}

		WorldPoint point = new WorldPoint(intTable[2], intTable[2], intTable[2]);

		if (isZero(points.length)) {
			return intTable[2] != 0;
		}

		// Points are checked in priority order. Each one either causes a step aside, or a move
		// when its crab is free, or hands over to the last-point handling.
		for (int i = intTable[2]; !isAtLeast(i, points.length); ++i) {
			point = points[i];
			final WorldPoint finalTarget = point;
			List<NPC> instancedCrabs = NPCs.getAll(instanced ->
					isNonZero(instanced.getName().contains(stringTable[intTable[48]]) ? 1 : 0) &&
							isNonZero(instanced.getWorldLocation().equals(finalTarget) ? 1 : 0)
			);

			if (isGreater(instancedCrabs.size(), intTable[1]/*1*/)) {
				// more than one crab on the point: walk to the farthest walkable tile around it
				Movement.setDestination(
						finalTarget.createWorldArea(intTable[7]).toWorldPointList().stream()
								.filter(Reachable::isWalkable)
								.max(Comparator.comparingDouble(a -> a.distanceToHypotenuse(finalTarget)))
								.orElse(null)
				);

				return intTable[2] != 0;
			}

			// When no crab stands on the point, taken is null. isNpcTaken(null) returns the same
			// value as an untracked crab, so an empty point counts as free.
			NPC taken = instancedCrabs.isEmpty() ? null : instancedCrabs.get(intTable[2]);
			if (isEqual(i, points.length - intTable[1])) {
				// the last point
				break;
			}

			// the crab on this point is free: move toward the points up to this one
			if (isZero(isNpcTaken(taken) ? 1 : 0)) {
				// The slice runs up to and including index i. For example, with points base1,
				// base2, movable1 and a free point at i = 1, it passes base1 and base2.
				moveTowardPoints(point, intTable[1] != 0, Arrays.copyOfRange(points, intTable[2], i + intTable[1]));
				return intTable[2] != 0;
			}
		}

		// crab standing on the last point
		final WorldPoint lastPoint = point;
		NPC nearestInstancedCrab = NPCs.getNearest(instanced ->
				isNonZero(instanced.getName().contains(stringTable[intTable[47]]) ? 1 : 0) &&
						isNonZero(instanced.getWorldLocation().equals(lastPoint) ? 1 : 0)
		);

		// The gear swap and the click happen in the same call, followed by a one-unit sleep.
		if (isNonZero(checkNpcAction(npcName, nearestInstancedCrab) ? 1 : 0)) {
			performAction(npcName);
			nearestInstancedCrab.interact(stringTable[intTable[32]]);
			sleep(intTable[1]);
			return intTable[2] != 0;
		}

		// otherwise move toward all points
		moveTowardPoints(point, intTable[2] != 0, points);
		return intTable[2] != 0;
	}

	/**
	 * Moves next to the free crab targeting the player, or acts on it once in position.
	 */
	private void moveTowardPoints(WorldPoint point, boolean attacked, WorldPoint... points) {
		// The target is the nearest NPC to point whose name contains entry 50, that is interacting
		// with the local player and that is not taken. The path built from the points keeps
		// findTileNearNpc from choosing tiles along it.
		System.out.println(Arrays.toString(points));
		List<WorldPoint> path = getPathPoints(points);

		NPC npc = NPCs.getNearest(point, instanced ->
				isNonZero(instanced.getName().contains(stringTable[intTable[50]]) ? 1 : 0) &&
						isNotNull(instanced.getInteracting()) &&
						isNonZero(instanced.getInteracting().equals(localPlayer) ? 1 : 0) &&
						isZero(isNpcTaken(instanced) ? 1 : 0)
		);

		if (isNull(npc)) {
			// no free crab targets the player
			attackNearestCrab();
			return;
		}

		WorldPoint target = findTileNearNpc(point, npc, path);

		// compareFloats returns 0 only on exact equality, so the player must be exactly
		// intTable[1] tiles from the point, not merely within that distance.
		if (
				isNonZero(attacked ? 1 : 0) &&
						isNonZero(npc.getWorldLocation().equals(point) ? 1 : 0) &&
						isZero(compareFloats(localPlayer.getWorldLocation().distanceTo2DHypotenuse(point), (float) intTable[1]))
		) {
			// already in position: act on the crab
			lootAndInteract(npc);
			return;
		}

		// crab is moving close by, wait
		if (isNonZero(npc.isMoving() ? 1 : 0) && isLessThan(npc.distanceTo(localPlayer), intTable[6])) {
			return;
		}

		// The target tile can be null when findTileNearNpc finds no candidate.
		Movement.setDestination(target);
	}

	/**
	 * Uses the first inventory item with prefix 49 (action entry 7) if there is one, then
	 * interacts with the NPC in the same call.
	 */
	private void lootAndInteract(NPC npc) {
		Item item = Inventory.getFirst(a -> a.getName().startsWith(stringTable[intTable[49]]));
		if (isNotNull(item)) {
			item.interact(stringTable[intTable[7]]);
		}

		npc.interact(stringTable[intTable[4]]);
	}

	/**
	 * Candidates are the walkable tiles of point.createWorldArea(intTable[1]), excluding the point
	 * itself and any path tile. For example, two tiles each one step from the point, lying 2 and 3
	 * tiles from the NPC, resolve to the one 3 away because the second key is negated. The method
	 * returns null when nothing qualifies.
	 */
	private WorldPoint findTileNearNpc(WorldPoint point, NPC npc, List<WorldPoint> path) {
		return point.createWorldArea(intTable[1]).toWorldPointList().stream()
				// closest to the point, then furthest away from the npc
				.filter(a -> isNonZero(Reachable.isWalkable(a) ? 1 : 0) && isZero(a.equals(point) ? 1 : 0) && isZero(path.contains(a) ? 1 : 0))
				.min(Comparator.comparingDouble((WorldPoint a) -> point.distanceTo2DHypotenuse(a))
						.thenComparingDouble(a -> -npc.distanceTo(a))
				)
				.orElse(null);
	}

	/**
	 * A slot matches if it holds the same NPC by equals or an NPC on the same world tile, so
	 * another crab sharing a tile also counts as taken. Null slots and slots without an NPC are
	 * skipped.
	 */
	private boolean isNpcTaken(NPC npc) {
		if (isNull(npc)) {
			System.out.println(stringTable[intTable[6]]);
			return intTable[2] != 0;
		}

		int i = intTable[2];
		while (isLessThan(i, trackedNpcs.size())) {
			NpcSlot slot = trackedNpcs.get(i);
			if (isNotNull(slot)) {
				if (isNull(slot.getNpc())) {
					// no crab in slot, go to next one
				} else if (isZero(slot.getNpc().equals(npc) || npc.getWorldLocation().equals(slot.getNpc().getWorldLocation()) ? 1 : 0)) {
					// slot holds a different crab
				} else {
					return intTable[1] != 0;
				}
			}
			++i;
		}

		return intTable[2] != 0;
	}

	/**
	 * A single entry older than intTable[18] ticks clears the whole list, not just that entry. For
	 * example, an entry stamped at tick 500 triggers the clear at tick 501 + intTable[18]. The
	 * result reports whether a clear happened; execute ignores it.
	 */
	private boolean clearExpiredTracked() {
		int i = intTable[2];
		while (isLessThan(i, trackedNpcs.size())) {
			NpcSlot slot = trackedNpcs.get(i);
			if (isNotNull(slot)) {
				if (isNull(slot.getNpc())) {
					// no crab in slot, go to next one
				} else {
					int diff = client.getTickCount() - slot.getTick();
					// tracked entry is too old
					if (isGreater(diff, intTable[18])) {
						trackedNpcs.clear();
						return intTable[1] != 0;
					}
				}
			}
			++i;
		}

		return intTable[2] != 0;
	}

	/**
	 * Only actors whose name contains entry 21 and whose new graphic equals intTable[22] are
	 * recorded. Such an actor is cast to NPC.
	 */
	@Subscribe
	private void onGraphicChanged(GraphicChanged graphicChanged) {
		Actor actor = graphicChanged.getActor();
		if (!isNonZero(actor.getName().contains(stringTable[intTable[21]]) ? 1 : 0)
				|| !isEqual(actor.getGraphic(), intTable[22])) {
			return;
		}

		trackNpc((NPC) actor);

		System.out.println(stringTable[intTable[23]]);
	}

	/**
	 * Searches by reference identity rather than equals, refreshing the tick of a found entry or
	 * appending a new one. Because the list is cleared as a whole, a previously tracked NPC can be
	 * appended again.
	 */
	private void trackNpc(NPC npc) {
		int i = intTable[2];
		while(isLessThan(i, trackedNpcs.size())) {
			NPC selected = trackedNpcs.get(i).getNpc();
			if (!isNotNull(selected) || !isSame(selected, npc)) {
				++i;
				continue;
			}
			break;
		}

		// never tracked it or was removed
		if (isAtLeast(i, trackedNpcs.size())) {
			trackedNpcs.add(new NpcSlot(npc, client.getTickCount()));
			System.out.println(stringTable[intTable[19]]);
		} else {
			// update time
			trackedNpcs.get(i).setTick(client.getTickCount());
			System.out.println(stringTable[intTable[20]]);
		}
	}

	/**
	 * Attack points are resolved relative to currentRoom, so canStart must have set it. Each
	 * layout tries its groups in order and stops at the first tryInteractNearest call that acts.
	 */
	private void moveToCrabs() {
		WorldPoint base1 = AttackPoint.CRABS_BASE_1.toWorldPoint(currentRoom);
		WorldPoint base2 = AttackPoint.CRABS_BASE_2.toWorldPoint(currentRoom);

		WorldPoint movable1 = AttackPoint.CRABS_MOVABLE_1.toWorldPoint(currentRoom);
		WorldPoint movable2 = AttackPoint.CRABS_MOVABLE_2.toWorldPoint(currentRoom);
		WorldPoint movable3 = AttackPoint.CRABS_MOVABLE_3.toWorldPoint(currentRoom);
		WorldPoint movable4 = AttackPoint.CRABS_MOVABLE_4.toWorldPoint(currentRoom);

		// west
		if (isSame(currentRoom.connection, Connection.TEMPLATE_WEST)) {
			// first priority
			if (isZero(tryInteractNearest(stringTable[intTable[24]], base1, base2, movable1) ? 1 : 0)) {
				return;
			}

			// second priority
			if (isZero(tryInteractNearest(stringTable[intTable[25]], base1, base2, movable2) ? 1 : 0)) {
				return;
			}

			// third priority
			if (isZero(tryInteractNearest(stringTable[intTable[26]], base1, base2, movable3) ? 1 : 0)) {
				return;
			}

			// fourth priority
			if (isZero(tryInteractNearest(stringTable[intTable[27]], base1, base2, movable4) ? 1 : 0)) {
				return;
			}
		}

		// The connection is compared by identity, so at most one of the two layout blocks runs.
		if (isSame(currentRoom.connection, Connection.TEMPLATE_EAST)) {
			WorldPoint single = AttackPoint.CRABS_SINGLE.toWorldPoint(currentRoom);
			// When the single-point group acts, this call only considers stepping aside and then
			// returns; the later groups wait for a later call.
			if (isZero(tryInteractNearest(stringTable[intTable[28]], single) ? 1 : 0)) {
				if (isNonZero(localPlayer.isMoving() ? 1 : 0)) {
					// still walking, wait
					return;
				}

				List<WorldPoint> path = getPathPoints(single);
				// Any NPC qualifies here, with no name filter, provided it stands still on the
				// path to single but not on single itself.
				NPC nearestInstancedCrab = NPCs.getNearest(instanced ->
						isNonZero(path.contains(instanced.getWorldLocation()) ? 1 : 0) &&
								isZero(instanced.isMoving() ? 1 : 0) && // only the ones that stand still
								isZero(instanced.getWorldLocation().equals(single) ? 1 : 0) // not on the point itself
				);

				if (isNotNull(nearestInstancedCrab)) {
					// walk to the farthest walkable tile around the point
					Movement.setDestination(
							single.createWorldArea(intTable[7]).toWorldPointList().stream()
									.filter(Reachable::isWalkable)
									.max(Comparator.comparingDouble(a -> a.distanceToHypotenuse(single)))
									.orElse(null)
					);
				}

				return;
			}

			// first priority for basic
			if (isZero(tryInteractNearest(stringTable[intTable[29]], base1, base2, movable1) ? 1 : 0)) {
				return;
			}

			// second priority for basic
			if (isZero(tryInteractNearest(stringTable[intTable[30]], base1, base2, movable2) ? 1 : 0)) {
				return;
			}

			WorldPoint double1 = AttackPoint.CRABS_DOUBLE_1.toWorldPoint(currentRoom);
			WorldPoint double2 = AttackPoint.CRABS_DOUBLE_2.toWorldPoint(currentRoom);
			if (isZero(tryInteractNearest(stringTable[intTable[31]], double1, double2) ? 1 : 0)) {
				return;
			}
		}
	}

	private static int[] intTable;

	private static String[] stringTable;

	/**
	 * Every path returns true except when walkOrInteractCrabs decides the result. The item step
	 * runs before the cleanup of tracked NPCs and before any movement.
	 */
	@Override
	public boolean execute() {
		if (isNull(NPCs.getNearest(npc -> npc.getName().contains(stringTable[intTable[59]])))) {
			return walkOrInteractCrabs();
		}

		if (isNonZero(lootOrInteractItem() ? 1 : 0)) {
			return intTable[1] != 0;
		}

		clearExpiredTracked();
		moveToCrabs();
		return intTable[1] != 0;
	}

	@Override
	public boolean canStart() {
		currentRoom = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();

		return isSame(currentRoom.template, RoomType.CRABS);
	}

	@Override
	public List<Prayer> getPrayers() {
		// Protect from Melee is requested only while an NPC whose name contains entry 58 is near;
		// otherwise the result is null.
		final NPC nearest = NPCs.getNearest(npc -> npc.getName().contains(stringTable[intTable[58]]));
		return isNull(nearest) ? null : List.of(Prayer.PROTECT_FROM_MELEE);
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	/**
	 * Builds a tile path through the points, starting at the centre of the nearest object whose
	 * name contains entry 46. If no such object exists, it returns an empty list, so nothing
	 * counts as on the path. Each later segment starts from the previous segment's tile that lies
	 * farthest from the anchor centre.
	 */
	private List<WorldPoint> getPathPoints(WorldPoint... points) {
		TileObject anchor = TileObjects.getNearest(object -> object.getName().contains(stringTable[intTable[46]]));
		if (isNull(anchor)) {
			System.out.println(stringTable[intTable[45]]);
			return new ArrayList<>();
		}

		WorldPoint anchorCenter = anchor.getWorldArea().getCenter();
		List<WorldPoint> path = new ArrayList<>();
		WorldPoint lastPoint = new WorldPoint(intTable[2], intTable[2], intTable[2]);
		for (int i = intTable[2]; isLessThan(i, points.length); i++) {
			System.out.println("" + lastPoint + "" + points[i]);
			List<WorldPoint> segment = getLineBetween(isZero(i) ? anchorCenter : lastPoint, points[i]);
			path.addAll(segment);
			// Each segment must be non-empty for get to succeed, so consecutive points need a
			// shared x or y coordinate.
			lastPoint = segment.stream().max(Comparator.comparingDouble(a -> a.distanceTo2DHypotenuse(anchorCenter))).get();
		}

		return path;
	}

	/**
	 * Only axis-aligned pairs produce tiles; a diagonal pair yields an empty list. The area always
	 * starts at the lower end, so from y 10 to 13 gives tiles 10, 11 and 12, while from y 13 to 10
	 * gives 10, 11 and 12 with 10 then removed.
	 */
	private List<WorldPoint> getLineBetween(WorldPoint from, WorldPoint to) {
		List<WorldPoint> line = new ArrayList<>();
		if (isEqual(from.getWorldX(), to.getWorldX())) {
			// x is the same, y is different
			int dist = Math.abs(to.getWorldY() - from.getWorldY());
			if (isGreater(to.getWorldY(), from.getWorldY())) {
				line = new WorldArea(from, intTable[1], dist).toWorldPointList();
			} else {
				line = new WorldArea(to, intTable[1], dist).toWorldPointList();
			}
		}

		// When both coordinates match, this branch replaces the first one's result with a
		// zero-length area.
		if (isEqual(from.getWorldY(), to.getWorldY())) {
			// y is the same, x is different
			int dist = Math.abs(to.getWorldX() - from.getWorldX());
			if (isGreater(to.getWorldX(), from.getWorldX())) {
				line = new WorldArea(from, dist, intTable[1]).toWorldPointList();
			} else {
				line = new WorldArea(to, dist, intTable[1]).toWorldPointList();
			}
		}
		line.remove(to);
		return line;
	}

	@Inject
	protected CrabsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	/**
	 * The comparison helpers below wrap single operators; isSame compares references, not equals.
	 */
	private static boolean isNull(Object o) {
		return o == null ? true : false;
	}

	private static boolean isNonZero(int n) {
		return n != 0 ? true : false;
	}

	private static boolean isZero(int n) {
		return n == 0 ? true : false;
	}

	private static boolean isLessThan(int n, int n2) {
		return n < n2 ? true : false;
	}

	private static boolean isAtLeast(int n, int n2) {
		return n >= n2 ? true : false;
	}

	private static boolean isNotNull(Object o) {
		return o != null ? true : false;
	}

	private static int compareFloats(float f, float f2) {
		return f > f2 ? 1 : (f == f2 ? 0 : -1);
	}

	private static boolean isGreater(int n, int n2) {
		if (n > n2) {
			return true;
		}
		return false;
	}

	private static boolean isEqual(int n, int n2) {
		return n == n2 ? true : false;
	}

	private static boolean isSame(Object o, Object object) {
		return o == object ? true : false;
	}
}
