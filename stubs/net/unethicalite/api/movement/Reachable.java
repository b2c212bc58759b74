// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.Scene;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Reachable
{
	/** Inside the scene and not blocked. */
	public static boolean isWalkable(WorldPoint p)
	{
		Client c = Static.getClient();
		int x = p.getX() - c.getBaseX();
		int y = p.getY() - c.getBaseY();
		return x >= 0 && y >= 0 && x < Scene.SIZE && y < Scene.SIZE && !c.blocked.contains(p);
	}

	/** A walkable tile next to it, or its own. */
	public static boolean isInteractable(Locatable target)
	{
		WorldPoint p = target.getWorldLocation();
		return isWalkable(p) || p.createWorldArea(1).toWorldPointList().stream().anyMatch(Reachable::isWalkable);
	}
}
