// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.plugins;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Scopes;
import gg.squire.client.plugins.fw.TaskManager;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.infobox.InfoBox;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import net.unethicalite.client.Static;

/**
 * The host's start: builds the injector with the stand-in's client, event bus and config manager, creates the
 * plug-in in an injector of its own and starts it; then, tick by tick, posts GameTick, runs the plug-in's tasks and
 * shows the tick's actions, the overlay's lines and the info boxes' text.
 */
public class Launcher
{
	public static final String PLUGIN = "gg.squire.cox.SquireChambersPlugin";

	public final Client client;
	public final ItemManager itemManager = new ItemManager();
	public final Injector injector;
	public final Plugin plugin;
	public final EventBus eventBus;
	public final ConfigManager configManager;
	public final TaskManager taskManager;

	public Launcher(Client client) throws Exception
	{
		this.client = client;
		Static.set(client, itemManager);
		Injector host = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(ItemManager.class).toInstance(itemManager);
		});
		plugin = (Plugin) Class.forName(PLUGIN).getDeclaredConstructor().newInstance();
		injector = host.createChildInjector(binder ->
		{
			binder.bind(Plugin.class).toInstance(plugin);
			bindPlugin(binder);
			binder.bind(TaskManager.class).in(Scopes.SINGLETON);
			binder.install(plugin);
		});
		injector.injectMembers(plugin);
		eventBus = injector.getInstance(EventBus.class);
		configManager = injector.getInstance(ConfigManager.class);
		taskManager = injector.getInstance(TaskManager.class);
		plugin.startUp();
	}

	@SuppressWarnings("unchecked")
	private void bindPlugin(com.google.inject.Binder binder)
	{
		binder.bind((Class<Plugin>) plugin.getClass()).toInstance(plugin);
	}

	/** One game tick; returns what it shows: the actions taken, the overlays' lines and the info boxes' text. */
	public List<String> tick()
	{
		int logged = client.actionLog.size();
		client.tickCount++;
		eventBus.post(new GameTick());
		taskManager.tick();
		List<String> shown = new ArrayList<>(client.actionLog.subList(logged, client.actionLog.size()));
		for (Overlay overlay : injector.getInstance(OverlayManager.class).getOverlays())
		{
			if (overlay instanceof OverlayPanel)
			{
				((OverlayPanel) overlay).renderLines().forEach(line -> shown.add("overlay: " + line));
			}
		}
		for (InfoBox box : injector.getInstance(InfoBoxManager.class).getInfoBoxes())
		{
			shown.add("info box: " + box.getText());
		}
		return shown;
	}

	/** Starts the plug-in in a plain world (an armed player by the raid's entrance, run off) and runs it for args[0] ticks (5). */
	public static void main(String[] args) throws Exception
	{
		Client world = new Client();
		world.localPlayer = new Player("Player", new WorldPoint(1250, 3566, 0));
		world.equipment.put(EquipmentInventorySlot.WEAPON, new Item(4151, "Abyssal whip"));
		world.runEnergy = 50;
		Launcher launcher = new Launcher(world);
		int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 5;
		for (int i = 1; i <= ticks; i++)
		{
			System.out.println("tick " + i);
			launcher.tick().forEach(line -> System.out.println("  " + line));
		}
	}
}
