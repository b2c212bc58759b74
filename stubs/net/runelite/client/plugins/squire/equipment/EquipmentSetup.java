// Plain stand-in for the host (the bot client), not the host: see README.
package net.runelite.client.plugins.squire.equipment;

import java.util.Arrays;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Equipment;

/** A gear setup: an item id for each equipment slot index (0 for none), and which slots it insists on (flag 1). */
public class EquipmentSetup
{
	private final int[] ids;
	private final int[] flags;
	private final String[] names;

	public EquipmentSetup(int[] ids, int[] flags, String[] names)
	{
		this.ids = ids;
		this.flags = flags;
		this.names = names;
	}

	public int get(EquipmentInventorySlot slot)
	{
		return slot.getSlotIdx() < ids.length ? ids[slot.getSlotIdx()] : 0;
	}

	public EquipmentSetup derive(EquipmentInventorySlot slot, int id)
	{
		int[] copy = Arrays.copyOf(ids, Math.max(ids.length, slot.getSlotIdx() + 1));
		copy[slot.getSlotIdx()] = id;
		return new EquipmentSetup(copy, Arrays.copyOf(flags, copy.length), Arrays.copyOf(names, copy.length));
	}

	private boolean worn(EquipmentInventorySlot slot)
	{
		Item item = Equipment.fromSlot(slot);
		return item != null && item.getId() == get(slot);
	}

	/** Every slot it insists on holds its item. */
	public boolean isEquipped()
	{
		return Arrays.stream(EquipmentInventorySlot.values())
			.allMatch(s -> s.getSlotIdx() >= flags.length || flags[s.getSlotIdx()] == 0 || worn(s));
	}

	/** Every slot with an item holds it. */
	public boolean isFullyEquipped()
	{
		return Arrays.stream(EquipmentInventorySlot.values()).allMatch(s -> get(s) == 0 || worn(s));
	}

	public void swap()
	{
		Gear.swapTo(this);
	}

	@Override
	public String toString()
	{
		return Arrays.toString(ids);
	}
}
