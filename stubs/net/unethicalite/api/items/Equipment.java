// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Equipment
{
	private static final Items ITEMS = new Items(InventoryID.EQUIPMENT, i -> true);

	public static Item fromSlot(EquipmentInventorySlot slot) { return Static.getClient().equipment.get(slot); }
	public static List<Item> getAll() { return ITEMS.all(i -> true); }
	public static Item getFirst(Predicate<Item> p) { return ITEMS.first(p); }
	public static boolean contains(int... ids) { return ITEMS.exists(ids); }
	public static boolean contains(Predicate<Item> p) { return ITEMS.first(p) != null; }
}
