// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.client;

import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;

/** The host's static access to the client: the one world of the stand-in. */
public class Static
{
	private static Client client = new Client();
	private static ItemManager itemManager = new ItemManager();

	public static Client getClient() { return client; }
	public static ItemManager getItemManager() { return itemManager; }

	public static void set(Client client, ItemManager itemManager)
	{
		Static.client = client;
		Static.itemManager = itemManager;
	}
}
