// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

/** The make-X window. */
public class Production
{
	public static boolean isOpen() { return !Static.getClient().productionOptions.isEmpty(); }

	public static void chooseOption(String option)
	{
		// Logs; the host picks it.
		Static.getClient().log("make " + option);
	}
}
