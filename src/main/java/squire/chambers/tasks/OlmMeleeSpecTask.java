package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.api.combat.CombatOptions;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Olm Melee Spec", priority = 20001, blocking = true)
public class OlmMeleeSpecTask extends SquireChambersTask {

	private static String[] decodedStrings;
	private static int[] constants;

	static {
		initIntConstants();
		initStrings();
	}

	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[0];

		for (char c : encoded.toCharArray()) {
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}

	private static void initStrings() {
		decodedStrings = new String[constants[6]];
		decodedStrings[constants[0]] = xorDecode("", "");
		decodedStrings[constants[4]] = xorDecode("", "");
	}

	private static void initIntConstants() {
		constants = new int[8];
		constants[0] = (156 + 177 - 264 + 118 ^ 2 + 99 - 40 + 75) & (44 + 115 - 123 + 111 ^ 141 + 138 - 139 + 20 ^ -1);
		constants[1] = -(~0x2474 & 0x6677) & (~0x808 & 0x4BFE);
		constants[2] = -1;
		constants[3] = ~0x7021 & 0x73AB;
		constants[4] = 1;
		constants[5] = 0x2f ^ 0x2b;
		constants[6] = 2;
		constants[7] = 3;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return plugin.getSpecSetup();
	}

	@Override
	public List<Prayer> getRequiredPrayers() {
		List<Prayer> requiredPrayers = new ArrayList<>();
		Prayer headPrayer = chamberState.getActivePrayer();
		if (headPrayer == null) {
			headPrayer = Prayer.PROTECT_FROM_MAGIC;
		}
		List<Prayer> offensive = Prayers.getOffensive();
		requiredPrayers.add(headPrayer);
		requiredPrayers.addAll(offensive);
		return requiredPrayers;
	}


	@Inject
	protected OlmMeleeSpecTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean executeTask() {

		if (!shouldAttackNpc()) {
			return false;
		}

		if (chamberState.getPrimaryBit() < constants[1] && chamberState.getPrimaryBit() != constants[2]) {
			return false;
		}

		if (EquipmentLookup.specialWeaponLoadout() == null) {
			return false;
		}
		EquipmentSetup equipSetup = plugin.getSpecSetup();
		int weaponId = equipSetup.get(EquipmentInventorySlot.WEAPON);

		// Abort when the setup's weapon is listed in this client enum
		if (Arrays.stream(Static.getClient().getEnum(constants[3]).getKeys()).anyMatch(key -> key == weaponId)) {
			Log.warn(decodedStrings[constants[0]]);
			return constants[0] != 0;
		}

		if (!isExitReady()) {
			return false;
		}

		if (!canUseSpecialAttack()) {
			return false;
		}

		if (!equipSetup.isEquipped()) {
			equipSetup.swap();
		}

		if (!CombatOptions.isSpecialAttackActivated()) {
			Combat.toggleSpec();
		}

		if (!getActiveArea().contains(localPlayer)) {
			Movement.setDestination(getDiagonalPoint());
			return constants[4] != 0;
		}

		interactWithAltNpc();
		return constants[4] != 0;
	}

	private boolean moveToTarget() {
		List<WorldPoint> points = new ArrayList<>();
		int currentRoomState = chamberState.getStage();
		if (currentRoomState == constants[5]) {
			points = getCurrentRoomPoints();
		}

		if (currentRoomState == constants[6]) {
			Movement.setDestination(getSpawnPoint());
			return constants[4] != 0;
		}

		if (currentRoomState == constants[4]) {
			if (chamberState.getStepCount() == constants[7]) {
				Movement.setDestination(getAdjustedPoint());
				return constants[4] != 0;
			}
			Movement.setDestination(getSpawnPoint());
			return constants[4] != 0;
		}

		if (currentRoomState == constants[7]) {
			points = getTargetArea().toWorldPointList();
		}

		String statusText = getStatusText(constants[4] != 0);

		if (isPlayerInZone() && statusText.equals(decodedStrings[constants[4]])) {
			return interactWithAltNpc();
		}

		if (points.size() == 0) {
			points = getCurrentRoomPoints();
		}

		if (!points.contains(localPlayer.getWorldLocation())) {
			Movement.setDestination(points.stream()
					.filter(Reachable::isWalkable)
					.min(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
					.orElse(null));
			return constants[4] != 0;
		}

		return constants[4] != 0;
	}


}
