// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.game;

import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public class Game
{
	public static GameState getState() { return Static.getClient().gameState; }

	/**
	 * Logs instead of logging out.
	 */
	public static void logout() { Static.getClient().log("logout"); }
}
