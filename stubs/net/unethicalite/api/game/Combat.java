// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Combat
{
	public enum AttackStyle
	{
		FIRST, SECOND, THIRD, FOURTH
	}

	public static AttackStyle getAttackStyle() { return AttackStyle.values()[Static.getClient().attackStyle]; }

	public static void setAttackStyle(AttackStyle style)
	{
		Static.getClient().attackStyle = style.ordinal();
		Static.getClient().log("attack style " + style);
	}

	public static int getSpecEnergy() { return Static.getClient().specEnergy; }
	public static boolean isSpecEnabled() { return Static.getClient().specEnabled; }

	public static void toggleSpec()
	{
		Client c = Static.getClient();
		// Flips the flag at once in this stub, whereas the client toggles it by clicking the
		// special attack orb.
		c.specEnabled = !c.specEnabled;
		c.log("spec " + (c.specEnabled ? "on" : "off"));
	}

	public static int getCurrentHealth() { return Static.getClient().health; }

	public static int getHealthPercent()
	{
		Client c = Static.getClient();
		return c.health * 100 / c.maxHealth;
	}
}
