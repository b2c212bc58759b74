// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.http.api.item;

import lombok.Builder;
import lombok.Value;

/** An item's slot (EquipmentInventorySlot's index), attack style bonuses, strength bonuses and speed in ticks. */
@Value
@Builder
public class ItemEquipmentStats
{
	/**
	 * Lacks RuneLite's defence and prayer bonuses.
	 */
	int slot;
	boolean twoHanded;
	int astab;
	int aslash;
	int acrush;
	int amagic;
	int arange;
	int str;
	int rstr;
	int mdmg;
	int aspeed;
}
