package gg.squire.cox;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Provides;

import gg.squire.client.plugins.fw.TaskManager;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.Value;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import net.unethicalite.api.items.Inventory;

import squire.chambers.tasks.*;

/**
 * Plays the Chambers raid on its own. It hands the host its tasks and trackers, reads the raid's layout and keeps
 * the state the tasks share: the rooms of the route and the one the player is in, the Olm gear setups, the puzzle
 * counters, and the raid timer.
 */
public class SquireChambersPlugin extends Plugin
{
	/** Every task of the plug-in; the host runs them by priority each tick. */
	private static final Class<?>[] TASKS = {
		AutoRoomsTask.class, ChambersTestTask.class, ConfigurePartyTask.class, CrabsTask.class,
		DodgeFallingCrystalsTask.class, DrinkOverloadTask.class, DrinkStaminaTask.class, DropSpareItemsTask.class,
		EatFoodTask.class, EmptyPrivateStorageTask.class, EnableRunTask.class, EnterOlmRoomTask.class,
		FarmingTopFloorTask.class, FinishingFloorTask.class, GuardiansTask.class, IceDemonTask.class,
		LootChestTask.class, ManageOverloads.class, MuttadilesTask.class, MysticsTask.class, OlmHeadTask.class,
		OlmMageHandTask.class, OlmMeleeHand.class, OlmMeleeSpecTask.class, OlmPortals.class, PickSeeds.class,
		PickupDroppedBrew.class, PickupEnhance.class, PrayerFlickTask.class, PrayerFlickTask2.class,
		PrepDroppingToolsTask.class, PrepGetSeedsTask.class, PrepGetVials.class, PrepGettingTools.class,
		PrepMakePots.class, PrepWithdrawOlmGearTask.class, ScavengersPrepTask.class, ScavengersTopFloorTask.class,
		ScoutRaidTask.class, SetupRaidTask.class, ShamanTask.class, StartRoomTask.class, TektonTask.class,
		ThievingTask.class, TightropeTask.class, VasaTask.class, VespulaTask.class, WithdrawItemsTask.class,
		WorldHopTask.class,
	};

	/** The trackers the tasks read, on the event bus. */
	private static final Class<?>[] TRACKERS = {
		ChambersTracker.class, ChamberTracker.class, HitsplatTracker.class, VarbitTimer.class,
	};

	private static final int KINDLING = 20799;
	private static final int GRUBS = 20885;

	@Inject
	private Client client;
	@Inject
	private EventBus eventBus;
	@Inject
	@Getter
	private TaskManager manager;
	@Inject
	private OverlayManager overlayManager;
	@Inject
	private InfoBoxManager infoBoxManager;
	@Inject
	private SquireChambersConfig config;
	@Inject
	private RaidInfoOverlay overlay;
	@Inject
	private Provider<ChambersTracker> chambersTracker;
	@Inject
	private Provider<RouteIndex> routeIndex;
	@Inject
	@Getter
	private ChamberTracker tracker;
	@Inject
	@Getter
	private VarbitTimer varbitTimer;

	/** The bot's run, active from start-up to shut-down. */
	@Getter
	private final Session session = new Session();
	@Getter
	private Instant started;
	private ChambersTimerInfoBox timer;
	/** The timer box runs from the leader's start of this raid, seen by the plug-in. */
	private boolean timing;
	private ChamberAction phase;

	/** The raid as read from the instance, once the layout reader has found its route. */
	@Getter
	private RoomGrid roomGrid;
	/** The instance the raid was last read from, by its template chunks. */
	private Integer scoutedChunks;
	/** The rooms still ahead on the route, the one the player is in first. */
	@Getter
	private final List<Room> rooms = new ArrayList<>();
	/** The raid's rooms in route order, as scouted. */
	@Getter
	private final List<Room> chamberTargets = new ArrayList<>();
	@Getter
	private Room currentRoom;
	@Getter
	private Room nextRoom;
	@Getter
	private int roomIndex = -1;
	@Getter
	private final RoomTracker roomTracker = new RoomTracker();

