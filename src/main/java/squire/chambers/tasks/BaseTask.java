package squire.chambers.tasks;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Inventory;

/**
 * The prep before Olm, on the lower floor, in order: tools, seeds, vials, pots, dropping the tools, the Olm gear.
 * Each Prep task does one step; they share the stage, read from the inventory.
 */
public abstract class BaseTask extends ChamberTask
{
	private static final int TOOLS = 0;
	private static final int POTS = 3;
	private static final int DROP_TOOLS = 4;
	private static final int OLM_GEAR = 5;

	private static final int EMPTY_VIAL = 20800;
	private static final int FILLED_VIAL = 20801;
	private static final int GRIMY_HERB = 20907;
	private static final int HERB = 20908;
	/** What the prep gathers: seeds, scavenger drops, tools, vials, herbs. */
	private static final int[] PREP_ITEMS = {20909, 20911, 20910, 5341, 952, 5343, FILLED_VIAL, EMPTY_VIAL, GRIMY_HERB, HERB};

	/** How far the prep has got in this raid; it only moves on. */
	private static int stage;

	/** The tools are fetched before this stage and dropped from it on. */
	protected int maxStage = DROP_TOOLS;
	/** The pots to make, one herb and one filled vial each. */
	protected int requiredProgress = 6;
	/** Of those, the ones made with the first production option. */
	protected int potionTarget = 4;
	/** The prep room's tools object. */
	protected int objectId = 29771;

	protected BaseTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	/** The prep is done on the lower floor, in its farming and end rooms; it starts over before each raid starts. */
	@Override
	public boolean canStart()
	{
		if (!RaidState.hasLeaderStarted())
		{
			stage = TOOLS;
		}
		if (localPlayer.getPlane() != 2)
		{
			return false;
		}
		RoomType room = plugin.getCurrentRoom().getTemplate();
		return room == RoomType.FARMING || room == RoomType.END;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		return null;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	/** The furthest step the inventory shows: pots being made, then the tools to drop, then the Olm gear. */
	protected int getStage()
	{
		int herbs = getIngredientCount();
		if (herbs > 0 && getFilledVialCount() >= herbs)
		{
			stage = Math.max(stage, POTS);
		}
		if (stage == POTS && herbs == 0)
		{
			stage = DROP_TOOLS;
		}
		if (stage == DROP_TOOLS && !Inventory.contains(PREP_ITEMS))
		{
			stage = OLM_GEAR;
		}
		return stage;
	}

	/** The stage at which the prep is over and the Olm gear is taken. */
	protected int getPrepStage()
	{
		return OLM_GEAR;
	}

	/** The pots made: the herbs of the batch that have left the inventory. */
	protected int getProgress()
	{
		return Math.max(0, requiredProgress - getIngredientCount());
	}

	/** The pots made with the first production option. */
	protected int getPotionCount()
	{
		return Math.min(getProgress(), potionTarget);
	}

	/** A filled vial for each pot still to make. */
	protected int getVialTarget()
	{
		return requiredProgress - getProgress();
	}

	protected int getEmptyVialCount()
	{
		return Inventory.getCount(EMPTY_VIAL);
	}

	protected int getFilledVialCount()
	{
		return Inventory.getCount(FILLED_VIAL);
	}

	/** The herbs, grimy or clean. */
	protected int getIngredientCount()
	{
		return Inventory.getCount(GRIMY_HERB, HERB);
	}

	/** The items of the plug-in's Olm setups. */
	protected HashSet<Integer> getGearItemIds()
	{
		HashSet<Integer> ids = new HashSet<>();
		for (EquipmentSetup setup : Arrays.asList(plugin.getMageHandSetup(), plugin.getMeleeSetup(),
			plugin.getRangedSetup(), plugin.getSpecSetup()))
		{
			if (setup == null)
			{
				continue;
			}
			for (EquipmentInventorySlot slot : EquipmentInventorySlot.values())
			{
				if (setup.get(slot) > 0)
				{
					ids.add(setup.get(slot));
				}
			}
		}
		return ids;
	}
}
