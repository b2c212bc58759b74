// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.game;

/** The host's world list service (injected into the overlay, which does not call it). */
public class WorldService
{
}
