package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drink Stamina", priority = 30000)
public class DrinkStaminaTask extends Task {

    private final SquireChambersPlugin plugin;

    int ticks = intTable[0];
    boolean paused = intTable[0] != 0;

    @Inject
    public DrinkStaminaTask(SquireChambersPlugin plugin) {
        this.plugin = plugin;
    }

    protected boolean drinkFirstPotion() {
        Item staminaPotion = Inventory.getFirst(item -> isNonZero(item.getName().startsWith(stringTable[intTable[5]])
                ? 1 : 0) && isNonZero(item.hasAction(stringTable[intTable[6]])
                ? 1 : 0));
        if (isNull(staminaPotion)) {
            return intTable[0] != 0;
        }
        staminaPotion.interact(stringTable[intTable[0]]);
        sleep(intTable[4]);
        return intTable[3] != 0;
    }

    private boolean isNearStaminaTarget() {
        Room currentRoom = plugin.getCurrentRoom();
        if (isNotNull(currentRoom)
                && !isZero(currentRoom.containsLocatable(Players.getLocal()) ? 1 : 0)) {
            return isNotNull(TileObjects.getNearest(e -> isNonZero(e.getName().equals(stringTable[intTable[3]])
                    ? 1 : 0) && isNonZero(e.hasAction(stringTable[intTable[4]])
                    ? 1 : 0) && isNonZero(currentRoom.containsLocatable(e) ? 1 : 0))) ? intTable[3] != 0 : intTable[0] != 0;
        }
        return intTable[0] != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isLessThan(int i, int i2) {
        return i < i2;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    @Override
    public boolean run() {
        if (isNonZero(isNearStaminaTarget() ? 1 : 0)) {
            return intTable[0] != 0;
        }
        if ((isLessThan(Movement.getRunEnergy(), intTable[1])
                && !isNonZero(Movement.isStaminaBoosted() ? 1 : 0))
                || isLessThan(Movement.getRunEnergy(), intTable[2])) {
            return drinkFirstPotion();
        }
        return intTable[0] != 0;
    }

    static {
        initIntTable();
        initStringTable();
    }

    private static int[] intTable;
    private static String[] stringTable;

    private static void initStringTable() {
        stringTable = new String[intTable[7]];
        stringTable[intTable[0]] = xorDecode("", "");
        stringTable[intTable[3]] = decryptWithKey("", "");
        stringTable[intTable[4]] = decryptDes("", "");
        stringTable[intTable[5]] = decryptWithKey("", "");
        stringTable[intTable[6]] = xorDecode("", "");
    }

    private static void initIntTable() {
        intTable = new int[9];
        intTable[0] = (0x6c ^ 0x75) & ~(0x21 ^ 0x38);
        intTable[1] = 0x28 ^ 0x72 ^ (0x14 ^ 0x50);
        intTable[2] = 32 + 31 - 36 + 143 ^ 71 + 37 - -47 + 5;
        intTable[3] = " ".length();
        intTable[4] = "  ".length();
        intTable[5] = "   ".length();
        intTable[6] = 0x38 ^ 0x3c;
        intTable[7] = 0x5d ^ 0x58;
        intTable[8] = 0xdf ^ 0xbb ^ (0xd6 ^ 0xba);
    }

    private static String decryptDes(String encoded, String key) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] keyView = Arrays.copyOf(messageDigest.digest(key.getBytes(StandardCharsets.UTF_8)), intTable[8]);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyView, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[4], secretKeySpec);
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
            cipher.init(intTable[4], secretKeySpec);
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
