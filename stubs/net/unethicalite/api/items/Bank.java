// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.items;

import java.util.List;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Bank
{
	public static boolean isOpen() { return Static.getClient().bankOpen; }
	public static boolean isPinWindowOpen() { return Static.getClient().bankPinOpen; }

	public static void close()
	{
		// Clears the flag; the bot API closes the window.
		Static.getClient().bankOpen = false;
		Static.getClient().log("close bank");
	}

	/** The player's inventory while the bank is open. */
	public static class Inventory
	{
		public static List<Item> getAll() { return net.unethicalite.api.items.Inventory.getAll(); }
	}
}
