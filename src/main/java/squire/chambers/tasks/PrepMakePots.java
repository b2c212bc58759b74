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
    boolean optionPicked;
    private static String[] s;
    private static int[] i;

    static {
        PrepMakePots.initIntTable();
        PrepMakePots.initStringTable();
    }

    {
        this.optionPicked = (PrepMakePots.i[0] != 0);
    }

    private static boolean isNonZero(final int a) {
        return a != 0;
    }

    private static String decryptBlowfish(final String strToDecrypt, final String secret) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(PrepMakePots.i[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntTable() {
        i = new int[9];
        i[0] = 0x7 & 0x2 & 0x4 & 0x6 & 0x0;
        i[1] = 1;
        i[2] = 20908;
        i[3] = 20907;
        i[4] = 5;
        i[5] = 2;
        i[6] = 20801;
        i[7] = 3;
        i[8] = 8;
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
                    Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), PrepMakePots.i[8]),
                    "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PrepMakePots.i[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringTable() {
        s = new String[PrepMakePots.i[7]];
        s[PrepMakePots.i[0]] = PrepMakePots.decryptDes("", "");
        s[PrepMakePots.i[1]] = PrepMakePots.decryptBlowfish("", "");
        s[PrepMakePots.i[5]] = PrepMakePots.decryptBlowfish("", "");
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
        if (PrepMakePots.isLess(getFilledVialCount(), getVialTarget())) {
            return PrepMakePots.i[0] != 0;
        }
        TileObjects.getNearest(new int[]{objectId});
        if (PrepMakePots.isZero(Inventory.isFull() ? PrepMakePots.i[1] : PrepMakePots.i[0])
                && PrepMakePots.isGreater(requiredProgress, getIngredientCount())
                && PrepMakePots.isZero(Inventory.contains(new int[]{PrepMakePots.i[2]}) ? PrepMakePots.i[1] : PrepMakePots.i[0])) {
            return PrepMakePots.i[0] != 0;
        }
        if (PrepMakePots.isNonZero(Inventory.contains(new int[]{PrepMakePots.i[3]}) ? PrepMakePots.i[1] : PrepMakePots.i[0])) {
            final List<Item> items = Inventory.getAll(new int[]{PrepMakePots.i[3]});
            int iTerator = PrepMakePots.i[4];
            for (final Item i : items) {
                if (PrepMakePots.isNotPositive(iTerator)) {
                    break;
                }
                --iTerator;
                i.interact(PrepMakePots.s[PrepMakePots.i[0]]);
            }
            return PrepMakePots.i[1] != 0;
        }
        if (PrepMakePots.isNonZero(Production.isOpen() ? PrepMakePots.i[1] : PrepMakePots.i[0])) {
            if (PrepMakePots.isLess(getPotionCount(), potionTarget)) {
                this.optionPicked = (PrepMakePots.i[1] != 0);
                Production.chooseOption(PrepMakePots.s[PrepMakePots.i[1]]);
                sleep(PrepMakePots.i[5]);
                return PrepMakePots.i[1] != 0;
            }
            this.optionPicked = (PrepMakePots.i[0] != 0);
            Production.chooseOption(PrepMakePots.s[PrepMakePots.i[5]]);
            sleep(PrepMakePots.i[5]);
            return PrepMakePots.i[1] != 0;
        } else {
            final Item rock = Inventory.getFirst(new int[]{PrepMakePots.i[6]});
            final Item barsToSmelt = Inventory.getFirst(new int[]{PrepMakePots.i[2]});
            if (!PrepMakePots.isNotNull(barsToSmelt) || PrepMakePots.isNull(rock)) {
                return PrepMakePots.i[0] != 0;
            }
            System.out.println("CraftRestore: " + this.optionPicked + " | count: " + getPotionCount());
            if (PrepMakePots.isZero(this.optionPicked ? PrepMakePots.i[1] : PrepMakePots.i[0])
                    && PrepMakePots.isNonZero(localPlayer.isAnimating() ? PrepMakePots.i[1] : PrepMakePots.i[0])) {
                return PrepMakePots.i[1] != 0;
            }
            if (PrepMakePots.isNonZero(this.optionPicked ? PrepMakePots.i[1] : PrepMakePots.i[0])
                    && PrepMakePots.isNonZero(localPlayer.isAnimating() ? PrepMakePots.i[1] : PrepMakePots.i[0])
                    && PrepMakePots.isLess(getPotionCount(), potionTarget)) {
                return PrepMakePots.i[1] != 0;
            }
            barsToSmelt.useOn(rock);
            return PrepMakePots.i[1] != 0;
        }
    }

    private static boolean isLess(final int a, final int b) {
        return a < b;
    }

    private static boolean isNotPositive(final int a) {
        return a <= 0;
    }


}
