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
import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Setting up raid", priority = 20000, blocking = true)
public class SetupRaidTask extends ChamberTask {
    private static String[] stringTable;
    private static int[] intConstants;
    @Override
    public boolean execute() {
        if (!checkChamberSteps()) {
            return false;
        }

        if (plugin.isReady()) {
            return false;
        }

        if (Dialog.isViewingOptions()) {
            if (Dialog.hasOption(stringTable[intConstants[0]])) {
                Dialog.chooseOption(stringTable[intConstants[1]]);

                System.out.println("" + RaidState.getPhase());
                return true;
            }
        }

        Widget widget = Widgets.get(intConstants[2], intConstants[3]);

        if (widget == null) {
            System.out.println(stringTable[intConstants[4]]);
            return false;
        }
        plugin.setMageHandSetup(EquipmentLookup.olmRightHandSetup());
        plugin.setRangedSetup(EquipmentLookup.bestRangedSetup());
        plugin.setMeleeSetup(EquipmentLookup.olmLeftHandSetup());

        plugin.setSpecSetup(EquipmentLookup.toEquipmentSetup(EquipmentLookup.specialWeaponLoadout()));

        widget.interact(stringTable[intConstants[5]]);

        sleep(random.nextInt(intConstants[4]) + intConstants[1]);
        return true;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    @Inject
    protected SetupRaidTask(SquireChambersPlugin plugin, SquireChambersConfig squireChambersConfig,
                            Client client
    ) {
        super(plugin, squireChambersConfig, client);
    }

    @Override
    public boolean canStart() {
        return !RaidState.hasLeaderStarted();
    }
    static {
        SetupRaidTask.initConstants();
        SetupRaidTask.initStrings();
    }
    private static boolean isLessThan(int n, int n1) {
        return n < n1;
    }
    // Base64-decodes the text and decrypts it with DES, keyed by the first bytes of the password's digest.
    private static String decryptDes(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec;
            secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)),
                            intConstants[7]
                    ),
                    "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(SetupRaidTask.intConstants[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
    private static void initStrings() {
        stringTable = new String[intConstants[6]];
        stringTable[intConstants[0]] = decryptDes("", "");
        stringTable[intConstants[1]] = decryptXor("", "");
        stringTable[intConstants[4]] = decryptDes("", "");
        stringTable[intConstants[5]] = decryptCipher("", "");
    }
    // Base64-decodes the text and decrypts it with a key taken from the digest of the password.
    private static String decryptCipher(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(SetupRaidTask.intConstants[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
    private static void initConstants() {
        intConstants = new int[8];
        intConstants[0] = (0x11 ^ 0x5D) & ~(0xD4 ^ 0x98);
        intConstants[1] = " ".length();
        intConstants[2] = -(~0x63 & 0x726F) & (~0x400 & 0x77FF);
        intConstants[3] = (0 ^ 14);
        intConstants[4] = "  ".length();
        intConstants[5] = "   ".length();
        intConstants[6] = (96 ^ 41) ^ (99 ^ 46);
        intConstants[7] = 31 ^ 23;
    }
    // Base64-decodes the text and XORs it with the repeating key.
    private static String decryptXor(String string, String string2) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] arrc = string2.toCharArray();
        int n = intConstants[0];
        char[] arrc2 = string.toCharArray();
        int n2 = arrc2.length;
        int n3 = intConstants[0];
        while (SetupRaidTask.isLessThan(n3, n2)) {
            char c = arrc2[n3];
            stringBuilder.append((char)(c ^ arrc[n % arrc.length]));
            "".length();
            ++n;
            ++n3;
            "".length();
            if ("  ".length() < "  ".length()) {
                return null;
            }
        }
        return String.valueOf(stringBuilder);
    }
}
