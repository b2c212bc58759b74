// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public class Tabs
{
	public static boolean isOpen(Tab tab) { return Static.getClient().openTab.equals(tab.name()); }

	public static void open(Tab tab)
	{
		// Records it; the host opens it.
		Static.getClient().openTab = tab.name();
		Static.getClient().log("open tab " + tab);
	}
}
