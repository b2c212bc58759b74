// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

/**
 * The one world of the stand-in: everything the client sees, as plain public state that a run or a test sets,
 * and the log of every action taken on it. Static.getClient() and the injected Client are this object.
 */
public class Client
{
	public final List<String> actionLog = new ArrayList<>();

	public Player localPlayer;
	public final List<Player> players = new ArrayList<>();
	public final List<NPC> npcs = new ArrayList<>();
	public final List<TileObject> objects = new ArrayList<>();
	public final List<TileItem> groundItems = new ArrayList<>();
	public final List<Projectile> projectiles = new ArrayList<>();
	public final List<GraphicsObject> graphicsObjects = new ArrayList<>();

	public final List<Item> inventory = new ArrayList<>();
	public final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
	public final List<Item> bank = new ArrayList<>();
	public boolean bankOpen;
	public boolean bankPinOpen;

	public final Map<Integer, Integer> varbits = new HashMap<>();
	public final Map<Integer, Integer> varps = new HashMap<>();
	public final Map<Integer, Widget> widgets = new HashMap<>();
	public final Map<Integer, EnumComposition> enums = new HashMap<>();

	public final List<String> dialogOptions = new ArrayList<>();
	public boolean dialogContinue;
	public String dialogName = "";
	public final List<String> productionOptions = new ArrayList<>();
	public String openTab = "INVENTORY";

	public final List<World> worlds = new ArrayList<>();
	public World currentWorld;
	public boolean hopperOpen;
	public GameState gameState = GameState.LOGGED_IN;

	public final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
	public final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
	public final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
	public final List<Prayer> offensivePrayers = new ArrayList<>();
	public int prayerPoints;
	public int runEnergy;
	public boolean runEnabled;
	public boolean staminaBoosted;
	public int specEnergy;
	public boolean specEnabled;
	public int attackStyle;
	public int health = 99;
	public int maxHealth = 99;
	public WorldPoint destination;

	public int tickCount;
	public boolean instanced;
	public int baseX;
	public int baseY;
	public final Scene scene = new Scene();
	public int[][][] instanceTemplateChunks = new int[4][13][13];
	public final Set<WorldPoint> blocked = new HashSet<>();

	public void log(String line)
	{
		actionLog.add(line);
	}

	/** The words of an action, as the log shows them. */
	public static String words(String... action)
	{
		return action == null ? "null" : java.util.Arrays.stream(action).map(String::valueOf).collect(Collectors.joining(" "));
	}

	public Player getLocalPlayer() { return localPlayer; }
	public List<Player> getPlayers() { return players; }
	public List<GraphicsObject> getGraphicsObjects() { return graphicsObjects; }
	public int getTickCount() { return tickCount; }
	public boolean isInInstancedRegion() { return instanced; }
	public int getBaseX() { return baseX; }
	public int getBaseY() { return baseY; }
	/**
	 * Taken from the local player, and 0 without one; the game client reads its own plane instead.
	 */
	public int getPlane() { return localPlayer == null ? 0 : localPlayer.getPlane(); }
	public Scene getScene() { return scene; }
	public int[][][] getInstanceTemplateChunks() { return instanceTemplateChunks; }
	public Widget getWidget(int packedId) { return widgets.get(packedId); }
	public int getVarbitValue(int varbit) { return varbits.getOrDefault(varbit, 0); }
	public int getVarpValue(int varp) { return varps.getOrDefault(varp, 0); }
	public EnumComposition getEnum(int id) { return enums.getOrDefault(id, new EnumComposition()); }
	public GameState getGameState() { return gameState; }

	/**
	 * Does nothing in this stub; the game client removes its hint arrow.
	 */
	public void clearHintArrow()
	{
	}

	/**
	 * The host's movement flags for each tile of the scene, plane by plane, from {@link #blocked}: 0 is free, and a
	 * blocked tile carries the full-block flags (0x100 object, 0x40000 floor decoration, 0x200000 floor).
	 */
	public CollisionData[] getCollisionMaps()
	{
		// Rebuilt from blocked on every call; only whole tiles block here, never the wall-side
		// flags the game client also sets.
		CollisionData[] maps = new CollisionData[4];
		for (int z = 0; z < 4; z++)
		{
			int[][] flags = new int[Scene.SIZE][Scene.SIZE];
			for (WorldPoint p : blocked)
			{
				int x = p.getX() - baseX;
				int y = p.getY() - baseY;
				if (p.getPlane() == z && x >= 0 && y >= 0 && x < Scene.SIZE && y < Scene.SIZE)
				{
					flags[x][y] = 0x100 | 0x40000 | 0x200000;
				}
			}
			maps[z] = new CollisionData(flags);
		}
		return maps;
	}
}
