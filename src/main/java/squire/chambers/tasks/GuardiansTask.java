package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Guardians", priority = 10000, blocking = true)
public class GuardiansTask extends ChamberTask {
	private static String[] strings;
	private int roomIndex = -1;
	private Room nextRoom;
	private Room currentRoom;
	int retryCount = 0;
	int lastInteractTick = 0;

	static {
		loadStrings();
	}

	/**
	 * Instantiates a new GuardiansTask.
	 *
	 * @param plugin the plugin
	 * @param config the config
	 * @param client the client
	 */
	@Inject
	protected GuardiansTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	/**
	 * Decodes the string table used by the lookups below.
	 */
	private static void loadStrings() {
		strings = new String[13];
		strings[0] = decryptDigestCipher("", "");
		strings[1] = decryptDes("", "");
		strings[2] = decryptDigestCipher("", "");
		strings[3] = decryptXor("", "");
		strings[4] = decryptDigestCipher("", "");
		strings[5] = decryptDigestCipher("", "");
		strings[6] = decryptDigestCipher("", "");
		strings[7] = decryptDes("", "");
		strings[8] = decryptDes("", "");
		strings[9] = decryptDigestCipher("", "");
		strings[10] = decryptXor("", "");
		strings[11] = decryptXor("", "");
		strings[12] = decryptDes("", "");
	}

	private static String decryptDigestCipher(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder()
			.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray()) {
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(decoded);
	}

	/**
	 * Determines whether this task can start executing.
	 *
	 * @return true if the task can start
	 */
	@Override
	public boolean canStart() {
		currentRoom = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();
		return currentRoom.template == RoomType.GUARDIANS;
	}

	/**
	 * Runs one step of the guardians room.
	 *
	 * @return the boolean
	 */
	@Override
	public boolean execute() {
		NPC guardian = NPCs.getNearest(npc -> npc.getName().contains(strings[11]) && npc.hasAction(strings[12]));
		if (guardian == null) {
			return handleObstacle();
		}

		if (Combat.getAttackStyle() != Combat.AttackStyle.THIRD
			&& getEquipmentSetup().isFullyEquipped()) {
			Combat.setAttackStyle(Combat.AttackStyle.THIRD);
			return true;
		}

		int currentTick = client.getTickCount();
		WorldPoint safeLocation = findSafeTile();
		if (localPlayer.distanceTo(safeLocation) > 1) {
			retryCount = 0;
		} else {
			retryCount += 1;
			if (retryCount == 2) {
				Movement.setDestination(localPlayer.getWorldLocation().createWorldArea(1)
					.toWorldPointList().stream()
					.filter(Reachable::isWalkable)
					.min(
						Comparator.comparingDouble((WorldPoint o) -> guardian.getWorldArea().distanceTo(o))
							.thenComparingDouble(o -> o.distanceTo2DHypotenuse(localPlayer.getWorldLocation()))
					).orElse(null));
				return true;

			}
			if (retryCount > 2) {
				if ((currentTick - lastInteractTick) > 4) {
					lastInteractTick = currentTick;
					guardian.interact(strings[0]);
					return true;
				}
			}
			return true;
		}

		WorldArea guardianWorldArea = guardian.getWorldArea();

		if (guardianWorldArea.isInMeleeDistance(localPlayer.getWorldLocation())) {
			Movement.setDestination(safeLocation);
			return true;
		} else if (localPlayer.getWorldLocation().equals(safeLocation)) {
			return true;
		}
		Movement.setDestination(safeLocation);
		return true;
	}

	private WorldPoint findSafeTile() {
		NPC guardian = NPCs.getNearest(npc -> npc.getName().contains(strings[7]) && npc.hasAction(strings[8]));
		List<WorldPoint> tiles = getGuardianArea().getMeleeTiles(client);
		return tiles.stream().filter(Reachable::isWalkable)
			.min(Comparator.comparingDouble((WorldPoint point) ->
				point.distanceToHypotenuse(guardian.getWorldLocation()))).orElse(null);
	}

	private boolean handleObstacle() {
		if (Reachable.isWalkable(currentRoom.headPoint)) {
			if ((Movement.getDestination() != null) && Movement.getDestination().equals(nextRoom.tailPoint)) {
				return false;
			}
			Movement.setDestination(nextRoom.tailPoint);
			return true;
		}
		TileObject crossing = findPillar();
		if (crossing == null) {
			Movement.setDestination(currentRoom.origin.dx(16).dy(16));
			return true;
		}
		if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
			crossing.interact(strings[2]);
			return true;
		}
		return false;
	}

	private TileObject findPillar() {
		return TileObjects.getNearest(x -> x.getName().equals(strings[3]) && x.hasAction(strings[4]) && currentRoom.containsLocatable(x));
	}

	/**
	 * Gets equipment setup.
	 *
	 * @return the equipment setup
	 */
	@Override
	public EquipmentSetup getEquipmentSetup() {
		return EquipmentLookup.toEquipmentSetup(EquipmentLookup.loadoutFor(RoomType.GUARDIANS));
	}

	/**
	 * Gets prayers.
	 *
	 * @return the prayers
	 */
	@Override
	public List<Prayer> getPrayers() {
		NPC mainGuardian = NPCs.getNearest(
			npc -> npc.getName().contains(strings[5]) && npc.hasAction(strings[6])
		);

		if (mainGuardian == null) {
			return null;
		}

		if (mainGuardian.getWorldLocation().distanceTo(localPlayer) > 5) {
			return null;
		}

		return Prayers.getOffensive();
	}

	private WorldArea getGuardianArea() {
		List<NPC> guardians = NPCs.getAll(guardian ->
			guardian.getName().contains(strings[9]) && guardian.hasAction(strings[10]));
		if (guardians.size() == 0) {
			return null;
		}
		if (guardians.size() == 2) {
			WorldPoint guardian1 = guardians.get(0).getWorldLocation();
			WorldPoint guardian2 = guardians.get(1).getWorldLocation();
			System.out.println(strings[1]);
			if (guardian1.getWorldX() >= guardian2.getWorldX() && guardian1.getWorldY() >= guardian2.getWorldY()) {
				return new WorldArea(guardian2.dx(-2).dy(-2), guardian1.dx(3).dy(3));
			}
			else {
				return new WorldArea(guardian1.dx(-2).dy(-2), guardian2.dx(3).dy(3));
			}
		}
		else {
			var guardian = guardians.get(0);
			return new WorldArea(guardian.getWorldLocation().dx(-2).dy(-2),6,6);
		}
	}
}
