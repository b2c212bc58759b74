// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public class Dialog
{
	public static boolean canContinue() { return Static.getClient().dialogContinue; }
	public static boolean isViewingOptions() { return !Static.getClient().dialogOptions.isEmpty(); }
	public static boolean hasOption(String option) { return Static.getClient().dialogOptions.contains(option); }
	public static String getName() { return Static.getClient().dialogName; }

	public static void continueSpace()
	{
		// Only logs; the bot API presses continue.
		Static.getClient().log("continue dialog");
	}

	public static void chooseOption(String... options)
	{
		Static.getClient().log("choose option " + net.runelite.api.Client.words(options));
	}
}
