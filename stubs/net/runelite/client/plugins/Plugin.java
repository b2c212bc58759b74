// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

/** What the host loads: installed as a module of its own injector, then started and stopped by the host. */
public abstract class Plugin implements Module
{
	@Override
	public void configure(Binder binder)
	{
	}

	protected void startUp() throws Exception
	{
	}

	protected void shutDown() throws Exception
	{
	}
}
