// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class NPC extends Actor
{
	public final int id;
	public int index;

	public NPC(int id, String name, WorldPoint location, String... actions)
	{
		super(name, location);
		this.id = id;
		this.actions.addAll(java.util.Arrays.asList(actions));
	}

	public int getId() { return id; }
	public int getIndex() { return index; }

	@Override
	protected String describe()
	{
		return "NPC " + id;
	}
}
