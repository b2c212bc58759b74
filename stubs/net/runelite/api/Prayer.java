// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

public enum Prayer
{
	/**
	 * Only seven of the game client's many prayers.
	 */
	PROTECT_FROM_MAGIC, PROTECT_FROM_MISSILES, PROTECT_FROM_MELEE, REDEMPTION, PIETY, RIGOUR, AUGURY
}
