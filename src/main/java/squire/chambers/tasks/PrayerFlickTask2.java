package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Prayer Flicking", priority = 21000, blocking = true)
public class PrayerFlickTask2 extends SquireChambersTask {

	private static int[] flickConstants;

	static {
		initIntConstants();
	}

	private static void initIntConstants() {
		flickConstants = new int[6];
		flickConstants[0] = 1;
		flickConstants[1] = (0xa8 ^ 0xa2 ^ (0x75 ^ 0x5d)) & (0x67 ^ 0x6d ^ (0x30 ^ 0x18) ^ -1);
		flickConstants[2] = -(~0x594 & 0x2595) & (~0x5858 & 0x7dff);
		flickConstants[3] = -(~0x492c & 0x7b3d) & (~0x4880 & 0x7fde);
		flickConstants[4] = 2;
		flickConstants[5] = 67 + 110 - 35 + 16 ^ 108 + 8 - 78 + 110;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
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
	protected PrayerFlickTask2(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean executeTask() {

		if (!isExitReady()) {
			if (Prayers.anyActive()) {
				Prayers.disableAll();
				return flickConstants[0] != 0;
			}
			return flickConstants[1] != 0;
		}

		if (chamberState.isTimerActive()) {
			return flickConstants[1] != 0;
		}

		List<WorldPoint> deathPools = new ArrayList<>();

		// Collect the tiles around the tracked graphics objects
		for (GraphicsObject graphicsObject : client.getGraphicsObjects()) {

			if (graphicsObject.getId() == flickConstants[2] || graphicsObject.getId() == flickConstants[3]) {

				deathPools.addAll(WorldPoint.fromLocal(client, graphicsObject.getLocation())
						.createWorldArea(flickConstants[0])
						.toWorldPointList());
			}
		}

		if (deathPools.isEmpty()) {

			if (chamberState.getAttackType() == AttackType.UNKNOWN) {

				if (localPlayer.getWorldLocation().equals(getTargetTile())) {
					return flickConstants[1] != 0;
				}

				Movement.setDestination(getTargetTile());
				return flickConstants[0] != 0;
			}

			return flickConstants[1] != 0;
		}

		if (!deathPools.contains(localPlayer.getWorldLocation()) && !chamberState.getHazardPoints().contains(localPlayer.getWorldLocation())) {
			return flickConstants[1] != 0;
		}

		List<WorldPoint> points = localPlayer.getWorldLocation().createWorldArea(flickConstants[4]).toWorldPointList();

		WorldPoint targetTile = getTargetTile();

		Movement.setDestination(points.stream()
				.filter(point -> Reachable.isWalkable(point)
						&& !deathPools.contains(point)
						&& !chamberState.getHazardPoints().contains(point))
				.min(Comparator.comparingInt(value -> ((WorldPoint) value).distanceTo(localPlayer))
						.thenComparingDouble(value -> ((WorldPoint) value).distanceTo2DHypotenuse(targetTile)))
				.orElse(null));

		return flickConstants[0] != 0;
	}

	private WorldPoint getTargetTile() {
		switch (chamberState.getRoomSide()) {
			case 0:
				return getOffsetPoint();
			case 1:
				return getNorthPoint();
			default:
				return findNearestObject().getWorldLocation().dy(flickConstants[5]);
		}
	}

}
