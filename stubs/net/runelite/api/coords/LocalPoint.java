// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api.coords;

import net.runelite.api.Client;

/** A point in the loaded scene, in whole tiles (the host's sub-tile units are not modelled). */
public final class LocalPoint
{
	private final int sceneX;
	private final int sceneY;

	public LocalPoint(int sceneX, int sceneY)
	{
		this.sceneX = sceneX;
		this.sceneY = sceneY;
	}

	public static LocalPoint fromWorld(Client client, int x, int y)
	{
		return new LocalPoint(x - client.getBaseX(), y - client.getBaseY());
	}

	public static LocalPoint fromWorld(Client client, WorldPoint point)
	{
		return fromWorld(client, point.getX(), point.getY());
	}

	public int getSceneX() { return sceneX; }
	public int getSceneY() { return sceneY; }
}
