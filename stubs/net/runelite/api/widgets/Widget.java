// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api.widgets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.Client;
import net.unethicalite.client.Static;

/** An interface component: packed id (group &lt;&lt; 16 | child), text, actions and dynamic children. */
public class Widget
{
	public final int id;
	public final int index;
	public String text = "";
	public boolean visible = true;
	public final List<String> actions = new ArrayList<>();
	public final List<Widget> children = new ArrayList<>();

	public Widget(int id, int index, String text, String... actions)
	{
		this.id = id;
		this.index = index;
		this.text = text;
		this.actions.addAll(Arrays.asList(actions));
	}

	public int getId() { return id; }
	public int getIndex() { return index; }
	public String getText() { return text; }
	public boolean isVisible() { return visible; }

	public Widget getChild(int i)
	{
		return children.stream().filter(w -> w.index == i).findFirst().orElse(null);
	}

	public boolean hasAction(String... names)
	{
		return Arrays.stream(names).anyMatch(actions::contains);
	}

	public void interact(String... action)
	{
		// Only logs the widget's group, child and index with the action words in this stub,
		// whereas the client carries out that menu option on the widget.
		Static.getClient().log("Widget " + (id >> 16) + ":" + (id & 0xFFFF) + (index >= 0 ? ":" + index : "") + " interact " + Client.words(action));
	}

	public void interact(int identifier, int opcode, int param0, int param1)
	{
		Static.getClient().log("Widget " + (id >> 16) + ":" + (id & 0xFFFF) + " invoke " + identifier + " " + opcode + " " + param0 + " " + param1);
	}
}
