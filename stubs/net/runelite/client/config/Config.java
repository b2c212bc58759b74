// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.config;

/** A plug-in's config interface: each member a default method, answered by the ConfigManager's proxy. */
public interface Config
{
}
