// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api;

/** The loaded 104 x 104 scene on four planes. */
public class Scene
{
	public static final int SIZE = 104;
	/**
	 * Every tile is filled here; in the game client a tile that holds nothing can be null.
	 */
	private final Tile[][][] tiles = new Tile[4][SIZE][SIZE];

	public Scene()
	{
		for (int z = 0; z < 4; z++)
		{
			for (int x = 0; x < SIZE; x++)
			{
				for (int y = 0; y < SIZE; y++)
				{
					tiles[z][x][y] = new Tile(z, x, y);
				}
			}
		}
	}

	public Tile[][][] getTiles() { return tiles; }
}
