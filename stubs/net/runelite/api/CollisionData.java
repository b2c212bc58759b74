// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

/** The host's movement flags of one plane of the scene, as bits: 0 is free, the full-block flags block. */
public class CollisionData
{
	private final int[][] flags;

	public CollisionData(int[][] flags)
	{
		this.flags = flags;
	}

	public int[][] getFlags() { return flags; }
}
