// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

/** A rectangle of tiles on one plane; the geometry is real. */
public final class WorldArea
{
	private static final Random RANDOM = new Random();
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final int plane;

	public WorldArea(int x, int y, int width, int height, int plane)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.plane = plane;
	}

	public WorldArea(WorldPoint southWest, int width, int height)
	{
		this(southWest.getX(), southWest.getY(), width, height, southWest.getPlane());
	}

	public WorldArea(WorldPoint southWest, WorldPoint northEast)
	{
		this(southWest.getX(), southWest.getY(), northEast.getX() - southWest.getX() + 1,
			northEast.getY() - southWest.getY() + 1, southWest.getPlane());
	}

	public int getX() { return x; }
	public int getY() { return y; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public int getPlane() { return plane; }

	public boolean contains(WorldPoint p)
	{
		return p != null && p.getPlane() == plane && p.getX() >= x && p.getX() < x + width
			&& p.getY() >= y && p.getY() < y + height;
	}

	public boolean contains(Locatable l)
	{
		return l != null && contains(l.getWorldLocation());
	}

	/** Chebyshev distance from the nearest tile of the area; far away on another plane. */
	public int distanceTo(WorldPoint p)
	{
		if (p.getPlane() != plane)
		{
			return Integer.MAX_VALUE;
		}
		int dx = Math.max(Math.max(x - p.getX(), p.getX() - (x + width - 1)), 0);
		int dy = Math.max(Math.max(y - p.getY(), p.getY() - (y + height - 1)), 0);
		return Math.max(dx, dy);
	}

	public int distanceTo(Locatable l)
	{
		return distanceTo(l.getWorldLocation());
	}

	public int distanceTo(WorldArea other)
	{
		if (other.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		int dx = Math.max(Math.max(x - (other.x + other.width - 1), other.x - (x + width - 1)), 0);
		int dy = Math.max(Math.max(y - (other.y + other.height - 1), other.y - (y + height - 1)), 0);
		return Math.max(dx, dy);
	}

	public WorldPoint getCenter()
	{
		return new WorldPoint(x + width / 2, y + height / 2, plane);
	}

	public WorldPoint getRandom()
	{
		return new WorldPoint(x + RANDOM.nextInt(width), y + RANDOM.nextInt(height), plane);
	}

	/** Next to one side of the area, not on a corner. */
	public boolean isInMeleeDistance(WorldPoint p)
	{
		return getMeleeTiles().contains(p);
	}

	public List<WorldPoint> getMeleeTiles(Client client)
	{
		return getMeleeTiles();
	}

	private List<WorldPoint> getMeleeTiles()
	{
		List<WorldPoint> tiles = new ArrayList<>();
		for (int i = 0; i < width; i++)
		{
			tiles.add(new WorldPoint(x + i, y - 1, plane));
			tiles.add(new WorldPoint(x + i, y + height, plane));
		}
		for (int j = 0; j < height; j++)
		{
			tiles.add(new WorldPoint(x - 1, y + j, plane));
			tiles.add(new WorldPoint(x + width, y + j, plane));
		}
		return tiles;
	}

	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> list = new ArrayList<>();
		for (int i = 0; i < width; i++)
		{
			for (int j = 0; j < height; j++)
			{
				list.add(new WorldPoint(x + i, y + j, plane));
			}
		}
		return list;
	}

	@Override
	public String toString()
	{
		return "WorldArea(x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ", plane=" + plane + ")";
	}
}
