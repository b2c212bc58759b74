package squire.chambers.tasks;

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

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Prep Getting Tools", priority = 21003, blocking = true)
public class PrepGettingTools extends BaseTask
{

    private final int primaryId = constants[0];
    private final int secondaryId = constants[1];

    private static String base64XorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return decoded.toString();
    }

    private static String desDecrypt(String encoded, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyHash = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(keyHash, 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decoded = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String desDecryptDefault(String encoded, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyHash = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(keyHash, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decoded = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int[] constants;
    static {
        constants = new int[16];
        constants[0] = 0x7eee & ~0xac0;
        constants[1] = -(0x76c7 & ~0x54c2) & (~0 & 0x3fb7);
        constants[2] = 0;
        constants[3] = 1;
        constants[4] = 0x56df & ~0x4200;
        constants[5] = 0x6fff & ~0x6c47;
        constants[6] = 0x747b & ~0x30;
        constants[7] = 15;
        constants[8] = 1022 ^ 1020;
        constants[9] = -(0x66c3 & ~0x42c2) & (~0x800 & 0x7dad);
        constants[10] = 3 ^ 0;
        constants[11] = 4;
        constants[12] = 5;
        constants[13] = 6;
        constants[14] = 7;
        constants[15] = 8;
    }

    private static String[] messages;
    static {
        initMessages();
    }

    private static void initMessages() {
        messages = new String[constants[14]];
        messages[constants[2]] = base64XorDecode("", "");
        messages[constants[3]] = desDecryptDefault("", "");
        messages[constants[8]] = desDecryptDefault("", "");
        messages[constants[10]] = desDecrypt("", "");
        messages[constants[11]] = desDecryptDefault("", "");
        messages[constants[12]] = desDecrypt("", "");
        messages[constants[13]] = desDecrypt("", "");
    }

    @Override
    public boolean execute()
    {
        if (isAtLeast(getStage(), maxStage))
        {
            return (constants[2] != 0);
        }

        if (isNonZero(Inventory.contains(constants[4]) ? 1 : 0))
        {
            if (isNonZero(Inventory.contains(constants[5]) ? 1 : 0))
            {
                return (constants[2] != 0);
            }
        }

        TileObject nearest = TileObjects.getNearest(constants[6]);

        if (isNull(nearest))
        {
            // Nothing in range: walk to an offset from the anchor point first
            System.out.println(messages[constants[2]]);
            Movement.setDestination(plugin.getCurrentRoom().origin.dx(constants[7]).dy(constants[7]));
            return (constants[3] != 0);
        }

        if (isZero(Inventory.contains(constants[4]) ? 1 : 0))
        {
            System.out.println(messages[constants[3]]);
            nearest.interact(messages[constants[8]]);
            return (constants[3] != 0);
        }

        if (isZero(Inventory.contains(constants[9]) ? 1 : 0))
        {
            System.out.println(messages[constants[10]]);
            nearest.interact(messages[constants[11]]);
            return (constants[3] != 0);
        }

        System.out.println(messages[constants[12]]);
        nearest.interact(messages[constants[13]]);
        return (constants[3] != 0);
    }

    private static boolean isAtLeast(int a, int b) { return a >= b; }
    private static boolean isZero(int a) { return a == 0; }
    private static boolean isNonZero(int a) { return a != 0; }
    private static boolean isNull(Object o) { return o == null; }

    @Inject
    protected PrepGettingTools(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }
}
