package squire.chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(name = "Withdrawing items", priority = 19_000, blocking = true)
public class WithdrawItemsTask extends ChambersTask {
    private static int[] constants;
    private static String[] strings;
    private final int pollCycle = WithdrawItemsTask.constants[0];

    static {
        initConstants();
        initStrings();
    }

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String xorDecode(String encrypted, String key) {
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[1];
        char[] chars = encrypted.toCharArray();
        int length = chars.length;
        int i = constants[1];
        while (isLess(i, length)) {
            char current = chars[i];
            decoded.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            i++;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(decoded);
    }

    @Override
    public boolean executeStep() {
        if (isZero(isWaitingForLeader() ? 1 : 0)) {
            return constants[1] != 0;
        }
        if (isZero(enabled ? 1 : 0)) {
            return constants[1] != 0;
        }
        TileObject chamber = TileObjects.getNearest(object -> {
            int i;
            if (isNonZero(object.getName().equals(strings[constants[14]]) ? 1 : 0)) {
                String[] actions = new String[constants[3]];
                actions[constants[1]] = strings[constants[15]];
                if (isNonZero(object.hasAction(actions) ? 1 : 0)) {
                    i = constants[3];
                    "".length();
                    if ("   ".length() > "   ".length()) {
                        return ((184 + 57 - 85 + 94 ^ 63 + 92 - 113 + 128) & (9 ^ 0x17 ^ (0x34 ^ 0x7a) ^ -" ".length())
                                & 1) != 0;
                    }
                    return (i & 1) != 0;
                }
            }
            i = constants[1];
            return (i & 1) != 0;
        });
        if (isNotNull(chamber) && isGreater(Players.getLocal().distanceTo(chamber), constants[2])) {
            Movement.setDestination(chamber.getWorldLocation());
            return constants[3] != 0;
        }
        int[] itemIds = new int[constants[3]];
        itemIds[constants[1]] = constants[4];
        if (isNonZero(Inventory.contains(itemIds) ? 1 : 0)) {
            handleDialogs();
            "".length();
            return constants[3] != 0;
        }
        if (isNull(getBankLoadout())) {
            Log.error(strings[constants[1]]);
            return constants[1] != 0;
        }
        if (isZero(getBankLoadout().needsToBank() ? 1 : 0)) {
            if (isZero(Bank.isOpen() ? 1 : 0)) {
                setActive(constants[1] != 0);
                return constants[1] != 0;
            }
            Bank.close();
            sleep(constants[5]);
            return constants[3] != 0;
        }
        if (isZero(BankLoadouts.withdrawWithRetries(getBankLoadout(), constants[6]) ? 1 : 0)) {
            Log.info(strings[constants[3]]);
            return constants[1] != 0;
        }
        sleep(constants[7]);
        return constants[3] != 0;
    }

    private static void initConstants() {
        constants = new int[17];
        constants[0] = -(~0x1601 & 0x7653) & (~0x324 & 0xf0637f);
        constants[1] = (0x3a ^ 0x31) & ~(0x36 ^ 0x3d);
        constants[2] = (0x24 ^ 0x15) & ~(0x26 ^ 0x17) ^ (0xa3 ^ 0xa5);
        constants[3] = " ".length();
        constants[4] = -(~0x5242 & 0x7f5b) & (~0x80 & 0x7fbb);
        constants[5] = "   ".length();
        constants[6] = 84 + 4 - -24 + 21 ^ 104 + 70 - 91 + 45;
        constants[7] = "  ".length();
        constants[8] = 4 ^ 0x23 ^ (0x25 ^ 6);
        constants[9] = (0x1b ^ 0x26) + (0x1d ^ 0x14) - -(143 + 57 - 121 + 81) + (0xb9 ^ 0xb3);
        constants[10] = 0x8d ^ 0x97;
        constants[11] = 0x9d ^ 0xa4;
        constants[12] = -" ".length();
        constants[13] = 0x9b ^ 0x87 ^ (0x2b ^ 0x30);
        constants[14] = 0x16 ^ 0x65 ^ (0x32 ^ 0x49);
        constants[15] = 0x55 ^ 0x72 ^ (5 ^ 0x2b);
        constants[16] = 0x50 ^ 8 ^ (0x3d ^ 0x6f);
    }

    private static String desDecryptKeyed(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), constants[14]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[7], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isGreater(int first, int second) {
        return first > second;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private boolean handleDialogs() {
        int[] itemIds = new int[constants[3]];
        itemIds[constants[1]] = constants[4];
        if (isZero(Inventory.contains(itemIds) ? 1 : 0)) {
            return constants[1] != 0;
        }
        if (isNonZero(Dialog.canContinue() ? 1 : 0)) {
            Dialog.continueSpace();
            return constants[3] != 0;
        }
        if (isNonZero(Dialog.isViewingOptions() ? 1 : 0)
                && isNonZero(Dialog.hasOption(strings[constants[7]]) ? 1 : 0)
                && isNonZero(Dialog.hasOption(strings[constants[5]]) ? 1 : 0)) {
            String[] options = new String[constants[3]];
            options[constants[1]] = strings[constants[8]];
            Dialog.chooseOption(options);
            "".length();
            return constants[3] != 0;
        }
        Widget dialogScroll = Widgets.get(constants[9], constants[10], constants[1]);
        if (isNotNull(dialogScroll) && isNonZero(dialogScroll.isVisible() ? 1 : 0)
                && isNonZero(dialogScroll.getText().contains(strings[constants[6]]) ? 1 : 0)) {
            Widget dialog = Widgets.get(constants[9], constants[10]);
            if (isNull(dialog)) {
                return constants[1] != 0;
            }
            dialog.interact(strings[constants[2]]);
            return constants[3] != 0;
        }
        Widget specOrb = Static.getClient().getWidget(constants[0]);
        if (isNotNull(specOrb)) {
            specOrb.interact(constants[3], constants[11], constants[12], constants[0]);
            return constants[3] != 0;
        }
        int[] amuletIds = new int[constants[3]];
        amuletIds[constants[1]] = constants[4];
        Item amulet = Inventory.getFirst(amuletIds);
        if (isNull(amulet)) {
            return constants[1] != 0;
        }
        amulet.interact(strings[constants[13]]);
        return constants[3] != 0;
    }

    private static void initStrings() {
        strings = new String[constants[16]];
        strings[constants[1]] = desDecryptKeyed("", "");
        strings[constants[3]] = xorDecode("",
                "");
        strings[constants[7]] = desDecryptKeyed("", "");
        strings[constants[5]] = decryptDigestKeyed("", "");
        strings[constants[8]] = desDecryptKeyed("", "");
        strings[constants[6]] = desDecryptKeyed("", "");
        strings[constants[2]] = xorDecode("", "");
        strings[constants[13]] = desDecryptKeyed("", "");
        strings[constants[14]] = xorDecode("", "");
        strings[constants[15]] = xorDecode("", "");
    }

    private static String decryptDigestKeyed(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[7], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(int value) {
        return value == 0;
    }
}
