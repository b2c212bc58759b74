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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.CollisionData;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Prayer;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
	name = "Mystics",
	priority = 10000,
	blocking = true,
	register = true
)
public class MysticsTask extends ChamberTask {

	static {
		initNumbers();
		initStrings();
	}


	private static String[] strings;
	private Set<Integer> trackedIds = new HashSet<>();
	private List<NpcEntry> mysticNpcs = new ArrayList<>();
	private int roomIndex = numbers[0];
	private Room currentRoom;
	private boolean waitingForMystic = numbers[1] != 0;
	private static int[] numbers;
	private Room nextRoom;


	@Subscribe(priority = 1.0f)
	private void onAnimationChanged(AnimationChanged event) {
		Actor actor = event.getActor();
		if (!actor.getName().contains(strings[numbers[14]])) return;

		int npcIndex = ((NPC) actor).getIndex();

		for (NpcEntry entry : mysticNpcs) {
			if (((entry.getNpc().getIndex()) == (npcIndex))) {
				if (((actor.getAnimation()) == (numbers[15]))) {
					// Ignore if the player is attacking the NPC
					Player me = Players.getLocal();
					if (me != null) {
						Actor interacting = me.getInteracting();
						if (!((interacting != null) == (null != null)) && interacting.equals(actor)) {
							return;
						}
					}

					// On this animation the mystic is marked inactive
					entry.setActive(numbers[1] != 0);
				}

				if (((actor.getAnimation()) == (numbers[16]))) {
					// On this animation the mystic is marked active
					entry.setActive(numbers[2] != 0);
				}

				System.out.println(strings[numbers[17]]);
			}
		}
	}

	private boolean walkToTarget() {
		if (Reachable.isWalkable(currentRoom.headPoint)) {
			if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.tailPoint)) {
				return numbers[1] != 0;
			}

