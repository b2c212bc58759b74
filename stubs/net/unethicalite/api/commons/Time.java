// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.commons;

import java.time.Duration;

public class Time
{
	/** hh:mm:ss */
	public static String format(Duration d)
	{
		long s = d.getSeconds();
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}
