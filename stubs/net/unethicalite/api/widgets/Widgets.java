// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.widgets;

import java.util.function.Predicate;
import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class Widgets
{
	public static Widget get(int group, int child)
	{
		return Static.getClient().getWidget(group << 16 | child);
	}

	public static Widget get(int group, int child, int index)
	{
		Widget parent = get(group, child);
		return parent == null ? null : parent.getChild(index);
	}

	public static Widget get(int group, Predicate<Widget> filter)
	{
		return Static.getClient().widgets.values().stream().filter(w -> w.getId() >> 16 == group).filter(filter)
			.findFirst().orElse(null);
	}
}
