// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.widgets;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

public class Prayers
{
	public static int getPoints() { return Static.getClient().prayerPoints; }
	public static boolean anyActive() { return !Static.getClient().activePrayers.isEmpty(); }

	/** The offensive prayers the player has for its gear, as the world sets them. */
	public static List<Prayer> getOffensive() { return new ArrayList<>(Static.getClient().offensivePrayers); }

	/** Turns on exactly these prayers (flicked each tick by the host). */
	public static void flick(List<Prayer> prayers)
	{
		Client c = Static.getClient();
		c.activePrayers.clear();
		c.activePrayers.addAll(prayers);
		c.log("flick " + prayers);
	}

	public static void flick(List<Prayer> prayers, boolean lazy)
	{
		flick(prayers);
	}

	public static void disableAll()
	{
		Client c = Static.getClient();
		c.activePrayers.clear();
		c.log("disable prayers");
	}
}
