package squire.chambers.tasks;

import java.util.Arrays;
import java.util.List;

public class RoomLayouts {
	// Known orders of the combat rooms; a raid follows one of them, starting at any point.
	private static final List<RoomType>[] LAYOUTS = new List[4];
	static {
		LAYOUTS[0] = Arrays.asList(new RoomType[] {RoomType.TEKTON, RoomType.VASA, RoomType.GUARDIANS, RoomType.MYSTICS, RoomType.SHAMANS, RoomType.MUTTADILES, RoomType.VANGUARDS, RoomType.VESPULA});
		LAYOUTS[1] = Arrays.asList(new RoomType[] {RoomType.TEKTON, RoomType.MUTTADILES, RoomType.GUARDIANS, RoomType.VESPULA, RoomType.SHAMANS, RoomType.VASA, RoomType.VANGUARDS, RoomType.MYSTICS});
		LAYOUTS[2] = Arrays.asList(new RoomType[] {RoomType.VESPULA, RoomType.VANGUARDS, RoomType.MUTTADILES, RoomType.SHAMANS, RoomType.MYSTICS, RoomType.GUARDIANS, RoomType.VASA, RoomType.TEKTON});
		LAYOUTS[3] = Arrays.asList(new RoomType[] {RoomType.MYSTICS, RoomType.VANGUARDS, RoomType.VASA, RoomType.SHAMANS, RoomType.VESPULA, RoomType.GUARDIANS, RoomType.MUTTADILES, RoomType.TEKTON});
	}
	/**
	 * Finds the single layout rotation that fits the known combat rooms and writes it into every
	 * non-null slot that is not a known combat room. Returns false when no rotation or more than
	 * one layout fits, or when fewer than two combat rooms are known.
	 */
	public static boolean matchRoomLayout(final RoomType[] rooms) {
		if (rooms == null) {
			return false;
		}
		List<RoomType> newLayout = null;
		Integer firstCombat = null, offset = null;
		int combatCount = 0;
		for (int j = 0; j < rooms.length; ++j) {
			if (rooms[j] != null && rooms[j].getCategory() == RoomCategory.COMBAT) {
				if (rooms[j] != RoomType.UNKNOWN_COMBAT) {
					if (firstCombat == null) {
						firstCombat = j;
					}
					combatCount++;
				}
			}
		}
		if (combatCount < 2) {
			return false;
		}
		if (combatCount == rooms.length) {
			return true;
		}
		for (final List<RoomType> layout : LAYOUTS) {
			rotations:
			for (int j = 0; j < layout.size(); ++j) {
				if (rooms[firstCombat] == layout.get(j)) {
					for (int i = firstCombat + 1; i < rooms.length; ++i) {
						if (rooms[i] != null && rooms[i].getCategory() == RoomCategory.COMBAT) {
							if (rooms[i] != RoomType.UNKNOWN_COMBAT) {
								if (rooms[i] != layout.get(Math.floorMod(j + i - firstCombat, layout.size()))) {
									break rotations;
								}
							}
						}
					}
					if (newLayout != null && newLayout != layout) {
						return false;
					}
					offset = j - firstCombat;
					newLayout = layout;
				}
			}
		}
		if (newLayout == null) {
			return false;
		}
		for (int j = 0; j < rooms.length; ++j) {
			if (rooms[j] == null) {
				continue;
			}
			if (rooms[j].getCategory() != RoomCategory.COMBAT || rooms[j] == RoomType.UNKNOWN_COMBAT) {
				rooms[j] = newLayout.get(Math.floorMod(offset + j, newLayout.size()));
			}
		}
		return true;
	}
}
