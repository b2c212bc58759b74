package gg.squire.cox;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigSelection;

/** The plug-in's settings; each member's default is the value a fresh install has. */
public interface SquireChambersConfig extends Config
{
	/**
	 * Holds the tasks built on ChamberTask, SquireChambersTask and ChambersTask (the raid's rooms, the Olm, the lobby
	 * and Loot Chest). Those built on Task alone go on: the supplies, the pick-ups, Enabling run and Test Task.
	 */
	default boolean pause()
	{
		return false;
	}

	/** Whether a raid may keep the Crabs puzzle. */
	default boolean enableCrabs()
	{
		return true;
	}

	default boolean enableIceDemon()
	{
		return true;
	}

	default boolean enableThieving()
	{
		return true;
	}

	default boolean enableTightrope()
	{
		return true;
	}

	/** Whether Vespula may be one of the raid's three combat rooms. */
	default boolean enableVespula()
	{
		return false;
	}

	default boolean enableVasa()
	{
		return true;
	}

	default boolean enableTekton()
	{
		return true;
	}

	default boolean enableMuttadiles()
	{
		return true;
	}

	default boolean enableGuardians()
	{
		return true;
	}

	/** Steps away from Tekton's attacks instead of tanking them. */
	default boolean flinchTekton()
	{
		return true;
	}

	/** Keeps the wider distance from Vasa. */
	default boolean vasaToggle()
	{
		return false;
	}

	/** Crosses the tightrope in the untradeable body piece. */
	default boolean tightropeBody()
	{
		return false;
	}

	default boolean pickupBrews()
	{
		return true;
	}

	/** The claw hitpoints under which the Olm's mage claw is finished first. */
	default int mageThreshold()
	{
		return 200;
	}

	/** The claw hitpoints under which the Olm's melee claw is finished first. */
	default int meleeThreshold()
	{
		return 200;
	}

	/** Hops world after each raid. */
	default boolean enableHopping()
	{
		return false;
	}

	/** Worlds to hop to, comma separated; empty for any members world of the same region. */
	default String worldsHopping()
	{
		return "";
	}

	/** The bank loadout to withdraw before a raid. */
	default ConfigSelection bankLoadout()
	{
		return new ConfigSelection(null);
	}

	/** Hides the overlay. */
	default boolean disablePaint()
	{
		return false;
	}

	/** Adds raids and points per hour to the overlay. */
	default boolean extraInfo()
	{
		return false;
	}
}
