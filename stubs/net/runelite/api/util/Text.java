// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api.util;

public class Text
{
	/** Without tags (&lt;col=ff0000&gt;...) and with plain spaces. */
	public static String sanitize(String name)
	{
		return name.replaceAll("<[^>]*>", "").replace('\u00A0', ' ');
	}

	/** Without tags, trimmed and in lower case. */
	public static String standardize(String s)
	{
		return sanitize(s).trim().toLowerCase();
	}
}
