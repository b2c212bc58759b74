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
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
		name = "Prep Get Seeds",
		priority = 21020,
		blocking = true
)
public class PrepGetSeedsTask extends BaseTask {

	Room lastRoom;
	Room secondLastRoom;

	@Inject
	protected PrepGetSeedsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean canStart() {
		int[] itemIds = new int[1];
		if (localPlayer.getPlane() != 2) {
			return false;
		} else {
			itemIds[0] = 5341;
			if (!Inventory.contains(itemIds)) {
				return false;
			} else {
				this.secondLastRoom = this.getSecondLastRoom();
				this.lastRoom = this.getLastRoom();
				return plugin.getCurrentRoom().template == RoomType.FARMING || plugin.getCurrentRoom().template == RoomType.END;
			}
		}
	}

	@Override
	public boolean execute() {
		if (RaidState.getPhase() == ChamberAction.REACHED_BOTTOM) {
			return false;
		} else {
			int[] itemIds = new int[]{20909};
			if (Inventory.getCount(true, itemIds) > 5) {
				if (plugin.getCurrentRoom().template == RoomType.FARMING) {
					itemIds = new int[]{5341};
					if (Inventory.contains(itemIds)) {
						itemIds = new int[]{5341};
						Inventory.dropAll(itemIds);
					}

					return false;
				} else if (!Reachable.isWalkable(this.secondLastRoom.headPoint)) {
					TileObject seedPatch = this.findNearestSeedPatch();
					if (seedPatch == null) {
						Movement.setDestination(this.lastRoom.tailPoint);
						return true;
					} else if (!this.localPlayer.isMoving() && !this.localPlayer.isAnimating()) {
						seedPatch.interact(decodedStrings[0]);
						return true;
					} else {
						return true;
					}
				} else {
					Movement.setDestination(this.secondLastRoom.origin.dx(15).dy(15));
					return true;
				}
			} else if (plugin.getCurrentRoom().template == RoomType.FARMING) {
				Movement.setDestination(plugin.getNextRoom().tailPoint);
				return true;
			} else {
				TileObject store = TileObjects.getNearest((object) -> {
					return object.getName().contains(decodedStrings[5]) && object.hasAction(new String[]{decodedStrings[6]});
				});
				if (store != null && Reachable.isInteractable(store)) {
					if (!this.localPlayer.isMoving() && !this.localPlayer.isAnimating()) {
						store.interact(decodedStrings[2]);
						return true;
					} else {
						return true;
					}
				} else {
					TileObject seedPatch = this.findNearestSeedPatch();
					if (seedPatch == null) {
						Movement.setDestination(this.lastRoom.tailPoint);
						return true;
					} else if (!this.localPlayer.isMoving() && !this.localPlayer.isAnimating()) {
						seedPatch.interact(decodedStrings[1]);
						return true;
					} else {
						return true;
					}
				}
			}
		}
	}

	private Room getSecondLastRoom() {
		List<Room> chamberTargetsList = plugin.getChamberTargets();
		return chamberTargetsList.get(chamberTargetsList.size() - 2);
	}

	private Room getLastRoom() {
		List<Room> chamberTargetsList = plugin.getChamberTargets();
		return chamberTargetsList.get(chamberTargetsList.size() - 1);
	}

	private TileObject findNearestSeedPatch() {
		return TileObjects.getNearest((object) -> {
			return object.getName().equals(decodedStrings[3]) && object.hasAction(new String[]{decodedStrings[4]}) && plugin.getCurrentRoom().containsLocatable(object);
		});
	}

	// Decodes the class's string table; indices come from intConstants.
	private static void initStrings() {
		decodedStrings = new String[squire.chambers.tasks.PrepGetSeedsTask.intConstants[10]];
		decodedStrings[squire.chambers.tasks.PrepGetSeedsTask.intConstants[0]] = decryptDes("", "");
		decodedStrings[squire.chambers.tasks.PrepGetSeedsTask.intConstants[1]] = decodeXor("", "");
		decodedStrings[squire.chambers.tasks.PrepGetSeedsTask.intConstants[6]] = decodeXor("", "");
		decodedStrings[squire.chambers.tasks.PrepGetSeedsTask.intConstants[7]] = decryptWithHashedKey("", "");
		decodedStrings[squire.chambers.tasks.PrepGetSeedsTask.intConstants[8]] = decodeXor("", "");
		decodedStrings[squire.chambers.tasks.PrepGetSeedsTask.intConstants[3]] = decodeXor("", "");
		decodedStrings[squire.chambers.tasks.PrepGetSeedsTask.intConstants[9]] = decryptDes("", "");
	}

	// Integer table used for string indices, cipher mode and key length.
	private static void initIntConstants() {
		intConstants = new int[12];
		intConstants[0] = 0;
		intConstants[1] = 1;
		intConstants[2] = 20909;
		intConstants[3] = 5;
		intConstants[4] = 5341;
		intConstants[5] = 15;
		intConstants[6] = 2;
		intConstants[7] = 3;
		intConstants[8] = 4;
		intConstants[9] = 6;
		intConstants[10] = 7;
		intConstants[11] = 8;
	}

	private static String[] decodedStrings;
	private static int[] intConstants;
	static {
		initIntConstants();
		initStrings();
	}

	// Decrypts a Base64 text with a key derived from the digest of the key string.
	private static String decryptWithHashedKey(String encoded, String keyText) {
		try {
			byte[] keyBytes = MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec key = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(squire.chambers.tasks.PrepGetSeedsTask.intConstants[6], key);
			byte[] decoded = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Decrypts a Base64 text with DES, using the first 8 digest bytes of the key string.
	private static String decryptDes(String encoded, String keyText) {
		try {
			byte[] key = MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8));
			key = Arrays.copyOf(key, squire.chambers.tasks.PrepGetSeedsTask.intConstants[11]);
			SecretKeySpec skeyspec = new SecretKeySpec(key, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(squire.chambers.tasks.PrepGetSeedsTask.intConstants[6], skeyspec);
			byte[] decoded = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Base64-decodes the text and XORs it with the repeating key.
	private static String decodeXor(String encoded, String keyText) {
		String decodedString = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = keyText.toCharArray();
		int keyIndex = 0;
		char[] chars = decodedString.toCharArray();
		int length = chars.length;

		for(int i = 0; i < length; ++i) {
			char ch = chars[i];
			char k = keyChars[keyIndex % keyChars.length];
			result.append((char)(ch ^ k));
			++keyIndex;
		}

		return String.valueOf(result);
	}
}
