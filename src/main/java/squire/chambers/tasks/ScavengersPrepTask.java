package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Scavangers (Prep)",
        priority = 10000,
        blocking = true
)
public class ScavengersPrepTask extends BaseTask {

	private Room currentRoom;
	private int roomIndex = constants[0];

	private Room nextRoom;

	@Inject
	protected ScavengersPrepTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean canStart() {
		if (isNotEqual(localPlayer.getPlane(), 2)) return constants[2] != 0;
		currentRoom = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();
		int value;
		if (isSameRef(currentRoom.template, RoomType.SCAVENGERS)) {
			value = constants[1];
			"".length();
			if (((0x3A ^ 0x3E) < (0xA8 ^ 0xAC))) return ((0x3F ^ 0x79) & ~(0x2D ^ 0x6B) & 1) != 0;
		} else {
			value = constants[2];
		}
		return (value & 1) != 0;
	}

	@Override
	public boolean execute() {
		if (isNonZero(interactObject(currentRoom) ? 1 : 0)) return constants[1] != 0;
		int flag = constants[1];
		int[] ids = new int[constants[1]];
		ids[constants[2]] = constants[3];
		if (isAtLeast(Inventory.getCount(flag != 0, ids), constants[4])) {
			int flag1 = constants[1];
			int[] ids1 = new int[constants[1]];
			ids1[constants[2]] = constants[5];
			if (isAtLeast(Inventory.getCount(flag1 != 0, ids1), constants[6])) {
				if (isNonZero(Reachable.isWalkable(currentRoom.headPoint) ? 1 : 0)) {
					Movement.setDestination(nextRoom.tailPoint);
					return constants[1] != 0;
				}
				if (isNonZero(Reachable.isWalkable(currentRoom.tailPoint) ? 1 : 0)) {
					Movement.setDestination(currentRoom.headPoint);
					System.out.println(messages[constants[2]]);
					return constants[1] != 0;
				}
				return constants[2] != 0;
			}
		}
		if (isNonZero(Inventory.isFull() ? 1 : 0)) {
			plugin.makeInventorySpace();
			"".length();
			return constants[1] != 0;
		}
		TileItem item = TileItems.getNearest(i -> {
			int result;
			if (isNonZero(currentRoom.containsLocatable(i) ? 1 : 0) && (!isNotEqual(i.getId(), constants[3]) || isEqual(i.getId(), constants[5]))) {
				result = constants[1];
				"".length();
				if (-" ".length() == " ".length()) return ((70 + 3 - -73 + 50 ^ 84 + 89 - 84 + 69) & (0x51 ^ 0x4D ^ (0x48 ^ 0xE) ^ -" ".length()) & 1) != 0;
			} else {
				result = constants[2];
			}
			return (result & 1) != 0;
		});
		if (isNotNull(item)) {
			if (isNonZero(localPlayer.isMoving() ? 1 : 0)) return constants[2] != 0;
			item.interact(messages[constants[1]]);
			return constants[1] != 0;
		}
		String[] names = new String[constants[1]];
		names[constants[2]] = messages[constants[7]];
		NPC nearestNpc = NPCs.getNearest(names);
		if (isNull(nearestNpc)) {
			WorldPoint roomCenter = currentRoom.area.getCenter();
			if (isLessThan(roomCenter.distanceTo(localPlayer), constants[8])) return constants[2] != 0;
			System.out.println(messages[constants[9]]);
			Movement.setDestination(roomCenter);
			return constants[1] != 0;
		}
		if (isNotNull(localPlayer.getInteracting()) && isNonZero(localPlayer.getInteracting().getName().contains(messages[constants[6]]) ? 1 : 0))
			return constants[2] != 0;
		nearestNpc.interact(messages[constants[10]]);
		System.out.println(messages[constants[11]]);
		return constants[1] != 0;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return EquipmentLookup.olmLeftHandSetup();
	}

	@Override
	public List<Prayer> getPrayers() {
		String[] names = new String[constants[1]];
		names[constants[2]] = messages[constants[12]];
		NPC nearest = NPCs.getNearest(names);
		if (isNull(nearest)) return null;
		if (isLessThan(localPlayer.distanceTo(nearest), constants[10])) return List.of(Prayer.PROTECT_FROM_MELEE);
		return null;
	}

	private static boolean isSameRef(Object lhs, Object rhs) {
		return lhs == rhs;
	}

	private static boolean isLessThan(int left, int right) {
		return left < right;
	}

	private static boolean isEqual(int left, int right) {
		return left == right;
	}

	private static boolean isAtLeast(int value, int threshold) {
		return value >= threshold;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static boolean isNotNull(Object value) {
		return value != null;
	}

	private static boolean isNull(Object value) {
		return value == null;
	}

	private static boolean isNotEqual(int left, int right) {
		return left != right;
	}

	private static void initConstants() {
		constants = new int[14];
		constants[0] = -" ".length();
		constants[1] = " ".length();
		constants[2] = (0x39 ^ 0x79 ^ (0xDF ^ 0xC2)) & (0x7A ^ 0x7D ^ (0xD4 ^ 0x8E) ^ -" ".length());
		constants[3] = ~0x2840 & 0x79EF;
		constants[4] = 0x74 ^ 0x64;
		constants[5] = ~0xC50 & 0x5DFE;
		constants[6] = 123 + 47 - 122 + 146 ^ 99 + 178 - 192 + 113;
		constants[7] = "  ".length();
		constants[8] = 0xA8 ^ 0xBD ^ (0x11 ^ 0xE);
		constants[9] = "   ".length();
		constants[10] = (0x26 ^ 0x38) & ~(0xBA ^ 0xA4) ^ (0x3F ^ 0x3A);
		constants[11] = 0x74 ^ 0x72;
		constants[12] = 0x51 ^ 0x56;
		constants[13] = 0x5C ^ 0x54;
	}

	private static void initStrings() {
		messages = new String[constants[13]];
		messages[constants[2]] = decryptDes("", "");
		messages[constants[1]] = decodeXor("", "");
		messages[constants[7]] = decryptDefault("", "");
		messages[constants[9]] = decryptDes("", "");
		messages[constants[6]] = decryptDefault("", "");
		messages[constants[10]] = decryptDefault("", "");
		messages[constants[11]] = decodeXor("", "");
		messages[constants[12]] = decodeXor("", "");
	}

	private static String decryptDes(String encryptedText, String secretKey) {
		try {
			SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), constants[13]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[7], spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDefault(String encryptedText, String secretKey) {
		try {
			SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[7], spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeXor(String encodedString, String xorKey) {
		encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decodedString = new StringBuilder();
		char[] xorKeyChars = xorKey.toCharArray();
		int xorKeyIndex = constants[2];
		for (char c : encodedString.toCharArray()) {
			char decodedChar = (char) (c ^ xorKeyChars[xorKeyIndex % xorKeyChars.length]);
			"".length();
			decodedString.append(decodedChar);
			xorKeyIndex++;
			"".length();
			if (" ".length() == 0) return null;
		}
		return String.valueOf(decodedString);
	}

	private static String[] messages;
	private static int[] constants;

	static {
		initConstants();
		initStrings();
	}
}
