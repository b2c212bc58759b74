// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api.events;

import net.runelite.api.Actor;

public class GraphicChanged
{
	private final Actor actor;

	public GraphicChanged(Actor actor)
	{
		this.actor = actor;
	}

	public Actor getActor() { return actor; }
}
