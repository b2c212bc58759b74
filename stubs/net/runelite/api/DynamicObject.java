// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

/** An animated object model. */
public class DynamicObject implements Renderable
{
	public Animation animation;

	public DynamicObject(Animation animation)
	{
		this.animation = animation;
	}

	public Animation getAnimation() { return animation; }
}
