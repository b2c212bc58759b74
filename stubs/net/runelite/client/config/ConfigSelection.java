// Plain stand-in for the host (the bot client), not the host: see README.
package net.runelite.client.config;

/** A config value chosen from a list of the host's objects (a bank loadout, say). */
public class ConfigSelection
{
	private final Object value;

	public ConfigSelection(Object value)
	{
		this.value = value;
	}

	/** The chosen object, or null where none of that type is chosen. */
	public <T> T selected(Class<T> type)
	{
		return type.isInstance(value) ? type.cast(value) : null;
	}
}
