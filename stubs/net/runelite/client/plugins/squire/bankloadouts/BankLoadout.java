// Plain stand-in for the host (the bot client), not the host: see README.
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.Arrays;
import net.unethicalite.api.items.Inventory;

/** A named list of item ids to carry out of the bank. */
public class BankLoadout
{
	private final String name;
	private final int[] itemIds;

	public BankLoadout(String name, int... itemIds)
	{
		this.name = name;
		this.itemIds = itemIds;
	}

	public String getName() { return name; }
	public int[] getItemIds() { return itemIds; }

	/** Some item of it is not in the inventory. */
	public boolean needsToBank()
	{
		return Arrays.stream(itemIds).anyMatch(id -> !Inventory.contains(id));
	}
}
