// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public class GraphicsObject
{
	public final int id;
	public LocalPoint location;

	public GraphicsObject(int id, LocalPoint location)
	{
		this.id = id;
		this.location = location;
	}

	public int getId() { return id; }
	public LocalPoint getLocation() { return location; }
}
