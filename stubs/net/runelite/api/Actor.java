// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** A player or an NPC: plain state that a run or a test sets. */
public abstract class Actor implements Locatable
{
	public String name;
	public WorldPoint location;
	public int size = 1;
	public int animation = -1;
	public int animationFrame;
	public int poseAnimation = -1;
	public int graphic = -1;
	public int orientation;
	public int healthRatio = -1;
	public int healthScale = -1;
	public boolean moving;
	public boolean dead;
	public Actor interacting;
	public final List<String> actions = new ArrayList<>();

	protected Actor(String name, WorldPoint location)
	{
		this.name = name;
		this.location = location;
	}

	public String getName() { return name; }
	@Override
	public WorldPoint getWorldLocation() { return location; }
	public int getWorldX() { return location.getX(); }
	public int getWorldY() { return location.getY(); }
	public int getPlane() { return location.getPlane(); }
	/**
	 * The size here is a plain field, 1 unless a run sets it, so the area is always size by size
	 * tiles from the location. In the game, an NPC's area size comes from its definition.
	 */
	public WorldArea getWorldArea() { return new WorldArea(location, size, size); }
	public int getAnimation() { return animation; }
	public int getAnimationFrame() { return animationFrame; }
	public int getPoseAnimation() { return poseAnimation; }
	public int getGraphic() { return graphic; }
	public int getOrientation() { return orientation; }
	public int getHealthRatio() { return healthRatio; }
	public int getHealthScale() { return healthScale; }
	public boolean isMoving() { return moving; }
	public boolean isAnimating() { return animation != -1; }
	public boolean isDead() { return dead; }
	public Actor getInteracting() { return interacting; }

	public int distanceTo(Locatable other)
	{
		return getWorldArea().distanceTo(other.getWorldLocation());
	}

	public int distanceTo(WorldPoint point)
	{
		return getWorldArea().distanceTo(point);
	}

	public boolean hasAction(String... names)
	{
		return Arrays.stream(names).anyMatch(actions::contains);
	}

	/** Logs the click; what it leads to is the game's, not the stand-in's. */
	public void interact(String... action)
	{
		Static.getClient().log(describe() + " interact " + Client.words(action));
	}

	protected abstract String describe();
}
