// Plain stand-in for the host (the bot client), not the host: see README.
package net.runelite.client.plugins.squire;

import java.util.Arrays;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Bank;
import net.unethicalite.client.Static;

public class BankLoadouts
{
	/** With the bank open, withdraws the loadout; false where the bank is shut or lacks an item of it. */
	public static boolean withdrawWithRetries(BankLoadout loadout, int retries)
	{
		if (!Bank.isOpen() || Arrays.stream(loadout.getItemIds()).anyMatch(id -> Static.getClient().bank.stream().noneMatch(i -> i.getId() == id)))
		{
			return false;
		}
		Static.getClient().log("withdraw loadout " + loadout.getName());
		return true;
	}
}
