// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

/**
 * The raid room templates of the stand-in's map: each a 32 x 32 square, side by side from x 3200, y 5120, plane 0.
 * An instance template chunk packs the source chunk as plane &lt;&lt; 24 | chunkX &lt;&lt; 14 | chunkY &lt;&lt; 3 | rotation &lt;&lt; 1.
 */
public enum InstanceTemplates
{
	RAIDS_LOBBY, RAIDS_START, RAIDS_END, RAIDS_SCAVENGERS, RAIDS_SCAVENGERS2, RAIDS_SHAMANS, RAIDS_VASA,
	RAIDS_VANGUARDS, RAIDS_ICE_DEMON, RAIDS_THIEVING, RAIDS_FARMING, RAIDS_FARMING2, RAIDS_MUTTADILES,
	RAIDS_MYSTICS, RAIDS_TEKTON, RAIDS_TIGHTROPE, RAIDS_GUARDIANS, RAIDS_CRABS, RAIDS_VESPULA;

	public int getBaseX() { return 3200 + 32 * ordinal(); }
	public int getBaseY() { return 5120; }
	public int getPlane() { return 0; }

	/** The template whose square holds the chunk, or null. */
	public static InstanceTemplates findMatch(int chunkData)
	{
		int x = (chunkData >> 14 & 0x3FF) * 8;
		int y = (chunkData >> 3 & 0x7FF) * 8;
		int plane = chunkData >> 24 & 0x3;
		for (InstanceTemplates t : values())
		{
			if (plane == t.getPlane() && x >= t.getBaseX() && x < t.getBaseX() + 32 && y >= t.getBaseY() && y < t.getBaseY() + 32)
			{
				return t;
			}
		}
		return null;
	}
}