	/** The Olm gear, as SetupRaidTask works it out before the raid. */
	@Getter
	@Setter
	private EquipmentSetup mageHandSetup;
	@Getter
	@Setter
	private EquipmentSetup meleeSetup;
	@Getter
	@Setter
	private EquipmentSetup rangedSetup;
	@Getter
	@Setter
	private EquipmentSetup specSetup;

	/** Kindling put on the ice demon's braziers, and grubs put in the thieving trough, this raid. */
	@Getter
	private int iceDemonProgress;
	@Getter
	private int thievingProgress;
	private int kindlingHeld;
	private int grubsHeld;
	/** The tick of the player's last attack. */
	@Getter
	private int lastAttackTick;
	@Setter
	private boolean looted;

	@Provides
	SquireChambersConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireChambersConfig.class);
	}

	@Override
	protected void startUp()
	{
		started = Instant.now();
		session.active = true;
		timer = new ChambersTimerInfoBox(this, null, config);
		overlayManager.add(overlay);
		infoBoxManager.addInfoBox(timer);
		eventBus.register(this);
		manager.submit(TASKS);
		manager.submit(TRACKERS);
	}

	@Override
	protected void shutDown()
	{
		session.active = false;
		manager.clear();
		eventBus.unregister(this);
		overlayManager.remove(overlay);
		infoBoxManager.removeInfoBox(timer);
	}

	public boolean isActive()
	{
		return session.isActive();
	}

	public boolean isInChambers()
	{
		return RaidState.isInRaid();
	}

	public boolean isPaintDisabled()
	{
		return config.disablePaint();
	}

	public ChambersTracker getChambersTracker()
	{
		return chambersTracker.get();
	}

	/** All four Olm setups are worked out. */
	public boolean isReady()
	{
		return mageHandSetup != null && meleeSetup != null && rangedSetup != null && specSetup != null;
	}

	public void selectRoom(Room room)
	{
		currentRoom = room;
		roomIndex = rooms.indexOf(room);
	}

	public void queueRoom(Room room)
	{
		nextRoom = room;
	}

	public void removeRoomAt(int index)
	{
		rooms.remove(index);
	}

	/** Frees an inventory slot: drops the last item. */
	public void makeInventorySpace()
	{
		List<Item> items = Inventory.getAll();
		if (!items.isEmpty())
		{
			items.get(items.size() - 1).drop();
		}
	}

	public void delay(int millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** The overlay's debug line: the room the player is in and the next. */
	public DisplayState getDisplayState()
	{
		return new DisplayState(currentRoom == null ? null : currentRoom.getTemplate(), nextRoom == null ? null : nextRoom.getTemplate());
	}

	public ChamberAction getPrimaryStatus()
	{
		return phase;
	}

	public boolean getSecondaryStatus()
	{
		return looted;
	}

	@Subscribe
	public void onAnimationChanged(AnimationChanged event)
	{
		if (event.getActor() == client.getLocalPlayer() && event.getActor().getAnimation() != -1)
		{
			lastAttackTick = client.getTickCount();
		}
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		if (!isInChambers())
		{
			return;
		}
		ChamberAction now = RaidState.getPhase();
		if (now != phase)
		{
			raidMoved(now);
		}
		if (timing)
		{
			timer.updateCurrentTime();
		}
		countPuzzleProgress();
		int chunks = Arrays.deepHashCode(client.getInstanceTemplateChunks());
		if (scoutedChunks == null || chunks != scoutedChunks)
		{
			scoutedChunks = chunks;
			scout();
		}
	}

	/**
	 * Arms the loadout's withdrawal and clears the Olm setups in a new raid (they were the raid's), starts the raid
	 * timer when the leader starts, takes a split at each floor, and at the raid's end times the last lap and stops it.
	 */
	private void raidMoved(ChamberAction now)
	{
		if (now == ChamberAction.WAITING_FOR_LEADER_TO_START)
		{
			ChambersTask.setActive(true);
			mageHandSetup = meleeSetup = rangedSetup = specSetup = null;
		}
		else if (phase == ChamberAction.WAITING_FOR_LEADER_TO_START && now != ChamberAction.GET_OUT)
		{
			infoBoxManager.removeInfoBox(timer);
			timer = new ChambersTimerInfoBox(this, Instant.now(), config);
			infoBoxManager.addInfoBox(timer);
			timing = true;
			iceDemonProgress = 0;
			thievingProgress = 0;
			looted = false;
		}
		else if (timing && now == ChamberAction.GET_OUT)
		{
			timer.updateCurrentTime();
			timer.setActive(true);
			timing = false;
		}
		else if (timing && now != ChamberAction.WAITING_FOR_LEADER_TO_START)
		{
			timer.recordSplit();
		}
		phase = now;
	}

	/** Kindling and grubs that leave the inventory in their room are counted as put in. */
	private void countPuzzleProgress()
	{
		int kindling = Inventory.getCount(true, KINDLING);
		int grubs = Inventory.getCount(true, GRUBS);
		RoomType room = currentRoom == null ? null : currentRoom.getTemplate();
		if (room == RoomType.ICE_DEMON && kindling < kindlingHeld)
		{
			iceDemonProgress += kindlingHeld - kindling;
		}
		if (room == RoomType.THIEVING && grubs < grubsHeld)
		{
			thievingProgress += grubsHeld - grubs;
		}
		kindlingHeld = kindling;
		grubsHeld = grubs;
	}

	/**
	 * Reads the raid from the instance: the 16 room squares from the template chunks, with the player's square as
	 * the top row's origin; then the route through them, the unseen combat rooms from the rotations, and the rooms.
	 */
	private void scout()
	{
		Player player = client.getLocalPlayer();
		int sceneX = player.getWorldLocation().getX() - client.getBaseX();
		int sceneY = player.getWorldLocation().getY() - client.getBaseY();
		RoomGrid grid = new RoomGrid(new WorldPoint(client.getBaseX() + sceneX / 32 * 32,
			client.getBaseY() + sceneY / 32 * 32, player.getPlane()), sceneX / 32);
		for (int i = 0; i < 16; i++)
		{
			grid.setRoom(grid.getChunkForIndex(i).getRoom(), i);
		}
		PathChain route = routeIndex.get().findRoute(grid.toCodeString());
		if (route == null)
		{
			return;
		}
		grid.setLayout(route);
		RoomType[] combatRooms = grid.getCombatRooms();
		if (RoomLayouts.matchRoomLayout(combatRooms))
		{
			grid.replaceCombatRooms(combatRooms);
		}
		rooms.clear();
		rooms.addAll(Room.parseLayout(grid));
		chamberTargets.clear();
		chamberTargets.addAll(rooms);
		boolean firstScout = roomGrid == null;
		roomGrid = grid;
		eventBus.post(new RaidScouted(grid, firstScout));
	}

	/** The room the player is in, for the tasks that run in any room or none. */
	public class RoomTracker
	{
		public RoomType getCurrentRoom()
		{
			return currentRoom == null ? null : currentRoom.getTemplate();
		}

		public boolean isNpcInRoom(Locatable npc)
		{
			return currentRoom != null && currentRoom.containsLocatable(npc);
		}

		public boolean isItemInRoom(Locatable item)
		{
			return currentRoom != null && currentRoom.containsLocatable(item);
		}
	}

	@Value
	public static class DisplayState
	{
		RoomType leftText;
		RoomType rightText;
	}

	public static class Session
	{
		private boolean active;

		public boolean isActive()
		{
			return active;
		}
	}
}
