// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement
{
	public static void setDestination(WorldPoint p)
	{
		Client c = Static.getClient();
		c.destination = p;
		c.log(p == null ? "walk null" : "walk " + p.getX() + " " + p.getY() + " " + p.getPlane());
	}

	public static void walkTo(WorldPoint p)
	{
		// No pathfinding here: only sets the destination, while the bot API walks a path to it.
		setDestination(p);
	}

	public static WorldPoint getDestination() { return Static.getClient().destination; }

	/** Not walking anywhere yet, or close to where it walks. */
	public static boolean shouldWalk()
	{
		Client c = Static.getClient();
		return c.destination == null || c.localPlayer == null || c.localPlayer.getWorldLocation().distanceTo(c.destination) < 3;
	}

	public static int getRunEnergy() { return Static.getClient().runEnergy; }
	public static boolean isRunEnabled() { return Static.getClient().runEnabled; }
	public static boolean isStaminaBoosted() { return Static.getClient().staminaBoosted; }

	public static void toggleRun()
	{
		Client c = Static.getClient();
		c.runEnabled = !c.runEnabled;
		c.log("run " + (c.runEnabled ? "on" : "off"));
	}
}
