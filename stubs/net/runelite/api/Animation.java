// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

public class Animation
{
	private final int id;

	public Animation(int id)
	{
		this.id = id;
	}

	public int getId() { return id; }
}
