/*
 * Turns filled vials and ingredients into potions once the vial target is met. Each call checks,
 * in order: whether the task should yield, whether items of id intTable[3] need an interaction,
 * whether the production menu is open, and whether to start combining an ingredient with a vial.
 * The optionPicked flag carries state between calls: it records which menu option was chosen last,
 * and that decides whether an ongoing animation is waited out. Literals come from an int table and
 * a three-entry decoded string table, both built at class load with the int table first.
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
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;

@TaskDesc(name = "Prep Make Pots", priority = 21001, blocking = true)
public class PrepMakePots extends BaseTask {
    /**
     * Starts false because intTable[0] is 0. It is set true when the first production option is
     * chosen and false after the second.
     */
    boolean optionPicked;
    /**
     * Three decoded strings: one interaction action and two production option names; an entry is
     * null if decoding failed.
     */
    private static String[] stringTable;
    private static int[] intTable;

    static {
        // Must run before initStringTable, which takes its size and slot indices from the int
        // table.
        PrepMakePots.initIntTable();
        PrepMakePots.initStringTable();
    }

    {
        this.optionPicked = (PrepMakePots.intTable[0] != 0);
    }

    private static boolean isNonZero(final int a) {
        return a != 0;
    }

    /**
     * Uses the full hash as the Blowfish key and decrypts with mode intTable[5] = 2
     * (Cipher.DECRYPT_MODE); failures print the stack trace and return null.
     */
    private static String decryptBlowfish(final String strToDecrypt, final String secret) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(PrepMakePots.intTable[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntTable() {
        intTable = new int[9];
        // ANDing with 0 makes this 0, which serves as the false value throughout.
        intTable[0] = 0x7 & 0x2 & 0x4 & 0x6 & 0x0;
        intTable[1] = 1;
        intTable[2] = 20908;
        intTable[3] = 20907;
        intTable[4] = 5;
        intTable[5] = 2;
        intTable[6] = 20801;
        intTable[7] = 3;
        intTable[8] = 8;
    }

    private static boolean isZero(final int a) {
        return a == 0;
    }

    private static boolean isNotNull(final Object a) {
        return a != null;
    }

    private static String decryptDes(final String strToDecrypt, final String secret) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), PrepMakePots.intTable[8]),
                    "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PrepMakePots.intTable[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringTable() {
        // Size intTable[7] = 3; the slot indices 0, 1 and 2 come from intTable[0], [1] and [5].
        stringTable = new String[PrepMakePots.intTable[7]];
        stringTable[PrepMakePots.intTable[0]] = PrepMakePots.decryptDes("", "");
        stringTable[PrepMakePots.intTable[1]] = PrepMakePots.decryptBlowfish("", "");
        stringTable[PrepMakePots.intTable[5]] = PrepMakePots.decryptBlowfish("", "");
    }

    private static boolean isNull(final Object a) {
        return a == null;
    }

    private static boolean isGreater(final int a, final int b) {
        return a > b;
    }

    @Inject
    protected PrepMakePots(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean execute() {
        // Returns false until the vial task has met its target, so the two tasks run in sequence.
        if (PrepMakePots.isLess(getFilledVialCount(), getVialTarget())) {
            return PrepMakePots.intTable[0] != 0;
        }
        // The nearest-object lookup is made, but its result is not used.
        TileObjects.getNearest(new int[]{objectId});
        // Yields (false) when the inventory has free space, requiredProgress still exceeds the
        // ingredient count, and no item of id intTable[2] is held; all three must hold.
        if (PrepMakePots.isZero(Inventory.isFull() ? PrepMakePots.intTable[1] : PrepMakePots.intTable[0])
                && PrepMakePots.isGreater(requiredProgress, getIngredientCount())
                && PrepMakePots.isZero(Inventory.contains(new int[]{PrepMakePots.intTable[2]}) ? PrepMakePots.intTable[1] : PrepMakePots.intTable[0])) {
            return PrepMakePots.intTable[0] != 0;
        }
        if (PrepMakePots.isNonZero(Inventory.contains(new int[]{PrepMakePots.intTable[3]}) ? PrepMakePots.intTable[1] : PrepMakePots.intTable[0])) {
            final List<Item> items = Inventory.getAll(new int[]{PrepMakePots.intTable[3]});
            // At most intTable[4] = 5 of these items are interacted with per call; any remainder
            // is handled on the next call.
            int remaining = PrepMakePots.intTable[4];
            for (final Item item : items) {
                if (PrepMakePots.isNotPositive(remaining)) {
                    break;
                }
                --remaining;
                item.interact(PrepMakePots.stringTable[PrepMakePots.intTable[0]]);
            }
            return PrepMakePots.intTable[1] != 0;
        }
        if (PrepMakePots.isNonZero(Production.isOpen() ? PrepMakePots.intTable[1] : PrepMakePots.intTable[0])) {
            // Below the potion target, the first option is chosen and the flag is set; at or above
            // it, the second option is chosen and the flag is cleared.
            if (PrepMakePots.isLess(getPotionCount(), potionTarget)) {
                this.optionPicked = (PrepMakePots.intTable[1] != 0);
                Production.chooseOption(PrepMakePots.stringTable[PrepMakePots.intTable[1]]);
                sleep(PrepMakePots.intTable[5]);
                return PrepMakePots.intTable[1] != 0;
            }
            this.optionPicked = (PrepMakePots.intTable[0] != 0);
            Production.chooseOption(PrepMakePots.stringTable[PrepMakePots.intTable[5]]);
            sleep(PrepMakePots.intTable[5]);
            return PrepMakePots.intTable[1] != 0;
        } else {
            final Item filledVial = Inventory.getFirst(new int[]{PrepMakePots.intTable[6]});
            final Item herb = Inventory.getFirst(new int[]{PrepMakePots.intTable[2]});
            // Both an intTable[2] item and an intTable[6] item are needed to combine; if either is
            // missing, the task yields.
            if (!PrepMakePots.isNotNull(herb) || PrepMakePots.isNull(filledVial)) {
                return PrepMakePots.intTable[0] != 0;
            }
            System.out.println("CraftRestore: " + this.optionPicked + " | count: " + getPotionCount());
            // With no option recorded, any running animation is waited out by returning true
            // without acting.
            if (PrepMakePots.isZero(this.optionPicked ? PrepMakePots.intTable[1] : PrepMakePots.intTable[0])
                    && PrepMakePots.isNonZero(localPlayer.isAnimating() ? PrepMakePots.intTable[1] : PrepMakePots.intTable[0])) {
                return PrepMakePots.intTable[1] != 0;
            }
            // After the first option, the animation is waited out only while potions are still
            // below target.
            if (PrepMakePots.isNonZero(this.optionPicked ? PrepMakePots.intTable[1] : PrepMakePots.intTable[0])
                    && PrepMakePots.isNonZero(localPlayer.isAnimating() ? PrepMakePots.intTable[1] : PrepMakePots.intTable[0])
                    && PrepMakePots.isLess(getPotionCount(), potionTarget)) {
                return PrepMakePots.intTable[1] != 0;
            }
            // Reached when idle, or when animating at target after the first option; the menu then
            // opens again, so the second option is chosen and the flag is cleared.
            herb.useOn(filledVial);
            return PrepMakePots.intTable[1] != 0;
        }
    }

    private static boolean isLess(final int a, final int b) {
        return a < b;
    }

    private static boolean isNotPositive(final int a) {
        return a <= 0;
    }


}
