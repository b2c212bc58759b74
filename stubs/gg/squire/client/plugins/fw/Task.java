// Plain stand-in for the host (the game client), not the host: see README.
package gg.squire.client.plugins.fw;

/** One job of a plug-in, run by the host each tick. */
public abstract class Task
{
	/** Whether it acted. */
	public abstract boolean run();

	/** The host would wait; the stand-in does not block. */
	public void sleep(int millis)
	{
	}
}
