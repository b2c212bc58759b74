package squire.chambers.tasks;

/**
 * What kind of square a raid room is, with the symbol that stands for it in a route code: '#' the start of a floor,
 * '¤' its end, ' ' no room.
 */
public enum RoomCategory
{
	START('#'),
	END('¤'),
	SCAVENGERS('S'),
	FARMING('F'),
	COMBAT('C'),
	PUZZLE('P'),
	EMPTY(' ');

	private final char symbol;

	RoomCategory(char symbol)
	{
		this.symbol = symbol;
	}

	public char getSymbol()
	{
		return symbol;
	}

	/** The room that stands for a square of this kind until it is known. */
	public RoomType toRoomType()
	{
		switch (this)
		{
			case START:
				return RoomType.START;
			case END:
				return RoomType.END;
			case SCAVENGERS:
				return RoomType.SCAVENGERS;
			case FARMING:
				return RoomType.FARMING;
			case COMBAT:
				return RoomType.UNKNOWN_COMBAT;
			case PUZZLE:
				return RoomType.UNKNOWN_PUZZLE;
			default:
				return null;
		}
	}

	public static RoomCategory fromSymbol(char symbol)
	{
		for (RoomCategory category : values())
		{
			if (category.symbol == symbol)
			{
				return category;
			}
		}
		return EMPTY;
	}
}
