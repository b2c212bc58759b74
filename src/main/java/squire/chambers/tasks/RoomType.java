/*
 * Each room is tied to a RoomCategory, whose symbol stands for it in a route code. UNKNOWN_COMBAT
 * and UNKNOWN_PUZZLE stand for a square whose category is known but whose room is not yet read, as
 * RoomCategory.toRoomType returns them.
 */
package squire.chambers.tasks;

/** A raid room, by what is in it. */
public enum RoomType
{
	START("Start", RoomCategory.START),
	END("End", RoomCategory.END),
	SCAVENGERS("Scavengers", RoomCategory.SCAVENGERS),
	FARMING("Farming", RoomCategory.FARMING),

	TEKTON("Tekton", RoomCategory.COMBAT),
	VASA("Vasa", RoomCategory.COMBAT),
	VESPULA("Vespula", RoomCategory.COMBAT),
	GUARDIANS("Guardians", RoomCategory.COMBAT),
	MUTTADILES("Muttadiles", RoomCategory.COMBAT),
	MYSTICS("Mystics", RoomCategory.COMBAT),
	SHAMANS("Shamans", RoomCategory.COMBAT),
	VANGUARDS("Vanguards", RoomCategory.COMBAT),
	UNKNOWN_COMBAT("Unknown (combat)", RoomCategory.COMBAT),

	CRABS("Crabs", RoomCategory.PUZZLE),
	ICE_DEMON("Ice demon", RoomCategory.PUZZLE),
	TIGHTROPE("Tightrope", RoomCategory.PUZZLE),
	THIEVING("Thieving", RoomCategory.PUZZLE),
	UNKNOWN_PUZZLE("Unknown (puzzle)", RoomCategory.PUZZLE);

	/**
	 * A display name with spaces and capitals, not the route symbol, which comes from category.
	 */
	private final String code;
	private final RoomCategory category;

	RoomType(String code, RoomCategory category)
	{
		this.code = code;
		this.category = category;
	}

	/** The room's name as a layout lists it. */
	public String getCode()
	{
		return code;
	}

	public RoomCategory getCategory()
	{
		return category;
	}
}
