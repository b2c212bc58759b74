/*
 * Drives a raid room step by step once the plugin reports that the current room's template is
 * THIEVING. canStart snapshots the current room, the room index and the next room from the plugin,
 * and execute relies on that snapshot, so canStart must run first. execute either gathers items
 * until a level-adjusted target count is met, or walks on through moveToTarget. moveToTarget heads
 * for the next room's tail point when the current head point is walkable, and otherwise works a
 * matching object inside the room. Names, ids and thresholds come from the static constants and
 * strings arrays, which are filled once at class load.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

/**
 * Declares the task as blocking, with a fixed priority, for the plugin's task framework.
 */
@TaskDesc(
		name = "Thieving",
		priority = 10000,
		blocking = true
)
public class ThievingTask extends ChamberTask
{
	private final int stallId;
	/**
	 * Holds its starting value only until canStart copies the plugin's room index into it.
	 */
	private int roomIndex = -(0x05 ^ 0x04);
	private final int targetNpcId;

	/**
	 * Read by moveToTarget for its tail point, which is the walk target out of this room.
	 */
	private Room nextRoom;
	/**
	 * Supplies the head point, origin, template and containment test used in canStart,
	 * moveToTarget and getNearestStall.
	 */
	private Room currentRoom;
	@Inject
	protected ThievingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
		// Reading constants here works because the static initialiser has already filled the array
		// before any instance is built.
		stallId = constants[1];
		targetNpcId = constants[2];
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		// Returning null gives no equipment setup for this room.
		return null;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		// Returning null gives no prayer list for this room.
		return null;
	}

	private static String[] strings;

    private static int[] constants;

    static {
        // initConstants must run before initStrings, because initStrings sizes and indexes the
        // strings array from constants.
        initConstants();
        initStrings();
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean lessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean greaterThan(int n, int n2) {
        return n > n2;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static String decryptWithCipher(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // The mode comes from constants[11], which is "  ".length(), so 2, the value of
            // Cipher.DECRYPT_MODE.
            cipher.init(constants[11], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // On any failure the trace is printed and null is stored, so a later lookup of that
            // slot yields null.
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean notEqual(int n, int n2) {
        return n != n2;
    }

    private static boolean isSame(Object object, Object object2) {
        return object == object2;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    /**
     * Base64-decodes the first argument, then XORs each character with the key's characters in
     * turn, wrapping with n % key length; a two-character key alternates between its two
     * characters.
     */
    private static String decryptXor(String string, String string2) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] cArray = string2.toCharArray();
        int n = constants[7];
        char[] cArray2 = string.toCharArray();
        int n2 = cArray2.length;
        for (int i = constants[7]; lessThan(i, n2); ++i) {
            char c = cArray2[i];
            stringBuilder.append((char)(c ^ cArray[n % cArray.length]));
            ++n;
        }
        return String.valueOf(stringBuilder);
    }

    @Override
    public boolean canStart() {
        // These fields are refreshed on every check, so execute and moveToTarget always see the
        // rooms as they stood at the latest canStart.
        this.currentRoom = this.plugin.getCurrentRoom();
        this.roomIndex = this.plugin.getRoomIndex();
        this.nextRoom = this.plugin.getNextRoom();
        return isSame(this.currentRoom.template, RoomType.THIEVING);
    }

    @Override
    public boolean execute() {
        // A matching NPC nearby makes execute skip gathering entirely and hand control to
        // moveToTarget.
        if (isNotNull(NPCs.getNearest(this::isTargetNpc))) {
            return this.moveToTarget();
        }
        // Amount still needed, lowered as the Thieving level rises
        int needed = constants[3] - this.plugin.getThievingProgress() + (constants[4] - Skills.getLevel(Skill.THIEVING)) / constants[5];
        // A zero or negative value means enough has been gathered, and control falls through to
        // moveToTarget.
        if (isPositive(needed)) {
            int count = Inventory.getCount(constants[6] != 0, constants[8]);
            // Gathering from the id-based object happens only while the count is below the need
            // and not above the cap in constants[9]; otherwise the named object is used.
            if (lessThan(count, needed) && !greaterThan(count, constants[9])) {
                // Space is freed only when the inventory is full and holds none of the counted
                // item, so an item already started is never pushed out.
                if (isNonZero(Inventory.isFull() ? 1 : 0) && isZero(Inventory.contains(constants[8]) ? 1 : 0)) {
                    this.plugin.makeInventorySpace();
                    return true;
                }
                TileObject gameObject = TileObjects.getNearest(constants[1]);
                if (isNull(gameObject)) {
                    return false;
                }
                // Interactions are sent only while the player is neither moving nor animating,
                // which avoids repeating the same action each tick.
                if (isZero(this.localPlayer.isMoving() ? 1 : 0) && !isNonZero(this.localPlayer.isAnimating() ? 1 : 0)) {
                    gameObject.interact(strings[constants[6]]);
                    return true;
                }
                return false;
            }
            // The object is chosen by a name fragment plus an action, not by id.
            TileObject tileObject = TileObjects.getNearest(object ->
                    isNonZero(object.getName().contains(strings[constants[14]]) ? 1 : 0)
                    && isNonZero(object.hasAction(new String[] { strings[constants[15]] }) ? 1 : 0));
            if (isNull(tileObject)) {
                return false;
            }
            if (isZero(this.localPlayer.isMoving() ? 1 : 0) && !isNonZero(this.localPlayer.isAnimating() ? 1 : 0)) {
                tileObject.interact(strings[constants[7]]);
                return true;
            }
            return false;
        }
        this.moveToTarget();
        return true;
    }

    private boolean moveToTarget() {
        TileObject tileObject;
        if (isNonZero(Reachable.isWalkable(this.currentRoom.headPoint) ? 1 : 0)) {
            // A destination already set to the tail point returns false, so the walk is not
            // reissued on every tick.
            if (isNotNull(Movement.getDestination()) && isNonZero(Movement.getDestination().equals(this.nextRoom.tailPoint) ? 1 : 0)) {
                return false;
            }
            Movement.setDestination(this.nextRoom.tailPoint);
            return true;
        }
        tileObject = this.getNearestStall();
        if (isNull(tileObject)) {
            // With no matching object in the room, the player walks to the room origin shifted by
            // the same offset on both axes.
            Movement.setDestination(this.currentRoom.origin.dx(constants[10]).dy(constants[10]));
            return true;
        }
        if (isZero(this.localPlayer.isMoving() ? 1 : 0) && !isNonZero(this.localPlayer.isAnimating() ? 1 : 0)) {
            tileObject.interact(strings[constants[11]]);
            return true;
        }
        return false;
    }

    private TileObject getNearestStall() {
        // An object counts only when its name matches exactly, it offers the action, and it lies
        // inside the current room.
        return TileObjects.getNearest(tileObject ->
                isNonZero(tileObject.getName().equals(strings[constants[12]]) ? 1 : 0)
                && isNonZero(tileObject.hasAction(new String[] { strings[constants[13]] }) ? 1 : 0)
                && isNonZero(this.currentRoom.containsLocatable(tileObject) ? 1 : 0));
    }

    private static void initConstants() {
        ThievingTask.constants = new int[19];
        ThievingTask.constants[0] = -" ".length();
        ThievingTask.constants[1] = ~0x181 & 0x75AF;
        ThievingTask.constants[2] = ~0x6008 & 0x7DBB;
        ThievingTask.constants[3] = 0x4A ^ 0x54;
        ThievingTask.constants[4] = 0xEE ^ 0x8A;
        ThievingTask.constants[5] = 0x9B ^ 0x91;
        ThievingTask.constants[6] = " ".length();
        ThievingTask.constants[7] = (0x45 ^ 0x1A) & ~(0x19 ^ 0x46);
        ThievingTask.constants[8] = -(~0x7D1E & 0x7F7F) & (~0x2C00 & 0x7FF5);
        ThievingTask.constants[9] = 0x84 ^ 0xA7 ^ (0x5E ^ 0x6B);
        ThievingTask.constants[10] = 0x1A ^ 0x2D ^ (0x1A ^ 0x23);
        ThievingTask.constants[11] = "  ".length();
        ThievingTask.constants[12] = "   ".length();
        ThievingTask.constants[13] = 0xA ^ 0xE;
        ThievingTask.constants[14] = 0x2E ^ 0x78 ^ (0xDC ^ 0x8F);
        ThievingTask.constants[15] = 0x3C ^ 0x3A;
        ThievingTask.constants[16] = 0xA5 ^ 0xC6 ^ (0xD1 ^ 0xB5);
        ThievingTask.constants[17] = -(~0xC62 & 0xEF3) & (~0x24 & 0x1FFD);
        ThievingTask.constants[18] = 0x55 ^ 0x5D;
    }

    private static void initStrings() {
        // The array length comes from constants[18], and each slot is indexed by a constant.
        ThievingTask.strings = new String[ThievingTask.constants[18]];
        ThievingTask.strings[ThievingTask.constants[7]] = ThievingTask.decryptWithCipher("", "");
        ThievingTask.strings[ThievingTask.constants[6]] = ThievingTask.decryptWithCipher("", "");
        ThievingTask.strings[ThievingTask.constants[11]] = ThievingTask.decryptDes("", "");
        ThievingTask.strings[ThievingTask.constants[12]] = ThievingTask.decryptXor("", "");
        ThievingTask.strings[ThievingTask.constants[13]] = ThievingTask.decryptXor("", "");
        ThievingTask.strings[ThievingTask.constants[14]] = ThievingTask.decryptXor("", "");
        ThievingTask.strings[ThievingTask.constants[15]] = ThievingTask.decryptXor("", "");
        ThievingTask.strings[ThievingTask.constants[16]] = ThievingTask.decryptWithCipher("", "");
    }

    private static String decryptDes(String string, String string2) {
        try {
            // The digest is truncated to constants[18] bytes before use as a DES key.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), constants[18]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[11], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * An NPC matches when its name contains the stored fragment and either its animation equals
     * constants[17] or its id equals constants[2].
     */
    private boolean isTargetNpc(NPC npc) {
        return isNonZero(npc.getName().contains(strings[constants[16]]) ? 1 : 0)
                && (!notEqual(npc.getAnimation(), constants[17]) || isEqual(npc.getId(), constants[2]));
    }
}
