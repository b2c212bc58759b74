// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Vars
{
	public static int getBit(int id) { return Static.getClient().getVarbitValue(id); }
	public static int getVarp(int id) { return Static.getClient().getVarpValue(id); }
}
