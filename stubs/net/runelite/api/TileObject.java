// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** A tile object of the world (wall, floor or game object). */
public class TileObject implements Locatable
{
	public final int id;
	public final String name;
	public WorldPoint location;
	public int size = 1;
	public final List<String> actions = new ArrayList<>();

	public TileObject(int id, String name, WorldPoint location, String... actions)
	{
		this.id = id;
		this.name = name;
		this.location = location;
		this.actions.addAll(Arrays.asList(actions));
	}

	public int getId() { return id; }
	public String getName() { return name; }
	@Override
	public WorldPoint getWorldLocation() { return location; }
	public int getWorldX() { return location.getX(); }
	public int getWorldY() { return location.getY(); }
	public int getPlane() { return location.getPlane(); }
	public WorldArea getWorldArea() { return new WorldArea(location, size, size); }

	public int distanceTo(Locatable other)
	{
		return getWorldArea().distanceTo(other.getWorldLocation());
	}

	public boolean hasAction(String... names)
	{
		return Arrays.stream(names).anyMatch(actions::contains);
	}

	public void interact(String... action)
	{
		// This only logs the object id and the action words. In the game, the same call would send
		// the click to the object.
		Static.getClient().log("Object " + id + " interact " + Client.words(action));
	}
}
