/*
 * Base class for raid tasks. run() returns false without doing anything while the config's pause
 * flag is set or the plugin reports inactive, and otherwise returns whatever the subclass's
 * executeStep returns. Subclasses also share a static enabled flag, fixed entry and exit world
 * points, a check for waiting on the raid leader, and the config's selected bank loadout.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.Players;

public abstract class ChambersTask extends Task
{
	/**
	 * Static, so one setActive call flips it for every task instance at once.
	 */
	protected static boolean enabled = false;
	protected net.runelite.api.coords.WorldPoint entryPoint =
			new net.runelite.api.coords.WorldPoint(1254, 3571, 0);
	protected net.runelite.api.coords.WorldPoint exitPoint =
			new net.runelite.api.coords.WorldPoint(1246, 3562, 0);
	@Inject
	protected SquireChambersConfig config;
	@Inject
	protected SquireChambersPlugin plugin;
	@Inject
	protected Client client;

	protected boolean isWaitingForLeader()
	{
		// With no local player yet, this returns false before the instanced-region and phase
		// checks run.
		if (Players.getLocal() == null) return false;
		return client.isInInstancedRegion() && RaidState.getPhase() == ChamberAction.WAITING_FOR_LEADER_TO_START;
	}

	/** Arms or disarms the jobs that wait for enabled (the bank loadout's withdrawal). */
	public static void setActive(boolean active)
	{
		enabled = active;
	}

	protected abstract boolean executeStep();

	@Override
	public boolean run()
	{
		if (config.pause())
			return false;

		if (!plugin.isActive())
			return false;

		return executeStep();
	}

	protected BankLoadout getBankLoadout()
	{
		// Reads the loadout currently selected in the config on each call, so a change in the
		// config shows up at the next call.
		return config.bankLoadout().selected(BankLoadout.class);
	}
}
