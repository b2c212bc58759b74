package squire.chambers.tasks;

import static java.util.Objects.isNull;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Configure Party", priority = 2147483545, blocking = true)
public class ConfigurePartyTask extends ChambersTask {
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    @Inject
    public ConfigurePartyTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean executeStep() {
        if (!RaidState.isInRaidParty()) {
            return false;
        }
        if (Bank.isPinWindowOpen()) {
            System.out.println(decodedStrings[0]);
            return true;
        }

        if (Dialog.canContinue()) {
            Dialog.continueSpace();
            return true;
        }

        if (Dialog.isViewingOptions() && Dialog.hasOption(this.decodedStrings[1])) {
            Game.logout();
            return true;
        }

        TileObject healthBarrier = TileObjects.getNearest(o -> o.getName().equals(this.decodedStrings[3]) && o.hasAction(this.decodedStrings[4]));
        if (isNull(healthBarrier)) {
            return false;
        }

        if (Players.getLocal().isMoving()) {
            return false;
        }

        healthBarrier.interact(this.decodedStrings[2]);
        return true;
    }

    static {
        initStrings();
    }
    private static String[] decodedStrings;
    private static void initStrings() {
        decodedStrings = new String[5];
        decodedStrings[0] = decryptDes("", "");
        decodedStrings[1] = decodeXor("", "");
        decodedStrings[2] = decryptDes("", "");
        decodedStrings[3] = decodeXor("", "");
        decodedStrings[4] = decryptDes("", "");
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
}
