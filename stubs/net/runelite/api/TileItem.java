// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** An item lying on the ground. */
public class TileItem implements Locatable
{
	public final int id;
	public final String name;
	public int quantity = 1;
	public WorldPoint location;

	public TileItem(int id, String name, WorldPoint location)
	{
		this.id = id;
		this.name = name;
		this.location = location;
	}

	public int getId() { return id; }
	public String getName() { return name; }
	public int getQuantity() { return quantity; }
	@Override
	public WorldPoint getWorldLocation() { return location; }

	/**
	 * Only logged here; the host sends the click to the game.
	 */
	public void interact(String... action)
	{
		Static.getClient().log("GroundItem " + id + " interact " + Client.words(action));
	}
}
