// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

public enum GameState
{
	/**
	 * Only four of the game client's many game states.
	 */
	LOGIN_SCREEN, LOGGED_IN, HOPPING, CONNECTION_LOST
}
