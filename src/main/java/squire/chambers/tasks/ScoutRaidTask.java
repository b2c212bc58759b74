package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Scouting for a raid", priority = 20000, blocking = true)
public class ScoutRaidTask extends ChamberTask {

    // Calls to skip before acting again.
    private int waitTicks = 0;
    private static String[] stringTable;
    private static int[] intConstants;
    @Inject
    protected ScoutRaidTask(SquireChambersPlugin plugin, SquireChambersConfig squireChambersConfig, Client client) {
        super(plugin, squireChambersConfig, client);
    }

    @Override
    public boolean canStart() {
        return !RaidState.hasLeaderStarted();
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public boolean execute() {

        if (waitTicks > 0) {
            waitTicks--;
            return true;
        }

        if (checkChamberSteps()) {
            return false;
        }

        if (Dialog.isViewingOptions()) {
            if (Dialog.hasOption(stringTable[intConstants[0]])) {
                Dialog.chooseOption(stringTable[intConstants[1]]);

                waitTicks = 5;
                return true;
            }
        }

        TileObject portal = TileObjects.getNearest(obj -> obj.getName().equals(stringTable[intConstants[4]]) &&
                obj.hasAction(stringTable[intConstants[5]]));
        if (portal == null) {
            return false;
        }

        portal.interact(stringTable[intConstants[3]]);
        waitTicks = 2;

        return true;
    }
    private static boolean isLessThan(int n, int n1) {
        return n < n1;
    }
    static {
        ScoutRaidTask.initConstants();
        ScoutRaidTask.initStrings();
    }
    // Base64-decodes the text and XORs it with the repeating key.
    private static String decryptXor(String string, String string1) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] arrc = string1.toCharArray();
        int n = intConstants[0];
        char[] arrc2 = string.toCharArray();
        int n2 = arrc2.length;
        int n3 = intConstants[0];
        while (ScoutRaidTask.isLessThan(n3, n2)) {
            char c = arrc2[n3];
            stringBuilder.append((char)(c ^ arrc[n % arrc.length]));
            "".length();
            ++n;
            ++n3;
            "".length();
            if (-(0x15E ^ 0x167 ^ (0x23 ^ 0x36)) > 0) {
                return null;
            }
        }
        return String.valueOf(stringBuilder);
    }
    private static void initConstants() {
        intConstants = new int[6];
        intConstants[0] = (0x4C ^ 0x54 ^ (0x19 ^ 0x55)) & (0xE8 ^ 0x9F ^ " ".length() ^ - " ".length());
        intConstants[1] = " ".length();
        intConstants[2] = 167 ^ 162;
        intConstants[3] = "  ".length();
        intConstants[4] = "   ".length();
        intConstants[5] = 172 ^ 168;
    }
    // Base64-decodes the text and decrypts it with a key taken from the digest of the password.
    private static String decryptCipher(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ScoutRaidTask.intConstants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
    private static void initStrings() {
        stringTable = new String[intConstants[2]];
        ScoutRaidTask.stringTable[intConstants[0]] = ScoutRaidTask.decryptCipher("", "");
        ScoutRaidTask.stringTable[intConstants[1]] = ScoutRaidTask.decryptCipher("", "");
        ScoutRaidTask.stringTable[intConstants[3]] = ScoutRaidTask.decryptCipher("", "");
        ScoutRaidTask.stringTable[intConstants[4]] = ScoutRaidTask.decryptXor("", "");
        ScoutRaidTask.stringTable[intConstants[5]] = ScoutRaidTask.decryptCipher("", "");
    }
}
