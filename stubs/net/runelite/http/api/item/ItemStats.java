// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.http.api.item;

import lombok.Value;

@Value
public class ItemStats
{
	/**
	 * Lacks RuneLite's weight.
	 */
	boolean equipable;
	ItemEquipmentStats equipment;
}
