// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public class Projectile
{
	public final int id;
	public LocalPoint target;
	public Actor interacting;

	public Projectile(int id, LocalPoint target, Actor interacting)
	{
		this.id = id;
		this.target = target;
		this.interacting = interacting;
	}

	public int getId() { return id; }
	public LocalPoint getTarget() { return target; }
	public Actor getInteracting() { return interacting; }
}
