// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

/** Movement flags of one plane of the scene: 0 is free, anything else blocks. */
public class CollisionData
{
	private final int[][] flags;

	public CollisionData(int[][] flags)
	{
		this.flags = flags;
	}

	public int[][] getFlags() { return flags; }
}
