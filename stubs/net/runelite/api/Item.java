// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.unethicalite.client.Static;

/** An item in the inventory, the equipment or the bank. */
public class Item
{
	public final int id;
	public final String name;
	public int quantity = 1;
	public int slot;
	public int widgetId;
	public final List<String> actions = new ArrayList<>();

	public Item(int id, String name, String... actions)
	{
		this.id = id;
		this.name = name;
		this.actions.addAll(Arrays.asList(actions));
	}

	public int getId() { return id; }
	public String getName() { return name; }
	public int getQuantity() { return quantity; }
	public int getSlot() { return slot; }
	public void setWidgetId(int widgetId) { this.widgetId = widgetId; }

	public boolean hasAction(String... names)
	{
		return Arrays.stream(names).anyMatch(actions::contains);
	}

	/**
	 * These only add a line to the client's action log; the host clicks the item instead.
	 */
	public void interact(String... action)
	{
		Static.getClient().log("Item " + id + " interact " + Client.words(action));
	}

	public void drop()
	{
		Static.getClient().log("drop " + id);
	}

	public void useOn(Item other)
	{
		Static.getClient().log("use " + id + " on " + other.id);
	}
}
