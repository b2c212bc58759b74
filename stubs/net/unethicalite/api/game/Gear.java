// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.game;

import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.client.Static;

public class Gear
{
	public static void swapTo(EquipmentSetup setup)
	{
		Static.getClient().log("gear swap " + setup);
	}
}
