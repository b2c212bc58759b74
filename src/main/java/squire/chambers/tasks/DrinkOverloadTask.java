package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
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

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Drink Overload", priority = 30000)
public class DrinkOverloadTask extends Task {
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    @Inject
    public DrinkOverloadTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (isZero(isNearDrinkSpot() ? 1 : 0) && isZero(isRoomEligible() ? 1 : 0)) {
            return intTable[0] != 0;
        }
        Item overloadPotion = Inventory.getFirst(item -> item.getName().startsWith(stringTable[intTable[6]]));
        if (isNull(overloadPotion)) {
            return intTable[0] != 0;
        }
        int overloadTimer = Static.getClient().getVarbitValue(intTable[1]);
        if (isPositive(overloadTimer)) {
            return intTable[0] != 0;
        }
        if (isLessOrEqual(Combat.getCurrentHealth(), intTable[2])) {
            return intTable[0] != 0;
        }
        overloadPotion.interact(stringTable[intTable[0]]);
        return intTable[3] != 0;
    }

    private boolean isNearDrinkSpot() {
        if (isZero(RaidState.isInRaid() ? 1 : 0)) {
            return intTable[0] != 0;
        }
        Player local = Players.getLocal();
        if (isGreaterOrEqual(RaidState.getPhaseValue(), intTable[4])
                && !isNonZero(local.getPlane())) {
            TileObject nearest = TileObjects.getNearest(obj -> isNonZero(obj.getName().contains(stringTable[intTable[3]])
                    ? 1 : 0) && isNonZero(obj.hasAction(stringTable[intTable[5]])
                    ? 1 : 0));
            if (isNull(nearest)) {
                return intTable[0] != 0;
            }
            int localY = local.getWorldY();
            int targetY = nearest.getWorldY();
            if (isLessOrEqual(localY, targetY)) {
                return intTable[0] != 0;
            }
            return intTable[3] != 0;
        }
        return intTable[0] != 0;
    }

    private boolean isRoomEligible() {
        if (isZero(Players.getLocal().getPlane())) {
            return intTable[0] != 0;
        }
        Room currentRoom = plugin.getCurrentRoom();
        if (isNull(currentRoom)) {
            return intTable[0] != 0;
        }

        List<RoomType> layoutRooms = plugin.getRoomGrid().getLayoutRooms();

        int pastCurrentRoom = intTable[0];
        for (int x = intTable[0]; isLessThan(x, layoutRooms.size()); x++) {
            RoomType roomType = layoutRooms.get(x);
            if (isNotNull(roomType)
                    && isNotSameRef(roomType, RoomType.SCAVENGERS)
                    && isNotSameRef(roomType, RoomType.CRABS)
                    && isNotSameRef(roomType, RoomType.END)
                    && isNotSameRef(roomType, RoomType.START)
                    && isNotSameRef(roomType, RoomType.FARMING)) {
                if (isSameRef(roomType, RoomType.THIEVING)) {
                    continue;
                }
                if (isNonZero(pastCurrentRoom)
                        && isNonZero(plugin.getRoomGrid().getLayoutRooms().contains(roomType) ? 1 : 0)) {
                    return intTable[3] != 0;
                }

                if (isSameRef(roomType, currentRoom.getTemplate())) {
                    pastCurrentRoom = intTable[3];
                }
            }
        }
        return intTable[0] != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isLessOrEqual(int i, int i2) {
        return i <= i2;
    }

    private static boolean isPositive(int i) {
        return i > 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isSameRef(Object o, Object o2) {
        return o == o2;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isGreaterOrEqual(int i, int i2) {
        return i >= i2;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isLessThan(int i, int i2) {
        return i < i2;
    }

    private static boolean isNotSameRef(Object o, Object o2) {
        return o != o2;
    }

    static {
        initIntTable();
        initStringTable();
    }

    private static int[] intTable;
    private static String[] stringTable;

    private static void initStringTable() {
        stringTable = new String[intTable[4]];
        stringTable[intTable[0]] = decryptDes("", "");
        stringTable[intTable[3]] = decryptWithKey("", "");
        stringTable[intTable[5]] = xorDecode("", "");
        stringTable[intTable[6]] = xorDecode("", "");
    }

    private static void initIntTable() {
        intTable = new int[8];
        intTable[0] = (0xc ^ 0x12) & ~(0x68 ^ 0x76);
        intTable[1] = -(~9 & 0x2a9b) & (~0x4044 & 0x7fff);
        intTable[2] = 0x8f ^ 0xc6 ^ (0x54 ^ 0x2f);
        intTable[3] = " ".length();
        intTable[4] = 0x61 ^ 2 ^ (0xc4 ^ 0xa3);
        intTable[5] = "  ".length();
        intTable[6] = "   ".length();
        intTable[7] = 0xa ^ 0xe ^ (0x73 ^ 0x7f);
    }

    private static String decryptDes(String encoded, String key) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] keyView = Arrays.copyOf(messageDigest.digest(key.getBytes(StandardCharsets.UTF_8)), intTable[7]);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyView, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[5], secretKeySpec);
            byte[] encrypted = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithKey(String encoded, String key) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] keyView = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyView, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[5], secretKeySpec);
            byte[] encrypted = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String encoded, String key) {
        String obfuscatedValue = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder transmittedValue = new StringBuilder();
        char[] array = key.toCharArray();
        int keyIndex = intTable[0];
        char[] charArray = obfuscatedValue.toCharArray();
        int n = charArray.length;
        for (int i = intTable[0]; isLessThan(i, n); ++i) {
            char character = charArray[i];
            transmittedValue.append((char)(character ^ array[keyIndex % array.length]));
            ++keyIndex;
        }
        return String.valueOf(transmittedValue);
    }
}
