// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

/** A game world to hop to. */
public class World
{
	public final int id;
	public boolean members = true;
	public boolean normal = true;
	public int location;
	public int playerCount;

	public World(int id, int location, int playerCount)
	{
		this.id = id;
		this.location = location;
		this.playerCount = playerCount;
	}

	public int getId() { return id; }
	public boolean isMembers() { return members; }
	public boolean isNormal() { return normal; }
	public int getLocation() { return location; }
	public int getPlayerCount() { return playerCount; }
}
