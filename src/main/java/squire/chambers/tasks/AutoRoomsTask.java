/*
 * Finds the room in the plugin's room list that holds the local player and selects it. Unless that
 * room is the end room, it also queues the room after it, then removes the found room from the
 * list. The task does nothing on plane 0 or when no room holds the player, and execute always
 * returns false.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

@TaskDesc(name = "Setting up Auto Rooms", priority = 50000, blocking = true)
public class AutoRoomsTask extends ChamberTask {
	private static final String[] STRINGS = new String[1];
	static {
		STRINGS[0] = decode("", "");
	}
	@Override
	public boolean execute() {
		if (localPlayer.getPlane() == 0) {
			return false;
		}
		Room room = null;
		int roomIndex = 0;
		// Scans in list order, skipping null entries, and stops at the first room that holds the
		// player, so if rooms overlap the lowest index wins.
		for (int j = 0; j < plugin.getRooms().size(); ++j) {
			final Room candidate = plugin.getRooms().get(j);
			if (candidate == null || !candidate.containsLocatable(localPlayer)) {
				continue;
			}
			roomIndex = j;
			System.out.println(STRINGS[0]);
			room = plugin.getRooms().get(j);
			System.out.println(room.template + "");
			break;
		}
		if (room == null) {
			return false;
		}
		plugin.selectRoom(room);
		// The bound check means a match at the last index queues nothing.
		if (room.template != RoomType.END && roomIndex + 1 < plugin.getRooms().size()) {
			plugin.queueRoom(plugin.getRooms().get(roomIndex + 1));
		}
		// The next room is read from getRooms() before this removal, while the indices still match
		// the scan; e.g. a player in index 0 of three rooms queues index 1, then index 0 is
		// removed.
		plugin.removeRoomAt(roomIndex);
		return false;
	}
	@Inject
	protected AutoRoomsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
		super(plugin, config, client);
	}
	@Override
	public List<Prayer> getPrayers() {
		return null;
	}
	@Override
	public boolean canStart() {
		return true;
	}
	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}
	// Base64-decodes the text, then XORs it with the repeating key.
	private static String decode(final String encoded, final String key) {
		final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (final char c : decoded.toCharArray()) {
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}
}
