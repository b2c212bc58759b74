package squire.chambers.tasks;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(name = "Empty Private Storage", priority = 2147483546, blocking = true)
public class EmptyPrivateStorageTask extends ChambersTask {
    private final int widgetId = 15728650;

    @Override
    public boolean executeStep() {
        if (!RaidState.isInRaidParty()) {
            return false;
        }
        if (BankHelper.getInstance().isBusy()) {
            return false;
        }
        if (clearStorageItems()) {
            return true;
        }

        Widget storageText = Widgets.get(271,
                w -> w.hasAction(decodedStrings[10]));
        if (nonNull(storageText) && storageText.isVisible()) {
            storageText.interact(this.decodedStrings[0]);
            return true;
        }

        TileObject storageBarrel = TileObjects.getNearest(o ->
                o.getName().contains(this.decodedStrings[8]) && o.hasAction(this.decodedStrings[9]));

        if (isNull(storageBarrel)) {
            Movement.walkTo(entryPoint);
            return false;
        }

        storageBarrel.interact(this.decodedStrings[1]);
        return true;
    }

    private boolean clearStorageItems() {
        if (!Inventory.contains(21027)) {
            return false;
        }

        if (Dialog.canContinue()) {
            Dialog.continueSpace();
            return true;
        }

        if (Dialog.isViewingOptions() && Dialog.hasOption(this.decodedStrings[2]) && Dialog.hasOption(this.decodedStrings[3])) {
            Dialog.chooseOption(this.decodedStrings[4]);
            return true;
        }

        Widget storageLeftText = Widgets.get(240, 26, 0);
        if (nonNull(storageLeftText) && storageLeftText.isVisible() && storageLeftText.getText().contains(this.decodedStrings[5])) {
            Widget placeHolder = Widgets.get(240, 26);
            if (isNull(placeHolder)) {
                return false;
            }

            placeHolder.interact(this.decodedStrings[6]);
            return true;
        }

        Widget widget = Static.getClient().getWidget(widgetId);
        if (nonNull(widget)) {
            widget.interact(1, 57, -1, widgetId);
            return true;
        }

        Item runeOre = Inventory.getFirst(21027);
        if (isNull(runeOre)) {
            return false;
        }

        runeOre.interact(this.decodedStrings[7]);
        return true;
    }


    static {
        initStrings();
    }
    private static String[] decodedStrings;
    private static void initStrings() {
        decodedStrings = new String[11];
        decodedStrings[0] = decodeXor("", "");
        decodedStrings[1] = decryptDes("", "");
        decodedStrings[2] = decryptDes("", "");
        decodedStrings[3] = decryptCipher("", "");
        decodedStrings[4] = decryptCipher("", "");
        decodedStrings[5] = decryptDes("", "");
        decodedStrings[6] = decryptDes("", "");
        decodedStrings[7] = decryptCipher("", "");
        decodedStrings[8] = decodeXor("", "");
        decodedStrings[9] = decryptCipher("", "");
        decodedStrings[10] = decryptDes("", "");
    }

    private static String decodeXor(String encodedData, String key) {
        encodedData = new String(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int keyIndex = 0;
        for (char c : encodedData.toCharArray()) {
            stringBuilder.append((char) (c ^ keyArray[keyIndex % keyArray.length]));
            keyIndex++;
        }
        return String.valueOf(stringBuilder);
    }

    private static String decryptDes(String str, String secret) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    private static String decryptCipher(String str, String secret) {
        try {
            byte[] digestOfPassword = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(digestOfPassword, "");
            Cipher cipher = Cipher.getInstance("");

            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }
}
