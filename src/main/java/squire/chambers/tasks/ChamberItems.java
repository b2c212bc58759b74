/*
 * Wraps the inventory as an item source and adds public static helpers that all forward to the
 * shared BankHelper.items instance. The constructor's filter writes a fixed widget id onto each
 * inventory item and keeps every one of them. Helpers that take no stack flag pass false. The
 * allExist overloads check ids one at a time.
 */
package squire.chambers.tasks;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.items.Items;

public class ChamberItems extends Items
{
	/**
	 * Holds {0, 1, widget id}. Index 0 is zero and serves as false or as the first array slot.
	 * Index 1 is one and serves as true or as an array length.
	 */
	private static int[] constants;
	
	static {
		initConstants();
	}
	
	public ChamberItems()
	{
		// The filter runs once per item. It sets the widget id from constants[2] and then returns
		// true, so no item is ever filtered out.
		super(InventoryID.INVENTORY, item -> {
			item.setWidgetId(constants[2]);
			return constants[1] != 0;
		});
	}
	
	public static List<Item> getAllItems()
	{
		// The predicate returns true for every item, so this yields every item that
		// BankHelper.items holds.
		return getAllMatching(item -> constants[1] != 0);
	}
	
	public static int countMatching(final boolean stack, final Predicate<Item> predicate)
	{
		return BankHelper.items.count(stack, predicate);
	}
	
	public static Item firstMatching(final Predicate<Item> predicate)
	{
		return BankHelper.items.first(predicate);
	}
	
	public static int countIds(final int... ids)
	{
		// constants[0] is 0, so this is the same as countIds(false, ids).
		return BankHelper.items.count(constants[0] != 0, ids);
	}
	
	public static Item firstNamed(final String... names)
	{
		return BankHelper.items.first(names);
	}
	
	private static boolean isLess(final int n, final int limit) {
		return n < limit;
	}
	
	public static boolean allExist(final int... ids) {
		// Checks the ids in order, each through a one-element array. It returns false at the first
		// id that does not exist, and true when all exist or when ids is empty.
		for (int length = ids.length, i = constants[0]; isLess(i, length); ++i) {
			final ChamberItems items = BankHelper.items;
			final int[] single = new int[constants[1]];
			single[constants[0]] = ids[i];
			if (isZero((items.exists(single)) ? 1 : 0)) {
				return constants[0] != 0;
			}
			"".length();
			if (-"  ".length() >= 0) {
				return ((0xE6 ^ 0xAD) & ~(0x1C ^ 0x57)) != 0x0;
			}
		}
		return constants[1] != 0;
	}
	
	public static List<Item> getAllNamed(final String... names) {
		return BankHelper.items.all(Predicates.names(names));
	}
	
	public static int countMatching(final Predicate<Item> predicate) {
		// The same as countMatching(false, predicate).
		return BankHelper.items.count(constants[0] != 0, predicate);
	}
	
	public static int countIds(final boolean stack, final int... ids) {
		return BankHelper.items.count(stack, ids);
	}
	
	public static List<Item> getAllIds(final int... ids) {
		return BankHelper.items.all(ids);
	}
	
	/**
	 * Gives the same result as allExist, but for a list: true when every id exists or the list is
	 * empty. A null element throws when it is unboxed.
	 */
	public static boolean allExist(final List<Integer> list) {
		final Iterator<Integer> iterator = list.iterator();
		// Loops until the iterator has no more elements and then returns true. The while condition
		// is constant, so the loop exits only through a return.
		do {
			final boolean hasNext = iterator.hasNext();
			if (isZero(hasNext ? 1 : 0)) {
				return constants[1] != 0;
			}
			final Integer n = iterator.next();
			final ChamberItems items = BankHelper.items;
			final int[] array = new int[constants[1]];
			array[constants[0]] = (int)n;
			if (isZero((items.exists(array)) ? 1 : 0)) {
				return constants[0] != 0;
			}
		} while (3 >= 1);
	}
	
	public static int countNamed(final boolean stack, final String... names) {
		return BankHelper.items.count(stack, names);
	}
	
	public static List<Item> getAllMatching(final Predicate<Item> predicate) {
		return BankHelper.items.all(predicate);
	}
	
	public static Item firstId(final int... ids) {
		return BankHelper.items.first(ids);
	}
	
	public static int countNamed(final String... names) {
		// The same as countNamed(false, names).
		return BankHelper.items.count(constants[0] != 0, names);
	}
	
	private static boolean isZero(final int n) {
		return n == 0;
	}
	
	/**
	 * Runs from the static block before any helper reads constants. Index 0 evaluates to 0x56 &
	 * ~0x56, which is 0.
	 */
	private static void initConstants() {
		(ChamberItems.constants = new int[3])[0] = (0x41 ^ 0x17) & ~(0x3C ^ 0x6A);
		ChamberItems.constants[1] = " ".length();
		// Widget id assigned to every inventory item
		ChamberItems.constants[2] = 0x2270000 ^ " ".length();
	}
}
