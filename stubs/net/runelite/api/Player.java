// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor
{
	public Player(String name, WorldPoint location)
	{
		super(name, location);
	}

	@Override
	protected String describe()
	{
		return "Player " + name;
	}
}
