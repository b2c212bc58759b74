package squire.chambers.tasks;

import net.runelite.api.TileObject;
import net.unethicalite.api.movement.Reachable;

/** Which objects a task may use. */
public class ObjectFilter
{
	/** One the player can reach. */
	public static boolean accepts(TileObject object)
	{
		return Reachable.isInteractable(object);
	}
}
