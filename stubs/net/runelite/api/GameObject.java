// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class GameObject extends TileObject
{
	public Renderable renderable;

	public GameObject(int id, String name, WorldPoint location, String... actions)
	{
		super(id, name, location, actions);
	}

	public Renderable getRenderable() { return renderable; }
}
