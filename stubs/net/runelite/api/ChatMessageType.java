// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

public enum ChatMessageType
{
	/**
	 * Only two of the game client's many chat message types.
	 */
	GAMEMESSAGE, SPAM
}
