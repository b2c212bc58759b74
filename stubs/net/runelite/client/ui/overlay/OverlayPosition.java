// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
	/**
	 * Only three positions here; RuneLite's enum has more.
	 */
	TOP_LEFT, BOTTOM_LEFT, BOTTOM_RIGHT
}
