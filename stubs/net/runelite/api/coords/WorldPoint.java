// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.unethicalite.api.movement.Reachable;

/** A tile of the game world; the geometry is real. */
public final class WorldPoint implements Locatable
{
	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public static WorldPoint fromLocal(Client client, LocalPoint local)
	{
		return new WorldPoint(client.getBaseX() + local.getSceneX(), client.getBaseY() + local.getSceneY(), client.getPlane());
	}

	public int getX() { return x; }
	public int getY() { return y; }
	public int getPlane() { return plane; }
	public int getWorldX() { return x; }
	public int getWorldY() { return y; }

	@Override
	public WorldPoint getWorldLocation() { return this; }

	public WorldPoint dx(int d) { return new WorldPoint(x + d, y, plane); }
	public WorldPoint dy(int d) { return new WorldPoint(x, y + d, plane); }
	public WorldPoint dz(int d) { return new WorldPoint(x, y, plane + d); }

	/** Chebyshev distance; far away on another plane. */
	public int distanceTo(WorldPoint other)
	{
		if (other.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		return distanceTo2D(other);
	}

	public int distanceTo(Locatable other)
	{
		return distanceTo(other.getWorldLocation());
	}

	public int distanceTo(WorldArea area)
	{
		return area.distanceTo(this);
	}

	public int distanceTo2D(WorldPoint other)
	{
		return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
	}

	public float distanceTo2DHypotenuse(WorldPoint other)
	{
		return (float) Math.hypot(other.x - x, other.y - y);
	}

	public float distanceToHypotenuse(WorldPoint other)
	{
		if (other.plane != plane)
		{
			return Float.MAX_VALUE;
		}
		return distanceTo2DHypotenuse(other);
	}

	public WorldArea toWorldArea()
	{
		return new WorldArea(this, 1, 1);
	}

	/** The square of tiles within the given distance of this one. */
	public WorldArea createWorldArea(int distance)
	{
		return new WorldArea(dx(-distance).dy(-distance), 2 * distance + 1, 2 * distance + 1);
	}

	/** The tiles of a straight walk from here to the target, one step at a time (no pathfinder in the stand-in). */
	public List<WorldPoint> pathTo(Client client, WorldPoint target)
	{
		List<WorldPoint> path = new ArrayList<>();
		WorldPoint at = this;
		while (!at.equals(target) && at.plane == target.plane)
		{
			at = new WorldPoint(at.x + Integer.signum(target.x - at.x), at.y + Integer.signum(target.y - at.y), plane);
			if (!Reachable.isWalkable(at))
			{
				return path;
			}
			path.add(at);
		}
		return path;
	}

	/** Steps of {@link #pathTo}, or Integer.MAX_VALUE where the straight walk is blocked. */
	public int distanceToPath(Client client, WorldPoint target)
	{
		List<WorldPoint> path = pathTo(client, target);
		if (equals(target))
		{
			return 0;
		}
		return !path.isEmpty() && path.get(path.size() - 1).equals(target) ? path.size() : Integer.MAX_VALUE;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof WorldPoint))
		{
			return false;
		}
		WorldPoint p = (WorldPoint) o;
		return p.x == x && p.y == y && p.plane == plane;
	}

	@Override
	public int hashCode()
	{
		return (x * 31 + y) * 31 + plane;
	}

	@Override
	public String toString()
	{
		return "WorldPoint(x=" + x + ", y=" + y + ", plane=" + plane + ")";
	}
}
