// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory
{
	private static final Items ITEMS = new Items(InventoryID.INVENTORY, i -> true);

	public static boolean isFull() { return Static.getClient().inventory.size() >= 28; }
	public static List<Item> getAll() { return ITEMS.all(i -> true); }
	public static List<Item> getAll(int... ids) { return ITEMS.all(ids); }
	public static List<Item> getAll(Predicate<Item> p) { return ITEMS.all(p); }
	public static Item getFirst(int... ids) { return ITEMS.first(ids); }
	public static Item getFirst(String... names) { return ITEMS.first(names); }
	public static Item getFirst(Predicate<Item> p) { return ITEMS.first(p); }
	public static boolean contains(int... ids) { return ITEMS.exists(ids); }
	public static boolean contains(String... names) { return ITEMS.first(names) != null; }
	public static boolean contains(Predicate<Item> p) { return ITEMS.first(p) != null; }
	public static int getCount(int... ids) { return ITEMS.count(false, ids); }
	public static int getCount(boolean stacks, int... ids) { return ITEMS.count(stacks, ids); }
	public static int getCount(boolean stacks, String... names) { return ITEMS.count(stacks, names); }
	public static int getCount(Predicate<Item> p) { return ITEMS.count(false, p); }
	public static int getCount(boolean stacks, Predicate<Item> p) { return ITEMS.count(stacks, p); }

	public static void dropAll(int... ids)
	{
		getAll(ids).forEach(Item::drop);
	}

	public static void dropAll(Predicate<Item> p)
	{
		getAll(p).forEach(Item::drop);
	}
}
