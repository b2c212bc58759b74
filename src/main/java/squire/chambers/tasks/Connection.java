package squire.chambers.tasks;

/**
 * How a room is passed through, in the frame of its template, which is drawn for a walk to the south: the side of
 * the template that the exit lies on. TileOffset turns a template's tiles by the same rotation.
 */
public enum Connection
{
	TEMPLATE_NORTH,
	TEMPLATE_EAST,
	TEMPLATE_SOUTH,
	TEMPLATE_WEST;

	private static final String DIRECTIONS = "NESW";

	/** Quarter turns clockwise from north of a step 'N', 'E', 'S' or 'W'; -1 for any other. */
	public static int rotationOf(char direction)
	{
		return DIRECTIONS.indexOf(direction);
	}

	/** From the step into the room and the step out of it; null where either is no step on the floor. */
	public static Connection fromDirections(char entry, char exit)
	{
		if (rotationOf(entry) < 0 || rotationOf(exit) < 0)
		{
			return null;
		}
		return values()[(rotationOf(exit) - rotationOf(entry) + 6) % 4];
	}
}
