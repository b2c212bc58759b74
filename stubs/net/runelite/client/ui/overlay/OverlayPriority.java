// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.ui.overlay;

public enum OverlayPriority
{
	LOW, MED, HIGH
}
