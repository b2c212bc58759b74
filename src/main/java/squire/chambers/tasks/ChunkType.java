package squire.chambers.tasks;

import net.runelite.api.InstanceTemplates;

/** The raid template an instance chunk is copied from, and the room it holds. */
public enum ChunkType
{
	RAIDS_EMPTY(null),
	RAIDS_LOBBY(RoomType.START),
	RAIDS_START(RoomType.START),
	RAIDS_END(RoomType.END),
	RAIDS_SCAVENGERS(RoomType.SCAVENGERS),
	RAIDS_SCAVENGERS2(RoomType.SCAVENGERS),
	RAIDS_SHAMANS(RoomType.SHAMANS),
	RAIDS_VASA(RoomType.VASA),
	RAIDS_VANGUARDS(RoomType.VANGUARDS),
	RAIDS_ICE_DEMON(RoomType.ICE_DEMON),
	RAIDS_THIEVING(RoomType.THIEVING),
	RAIDS_FARMING(RoomType.FARMING),
	RAIDS_FARMING2(RoomType.FARMING),
	RAIDS_MUTTADILES(RoomType.MUTTADILES),
	RAIDS_MYSTICS(RoomType.MYSTICS),
	RAIDS_TEKTON(RoomType.TEKTON),
	RAIDS_TIGHTROPE(RoomType.TIGHTROPE),
	RAIDS_GUARDIANS(RoomType.GUARDIANS),
	RAIDS_CRABS(RoomType.CRABS),
	RAIDS_VESPULA(RoomType.VESPULA);

	private final RoomType room;

	ChunkType(RoomType room)
	{
		this.room = room;
	}

	/** The room, or null for no raid room. */
	public RoomType getRoom()
	{
		return room;
	}

	/** The raid template of an instance template chunk, or null where the chunk is copied from none. */
	public static ChunkType fromTemplateChunk(int templateChunk)
	{
		InstanceTemplates template = InstanceTemplates.findMatch(templateChunk);
		return template == null ? null : valueOf(template.name());
	}
}
