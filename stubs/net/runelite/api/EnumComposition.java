// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

/** A cache enum: its keys. */
public class EnumComposition
{
	private final int[] keys;

	/**
	 * Keys only; the game client's enums also carry values.
	 */
	public EnumComposition(int... keys)
	{
		this.keys = keys;
	}

	public int[] getKeys() { return keys; }
}