			Movement.setDestination(nextRoom.tailPoint);
			return numbers[2] != 0;
		}

		final TileObject nearest = this.findNearestMysticObject();
		if (((nearest) == null)) {
			Movement.setDestination(currentRoom.origin.dx(numbers[7]).dy(numbers[7]));
			return numbers[2] != 0;
		}

		if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
			nearest.interact(strings[numbers[8]]);
			return numbers[2] != 0;
		}

		return numbers[1] != 0;
	}

	public boolean canReachAnyPoint(Client client, WorldArea area, WorldArea target) {
		for (WorldPoint tile : area.toWorldPointList()) {
			if ((canReachArea(client, tile.toWorldArea(), target) == (null == null))) {
				return numbers[2] != 0;
			}
		}

		return numbers[1] != 0;
	}

	private static void initNumbers() {
		numbers = new int[24];
		numbers[0] = -1;
		numbers[1] = 0;
		numbers[2] = 1;
		numbers[3] = 2;
		numbers[4] = 3;
		numbers[5] = 4;
		numbers[6] = 10;
		numbers[7] = 16;
		numbers[8] = 5;
		numbers[9] = 0x240100;
		numbers[10] = 8;
		numbers[11] = 128;
		numbers[12] = 32;
		numbers[13] = 0x8000;
		numbers[14] = 6;
		numbers[15] = 5528;
		numbers[16] = 5487;
		numbers[17] = 7;
		numbers[18] = 9;
		numbers[19] = 11;
		numbers[20] = 12;
		numbers[21] = 13;
		numbers[22] = 14;
		numbers[23] = 15;
	}

	@Override
	public boolean execute() {
		// Keep up with the Mystic NPCs
		refreshMysticNpcs();

		if (this.mysticNpcs.isEmpty()) {
			return walkToTarget();
		}

		if (this.waitingForMystic) {
			System.out.println(strings[numbers[1]]);

			NPC nearestNpc = NPCs.getNearest(npc -> npc.getName().contains(strings[numbers[22]]));
			if (((nearestNpc) == null)) return numbers[1] != 0;

			// Avoid clicking again while the player is already interacting
			if (localPlayer.getInteracting() != null && ((localPlayer.getInteracting().getName().contains(strings[numbers[2]])) == (null == null))) {
				return numbers[2] != 0;
			}

			nearestNpc.interact(strings[numbers[3]]);
			return numbers[2] != 0;
		}

		// Nearest mystic that is not active yet
		NpcEntry nearest = this.mysticNpcs.stream()
			.filter(candidate -> {
				return (candidate.getNpc() != null) && !candidate.isActive();
			})
			.min(Comparator.comparingInt(entry -> localPlayer.getWorldLocation().distanceToPath(client, entry.getNpc().getWorldLocation())))
			.orElse(null);

		if (((nearest) == null)) {
			System.out.println(strings[numbers[4]]);

			WorldPoint safespot = AttackPoint.MYSTICS_SAFESPOT.toWorldPoint(this.currentRoom);
			if (localPlayer.getWorldLocation().equals(safespot)) {
				// If another mystic is moving, then stop
				for (int i = numbers[1]; (i < this.mysticNpcs.size()); i++) {
					NpcEntry mystic = this.mysticNpcs.get(i);
					if (!((mystic.getNpc()) == null) && mystic.getNpc().isMoving()) {
						return numbers[2] != 0;
					}
				}

				if (((this.mysticNpcs.size()) == (NPCs.getAll(n -> {
					return n.getName().contains(strings[numbers[21]]) && currentRoom.containsLocatable(n);
				}).size()))) {
					this.waitingForMystic = numbers[2] != 0;
					return numbers[2] != 0;
				}

				return numbers[2] != 0;
			}

			Movement.setDestination(safespot);
			return numbers[2] != 0;
		}

		// Move to the closest walkable tile near the mystic that keeps a clear line to it
		final WorldPoint point = nearest.getNpc().getWorldLocation()
			.createWorldArea(numbers[4])
			.toWorldPointList()
			.stream()
			.filter(tile -> {
				return Reachable.isWalkable(tile) && (greaterThanOrEqual(nearest.getNpc().getWorldArea().distanceTo(tile), numbers[3])) && canReachAnyPoint(client, nearest.getNpc().getWorldArea(), tile.toWorldArea());
			})
			.min(Comparator.comparingInt(tile -> tile.distanceTo(localPlayer)))
			.orElse(null);
		if (((point) == null)) {
			System.out.println(strings[numbers[5]]);
			return numbers[2] != 0;
		}

		Movement.setDestination(point);
		return numbers[2] != 0;
	}

	public boolean canReachArea(Client client, WorldArea start, WorldArea end) {
		// If the areas are on different planes, return false
		final int plane = start.getPlane();
		final int startX = start.getX();
		final int startY = start.getY();
		final int width = start.getWidth();
		final int height = start.getHeight();
		if ((plane != end.getPlane())) {
			return numbers[1] != 0;
		}

		// Convert the world points of each area to local points
		final LocalPoint startLocal = LocalPoint.fromWorld(client, startX, startY);
		final LocalPoint endLocal = LocalPoint.fromWorld(client, end.getX(), end.getY());
		if (!((startLocal != null) == (null == null)) || endLocal == null) {
			return numbers[1] != 0; // Bad - no local point
		}

		// Extract the scene coordinates from the local points
		final int startSceneX = startLocal.getSceneX();
		final int startSceneY = startLocal.getSceneY();
		final int endSceneX = endLocal.getSceneX();
		final int endSceneY = endLocal.getSceneY();
		final int startTileX = (endSceneX <= startSceneX) ? startSceneX : ((greaterThanOrEqual(endSceneX, ((startSceneX + width) - numbers[2])))) ? ((startSceneX + width) - numbers[2]) : endSceneX;
		final int startTileY = (endSceneY <= startSceneY) ? startSceneY : ((greaterThanOrEqual(endSceneY, ((startSceneY + height) - numbers[2])))) ? ((startSceneY + height) - numbers[2]) : endSceneY;
		final int endTileX = (startSceneX <= endSceneX) ? endSceneX : ((greaterThanOrEqual(startSceneX, ((endSceneX + end.getWidth()) - numbers[2])))) ? ((endSceneX + end.getWidth()) - numbers[2]) : startSceneX;
		final int endTileY = (startSceneY <= endSceneY) ? endSceneY : ((greaterThanOrEqual(startSceneY, ((endSceneY + end.getHeight()) - numbers[2])))) ? ((endSceneY + end.getHeight()) - numbers[2]) : startSceneY;

		// Get the tile grid and tiles for each area
		Tile[][][] grid = client.getScene().getTiles();
		Tile startTile = grid[plane][startTileX][startTileY];
		Tile endTile = grid[end.getPlane()][endTileX][endTileY];

		// Check line of sight using the start and end tiles
		if ((startTile != null) != (null != null) && endTile != null) {
			return hasLineOfSight(client, startTile, endTile);
		} else {
			return numbers[1] != 0;
		}
	}

	private static String decryptDesBlankAlgorithm(String data, String secret) {
		try {
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), numbers[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(numbers[3], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Inject
	protected MysticsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	private static String decryptDes4(String data, String secret) {
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(numbers[3], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean hasLineOfSight(Client client, Tile tile1, Tile tile2) {
		if (!((tile1.getPlane()) == (tile2.getPlane()))) {
			return numbers[1] != 0;
		}

		final CollisionData[] cData = client.getCollisionMaps();
		if (((cData) == null)) {
			return numbers[1] != 0;
		}

		final int plane = tile1.getPlane();
		final CollisionData collisionDatum = cData[plane];
		final int[][] collisionFlags = collisionDatum.getFlags();
		final Point p1 = tile1.getSceneLocation();
		final Point p2 = tile2.getSceneLocation();
		if (((p1.getX()) == (p2.getX())) && (p1.getY() == p2.getY())) {
			return numbers[2] != 0;
		}

		final int diffX = p2.getX() - p1.getX();
		final int diffY = p2.getY() - p1.getY();
		final int absX = Math.abs(diffX);
		final int absY = Math.abs(diffY);
		int xBaseFlags = numbers[9];
		int yBaseFlags = numbers[9];
		// Collision flags that block a step along x and along y
		int xFlags;
		if (lessThan(diffX, numbers[1])) {
			xFlags = xBaseFlags | numbers[10];
		} else {
			xFlags = xBaseFlags | numbers[11];
		}

		int yFlags;
		if (((diffY) < (numbers[1]))) {
			yFlags = yBaseFlags | numbers[3];
		} else {
			yFlags = yBaseFlags | numbers[12];
		}

		// Walk along the major axis, tracking the minor axis in 16.16 fixed point
		if (greaterThan(absX, absY)) {
			int x = p1.getX();
			int py = p1.getY() << numbers[7];
			final int slope = (diffY << numbers[7]) / absX;
			int yFixed = py + numbers[13];
			if ((diffY < numbers[1])) {
				yFixed--;
			}

			final int xstep = ((diffX) < numbers[1]) ? numbers[0] : numbers[2];

			while ((x != p2.getX())) {
				x += xstep;
				final int y0 = (yFixed >>> numbers[7]);
				if ((collisionFlags[x][y0] & xFlags) != numbers[1]) {
					return numbers[1] != 0;
				}

				yFixed += slope;
				final int y1 = (yFixed >>> numbers[7]);
				if ((y1 != y0) && ((collisionFlags[x][y1] & yFlags) != numbers[1])) {
					return numbers[1] != 0;
				}
			}
		} else {
			int y = p1.getY();
			int sx = p1.getX() << numbers[7];
			final int slope = (diffX << numbers[7]) / absY;
			int xFixed = sx + numbers[13];
			if (diffX < numbers[1]) {
				xFixed--;
			}

			final int ystep = ((diffY) < (numbers[1])) ? numbers[0] : numbers[2];

			while ((y != p2.getY())) {
				y += ystep;
				final int x0 = (xFixed >>> numbers[7]);
				if ((collisionFlags[x0][y] & yFlags) != numbers[1]) {
					return numbers[1] != 0;
				}

				xFixed += slope;
				final int x1 = (xFixed >>> numbers[7]);
				if ((x1 != x0) && ((collisionFlags[x1][y] & xFlags) != numbers[1])) {
					return numbers[1] != 0;
				}
			}
		}

		return numbers[2] != 0;
	}

	@Override
	public boolean canStart() {
		currentRoom = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();

		if (currentRoom.template == RoomType.MYSTICS) {
			return numbers[2] != 0;
		}

		mysticNpcs.clear();
		waitingForMystic = numbers[1] != 0;
		return numbers[1] != 0;
	}

	private static boolean greaterThanOrEqual(int a, int b) {
		return a >= b;
	}

	private static void initStrings() {
		strings = new String[numbers[23]];
		strings[numbers[1]] = decryptDes4("", "");
		strings[numbers[2]] = decodeXorString("", "");
		strings[numbers[3]] = decryptDesBlankAlgorithm("", "");
		strings[numbers[4]] = decryptDes4("", "");
		strings[numbers[5]] = decryptDes4("", "");
		strings[numbers[8]] = decryptDes4("", "");
		strings[numbers[14]] = decryptDesBlankAlgorithm("", "");
		strings[numbers[17]] = decryptDes4("", "");
		strings[numbers[10]] = decryptDes4("", "");
		strings[numbers[18]] = decryptDes4("", "");
		strings[numbers[6]] = decodeXorString("", "");
		strings[numbers[19]] = decryptDesBlankAlgorithm("", "");
		strings[numbers[20]] = decodeXorString("", "");
		strings[numbers[21]] = decryptDes4("", "");
		strings[numbers[22]] = decryptDes4("", "");
	}

	@Override
	public List<Prayer> getPrayers() {
		if (((NPCs.getNearest(n -> {
			return n.getName().contains(strings[numbers[6]]) && n.hasAction(strings[numbers[19]]);
		}) != null))) {
			List<Prayer> prayers = new ArrayList<>();
			List<Prayer> offensivePrayers = Prayers.getOffensive();
			prayers.add(Prayer.PROTECT_FROM_MAGIC);
			prayers.addAll(offensivePrayers);
			return prayers;
		}

		return null;
	}

	private TileObject findNearestMysticObject() {
		return TileObjects.getNearest(to -> {
			return to.getName().equals(strings[numbers[10]]) && to.hasAction(strings[numbers[18]]) && currentRoom.containsLocatable(to);
		});
	}

	private static boolean greaterThan(int a, int b) {
		return a > b;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	private static String decodeXorString(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int space = numbers[1];
		final char[] charArray = input.toCharArray();
		final int length = charArray.length;
		int i = numbers[1];
		while (((i) < (length))) {
			sb.append((char) (charArray[i] ^ keyChars[space % keyChars.length]));
			space++;
			i++;
		}

		return String.valueOf(sb);
	}

	private static boolean lessThan(int a, int b) {
		return a < b;
	}

	private void refreshMysticNpcs() {
		List<NPC> npcs = NPCs.getAll(npc -> npc.getName().contains(strings[numbers[20]]));
		if (npcs.isEmpty()) {
			walkToTarget();
			return;
		}

		for (int i = numbers[1]; ((i) < (npcs.size())); i++) {
			NPC npc = npcs.get(i);
			if (((npc) == null)) {
				continue;
			}

			final NpcEntry entry = new NpcEntry(npc);
			if (mysticNpcs.contains(entry)) {
				continue;
			}

			mysticNpcs.add(entry);
			System.out.println("" + npc.getIndex());
		}

		mysticNpcs.removeIf(entry -> {
			return entry.getNpc() == null;
		});

		for (NpcEntry mysticNpc : mysticNpcs) {
			// Already active
			if (mysticNpc.isActive()) {
				continue;
			}

			// A moving NPC within 10 tiles that is interacting
			// with the player is active
			final Actor npcInteracting = mysticNpc.getNpc().getInteracting();
			if (((mysticNpc.getNpc().getWorldArea().distanceTo(localPlayer)) <= (numbers[6])) && npcInteracting != null && npcInteracting.equals(localPlayer) && mysticNpc.getNpc().isMoving()) {
				mysticNpc.setActive(numbers[2] != 0);
			}
		}
	}
}
