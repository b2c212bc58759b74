/*
 * Keeps the inventory at a vial target before potion making. It first drops surplus items of one
 * id, then stops once the filled-vial count reaches the target, and otherwise interacts with one
 * of two nearby objects, each found by name and action, depending on whether empty vials remain.
 * All literals come from two static tables built once at class load: an int table and a table of
 * decoded strings. The string table takes its size and slot indices from the int table, so the int
 * table must be filled first. Each call to execute takes at most one step and returns true after
 * acting or waiting, and false when there is nothing to do or no object is found.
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
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Get Vials", priority = 21001, blocking = true)
public class PrepGetVials extends BaseTask {
    /**
     * Constant table read in place of literals. Index 1 holds 1 and index 2 holds 0, and through
     * the "!= 0" returns these serve as true and false.
     */
    private static int[] i;
    /**
     * Nine decoded strings used as object names, actions and log messages; an entry is null if its
     * decoding failed.
     */
    private static String[] s;

    static {
        // Must run before initStringTable, which reads the array size and every slot index from
        // the int table.
        PrepGetVials.initIntTable();
        PrepGetVials.initStringTable();
    }

    @Inject
    protected PrepGetVials(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static void initStringTable() {
        // The size is i[10] = 9, and the nine assignments below fill slots 0 through 8 once each.
        s = new String[i[10]];
        s[i[2]] = PrepGetVials.decryptString("", "");
        s[i[1]] = PrepGetVials.decodeXorString("", "");
        s[i[4]] = PrepGetVials.decodeXorString("", "");
        s[i[5]] = PrepGetVials.decodeXorString("", "");
        s[i[6]] = PrepGetVials.decryptDes("", "");
        s[i[0]] = PrepGetVials.decodeXorString("", "");
        s[i[7]] = PrepGetVials.decodeXorString("", "");
        s[i[8]] = PrepGetVials.decodeXorString("", "");
        s[i[9]] = PrepGetVials.decryptString("", "");
    }

    /**
     * Base64-decodes the input as UTF-8 text, then XORs each character with the key characters in
     * turn, wrapping around the key; with a three-character key, character 4 is XORed with key
     * character 1.
     */
    private static String decodeXorString(String toDecrypt, String key) {
        toDecrypt = new String(Base64.getDecoder().decode(toDecrypt.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keys = key.toCharArray();
        int j = i[2];
        final char[] charArray;
        int length = (charArray = toDecrypt.toCharArray()).length;
        int k = i[2];
        while (PrepGetVials.isLess(k, length)) {

            final char encryptedChar = charArray[k];
            sb.append((char) (encryptedChar ^ keys[j % keys.length]));
            ++j;
            ++k;

        }
        return String.valueOf(sb);
    }

    private static boolean isAtLeast(final int a, final int b) {
        return a >= b;
    }

    private static boolean isZero(final int a) {
        return a == 0;
    }

    private static boolean isNotPositive(final int a) {
        return a <= 0;
    }

    private static boolean isPositive(final int a) {
        return a > 0;
    }

    /**
     * Hashes the secret to make the key and decrypts Base64 ciphertext; i[4] is 2, the value of
     * Cipher.DECRYPT_MODE. Any failure prints the stack trace and returns null, and that null is
     * stored in the string table.
     */
    private static String decryptString(final String strToDecrypt, final String secret) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(i[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean execute() {
        // Surplus case: there are more empty vials than the target, so extras are dropped before
        // anything else happens.
        if (PrepGetVials.isGreater(getEmptyVialCount(), getVialTarget())) {
            // Caps drops at i[0] = 5 per call, so a large surplus is cleared over several calls.
            int amountToDrop = i[0];
            final List<Item> vials = Inventory.getAll(new int[]{i[3]});
            // Keeps the first vials up to the target and drops a limited number of the rest
            for (int index = i[2]; PrepGetVials.isLess(index, vials.size()); ++index) {
                if (PrepGetVials.isNotPositive(amountToDrop))
                    break;
                // Only indices at or beyond the target are dropped; with a target of 10 and 17
                // matching items, indices 10 to 14 go on this call and the last two on the next.
                if (PrepGetVials.isAtLeast(index, getVialTarget())) {
                    vials.get(index).drop();
                    --amountToDrop;
                }
            }
            return i[1] != 0;
        }
        // Enough filled vials means this task has nothing to do, so it returns false.
        if (PrepGetVials.isAtLeast(getFilledVialCount(), getVialTarget())) {
            return i[2] != 0;
        }
        // While empty vials remain, the object with name s[7] and action s[8] is used; with none,
        // the branch below looks for name s[5] and action s[6] instead.
        if (PrepGetVials.isPositive(getEmptyVialCount())) {
            final TileObject wellWater = TileObjects
                    .getNearest(object -> PrepGetVials.isNonZero(
                            object.getName().contains(PrepGetVials.s[i[8]]) ? i[1] : i[2])
                            && PrepGetVials.isNonZero(
                            object.hasAction(new String[]{PrepGetVials.s[i[9]]}) ? i[1] : i[2]));
            // No matching object: logs s[0] and returns false rather than waiting.
            if (PrepGetVials.isNull(wellWater)) {
                System.out.println(PrepGetVials.s[i[2]]);
                return i[2] != 0;
            }
            // Acts only when the player is neither animating nor moving; otherwise it logs s[1]
            // and returns true, so this blocking task keeps control until the player is idle.
            if (PrepGetVials.isZero(localPlayer.isAnimating() ? i[1] : i[2]) && !PrepGetVials.isNonZero(localPlayer.isMoving() ? i[1] : i[2])) {
                wellWater.interact(PrepGetVials.s[i[4]]);
                // Inherited sleep with argument i[4] = 2 after interacting with s[2].
                sleep(i[4]);
                return i[1] != 0;
            }
            System.out.println(PrepGetVials.s[i[1]]);
            return i[1] != 0;
        } else {
            final TileObject well = TileObjects
                    .getNearest(object -> PrepGetVials.isNonZero(
                            object.getName().contains(PrepGetVials.s[i[0]]) ? i[1] : i[2])
                            && PrepGetVials.isNonZero(
                            object.hasAction(new String[]{PrepGetVials.s[i[7]]}) ? i[1] : i[2]));
            if (PrepGetVials.isNull(well)) {
                return i[2] != 0;
            }
            // Same idle check as the other branch, but there is no sleep after interacting.
            if (PrepGetVials.isZero(localPlayer.isAnimating() ? i[1] : i[2]) && !PrepGetVials.isNonZero(localPlayer.isMoving() ? i[1] : i[2])) {
                well.interact(PrepGetVials.s[i[6]]);
                return i[1] != 0;
            }
            System.out.println(PrepGetVials.s[i[5]]);
            return i[1] != 0;
        }
    }

    private static boolean isNull(final Object a) {
        return a == null;
    }

    /**
     * 0xdc ^ 0xd8 is 4, so the table holds 5, 1, 0, 20800, 2, 3, 4, 6, 7, 8, 9 in order.
     */
    private static void initIntTable() {
        i = new int[11];
        i[0] = 5;
        i[1] = 1;
        i[2] = 0;
        i[3] = 20800;
        i[4] = 2;
        i[5] = 3;
        i[6] = 0xdc ^ 0xd8;
        i[7] = 6;
        i[8] = 7;
        i[9] = 8;
        i[10] = 9;
    }

    private static boolean isNonZero(final int a) {
        return a != 0;
    }

    private static boolean isGreater(final int a, final int b) {
        return a > b;
    }

    private static boolean isLess(final int a, final int b) {
        return a < b;
    }

    /**
     * DES takes an 8-byte key, so the hash is cut to i[9] = 8 bytes first; decrypt mode and
     * failure handling are the same as in decryptString.
     */
    private static String decryptDes(final String strToDecrypt, final String secret) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), PrepGetVials.i[9]),
                    "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PrepGetVials.i[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
