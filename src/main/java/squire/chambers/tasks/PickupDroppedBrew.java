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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pickup Dropped Brew", priority = 30000, blocking = true)
public class PickupDroppedBrew extends Task {

    private final SquireChambersConfig config;
    private final SquireChambersPlugin plugin;

    static {
        initConstants();
        initStrings();
    }

    // Decodes an entry of the string table with a DES key derived from the given key
    private static String decryptDes(String encryptedString, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[12]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[7], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private static String decryptAes(String encryptedString, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[7], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private static String xorDecode(String encryptedString, String key) {
        encryptedString = new String(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decryptedString = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int keyIterator = constants[0];
        char[] encryptedStringArray = encryptedString.toCharArray();
        int length = encryptedStringArray.length;
        for (int i = constants[0]; isLessThan(i, length); i++) {
            char c = encryptedStringArray[i];
            decryptedString.append((char) (c ^ keyArray[keyIterator % keyArray.length]));
            keyIterator++;
        }
        return String.valueOf(decryptedString);
    }

    private static void initStrings() {
        strings = new String[constants[11]];
        strings[constants[0]] = decryptDes("",
                "");
        strings[constants[1]] = decryptAes("",
                "");
        strings[constants[7]] = decryptAes("",
                "");
        strings[constants[8]] = xorDecode("",
                "");
        strings[constants[9]] = decryptAes("",
                "");
        strings[constants[4]] = decryptAes("",
                "");
    }

    protected int countFirstBrewItems() {
        return Inventory.getCount(item -> item.getName().startsWith(strings[constants[8]]));
    }

    protected int countSecondBrewItems() {
        return Inventory.getCount(item -> item.getName().startsWith(strings[constants[7]]));
    }

    @Override
    public boolean run() {
        if (isZero(this.config.pickupBrews() ? 1 : 0)) {
            return constants[0] != 0;
        }

        if (isZero(this.plugin.isActive()  ? 1 : 0)) {
            return constants[0] != 0;
        }

        if (isSame(this.plugin.getRoomTracker().getCurrentRoom(), RoomType.SCAVENGERS)) {
            return constants[0] != 0;
        }

        if (isSame(this.plugin.getRoomTracker().getCurrentRoom(), RoomType.TIGHTROPE) && isZero(Inventory.contains(strings[constants[0]])  ? 1 : 0)) {
            return constants[0] != 0;
        }

        if (isNotNull(NPCs.getNearest(
                (npc) -> (isNonZero(npc.hasAction(strings[constants[4]])  ? 1 : 0)) && (isNonZero(this.plugin.getRoomTracker().isNpcInRoom(npc)  ? 1 : 0))))) {
            return constants[0] != 0;
        }

        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            return constants[0] != 0;
        }

        // Skip while the room's remaining work, scaled by skill level, is still positive
        if (isSame(this.plugin.getRoomTracker().getCurrentRoom(), RoomType.ICE_DEMON) && isPositive(constants[2] - this.plugin.getIceDemonProgress() + (constants[3] - Skills.getLevel(Skill.WOODCUTTING)) / constants[4])) {
            return constants[0] != 0;
        }

        if (isSame(this.plugin.getRoomTracker().getCurrentRoom(), RoomType.THIEVING) && isPositive(constants[5] - this.plugin.getThievingProgress() + (constants[3] - Skills.getLevel(Skill.THIEVING)) / constants[6])) {
            return constants[0] != 0;
        }

        if (isNotNull(TileItems.getNearest(
                (item) -> isEqual(item.getId(), constants[10]) && isNonZero(Reachable.isWalkable(item.getWorldLocation()) ? 1 : 0)))) {
            return constants[0] != 0;
        }

        TileItem tileItem = TileItems.getNearest(
                (item) -> (isNonZero(item.getName().toLowerCase().contains(strings[constants[9]])  ? 1 : 0)) && (isNonZero(this.plugin.getRoomTracker().isItemInRoom(item) ? 1 : 0))
                        && (isNonZero(Reachable.isWalkable(item.getWorldLocation()) ? 1 : 0)));
        if (!isNull(tileItem)) {
            tileItem.interact(strings[constants[1]]);
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    @Inject
    public PickupDroppedBrew(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    private static void initConstants() {
        constants = new int[13];
        constants[0] = (23 + 52 - -59 + 18 ^ 31 + 60 - 62 + 168) & (180 + 130 - 301 + 213 ^ 100 + 39 - 25 + 17 ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = 0x83 ^ 0xb5;
        constants[3] = 0xef ^ 0x8b;
        constants[4] = 9 + 63 - 56 + 145 ^ 27 + 76 - 65 + 126;
        constants[5] = 0xbc ^ 0x83 ^ (0x9f ^ 0xbe);
        constants[6] = 0x77 ^ 0x7d;
        constants[7] = "  ".length();
        constants[8] = "   ".length();
        constants[9] = 0xb3 ^ 0x81 ^ (0xb1 ^ 0x87);
        constants[10] = -(~0x382a & 0x7e6b) & (~0 & 0x5fed);
        constants[11] = 0xd8 ^ 0xb2 ^ (0xd4 ^ 0xb8);
        constants[12] = 12 + 123 - 56 + 126 ^ 37 + 175 - 179 + 164;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isPositive(int i) {
        return i > 0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isLessThan(int i, int i1) {
        return i < i1;
    }

    private static boolean isSame(Object object, Object object1) {
        return object == object1;
    }

    private static String[] strings;

    private static int[] constants;
}
