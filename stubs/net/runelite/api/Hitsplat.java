// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

public class Hitsplat
{
	private final int amount;
	private final boolean mine;

	public Hitsplat(int amount, boolean mine)
	{
		this.amount = amount;
		this.mine = mine;
	}

	public int getAmount() { return amount; }
	public boolean isMine() { return mine; }
}
