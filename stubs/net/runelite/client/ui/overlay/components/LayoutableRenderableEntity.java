// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.ui.overlay.components;

/**
 * Empty here; RuneLite's interface declares render and bounds methods.
 */
public interface LayoutableRenderableEntity
{
}
