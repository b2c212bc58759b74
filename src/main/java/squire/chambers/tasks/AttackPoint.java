package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/**
 * Fixed tiles of a room template, as offsets from the template's south-west corner in the frame of a walk to the
 * south; toWorldPoint turns them with the room's entry step.
 */
public enum AttackPoint
{
	TEKTON_START(15, 20),
	VESPULA_ATTACK_POINT(15, 12),
	MYSTICS_SAFESPOT(8, 24),
	CRABS_BASE_1(10, 16),
	CRABS_BASE_2(21, 16),
	CRABS_DOUBLE_1(12, 8),
	CRABS_DOUBLE_2(19, 8),
	CRABS_MOVABLE_1(8, 22),
	CRABS_MOVABLE_2(12, 22),
	CRABS_MOVABLE_3(19, 22),
	CRABS_MOVABLE_4(23, 22),
	CRABS_SINGLE(15, 12);

	private final TileOffset offset;

	AttackPoint(int x, int y)
	{
		this.offset = new TileOffset(x, y);
	}

	public WorldPoint toWorldPoint(Room room)
	{
		return offset.rotatePoint(room.entryDirection, room.origin);
	}
}
