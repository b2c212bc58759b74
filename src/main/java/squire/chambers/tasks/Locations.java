package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/** Fixed tiles the tasks walk to. */
public class Locations
{
	/** The storage. Not known: a raid instance has no fixed tile, so this is the no-point tile Room uses too. */
	public static final WorldPoint BANK = new WorldPoint(0, 0, 0);
}
