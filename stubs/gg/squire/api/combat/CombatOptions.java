// Plain stand-in for the host (the bot client), not the host: see README.
package gg.squire.api.combat;

import net.unethicalite.client.Static;

public class CombatOptions
{
	public static boolean isSpecialAttackActivated()
	{
		return Static.getClient().specEnabled;
	}
}
