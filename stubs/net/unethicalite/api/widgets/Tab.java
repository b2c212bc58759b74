// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.widgets;

public enum Tab
{
	COMBAT, INVENTORY, EQUIPMENT, PRAYER, MAGIC
}
