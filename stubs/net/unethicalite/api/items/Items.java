// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

/** Queries over one item container of the world, through a filter that every item passes first. */
public class Items
{
	private final InventoryID container;
	private final Predicate<Item> filter;

	public Items(InventoryID container, Predicate<Item> filter)
	{
		this.container = container;
		this.filter = filter;
	}

	private List<Item> items()
	{
		Client c = Static.getClient();
		List<Item> source = container == InventoryID.EQUIPMENT ? new ArrayList<>(c.equipment.values())
			: container == InventoryID.BANK ? c.bank : c.inventory;
		return source.stream().filter(filter).collect(Collectors.toList());
	}

	static Predicate<Item> ids(int... ids)
	{
		return i -> Arrays.stream(ids).anyMatch(id -> id == i.getId());
	}

	static Predicate<Item> names(String... names)
	{
		return i -> Arrays.asList(names).contains(i.getName());
	}

	public List<Item> all(Predicate<Item> p) { return items().stream().filter(p).collect(Collectors.toList()); }
	public List<Item> all(int... ids) { return all(ids(ids)); }
	public Item first(Predicate<Item> p) { return items().stream().filter(p).findFirst().orElse(null); }
	public Item first(int... ids) { return first(ids(ids)); }
	public Item first(String... names) { return first(names(names)); }
	public boolean exists(int... ids) { return first(ids) != null; }

	/** Stacks counted by quantity, or items one by one. */
	public int count(boolean stacks, Predicate<Item> p)
	{
		return all(p).stream().mapToInt(i -> stacks ? i.getQuantity() : 1).sum();
	}

	public int count(boolean stacks, int... ids) { return count(stacks, ids(ids)); }
	public int count(boolean stacks, String... names) { return count(stacks, names(names)); }
}
