package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

public class CrystalTracker
{
    private static String[] encodedStrings;
    private static int[] intConstants;
    public static final int STATE_NONE;
    public static final int STATE_ONE;
    public static final int STATE_TWO;
    public static final int STATE_THREE;
    public static final int STATE_FOUR;

    static {
        initIntConstants();
        initEncodedStrings();
        STATE_NONE = intConstants[0];
        STATE_ONE = intConstants[1];
        STATE_TWO = intConstants[2];
        STATE_THREE = intConstants[3];
        STATE_FOUR = intConstants[4];
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isFalse(final int n) {
        return n == 0;
    }

    private static boolean lessOrEqual(final int n, final int n2) {
        return n <= n2;
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    private static void initEncodedStrings() {
        encodedStrings = new String[intConstants[4]];
        encodedStrings[intConstants[0]] = decryptBlowfish("", "ZTroi");
        encodedStrings[intConstants[1]] = xorDecode("", "");
        encodedStrings[intConstants[2]] = xorDecode("", "");
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int length = intConstants[0];
        for (char c : s.toCharArray()) {
            sb.append((char)(c ^ charArray[length % charArray.length]));
            "".length();
            ++length;
        }
        return String.valueOf(sb);
    }

    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = ((0x25 ^ 0x6B ^ (0x37 ^ 0x52)) & (1 + 62 - -69 + 47 ^ 79 + 42 - -2 + 29 ^ -" ".length()));
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = (0xD2 ^ 0xA8 ^ (0x11 ^ 0x6F));
        intConstants[4] = "   ".length();
        intConstants[5] = -(26 + 16 - 16 + 103) & (~0xA00 & 0x7ECF);
    }

    public static int getCrystalState() {
        final NPC nearest = NPCs.getNearest(n -> n.getName().contains(CrystalTracker.encodedStrings[intConstants[2]]));
        if (isNull(nearest)) {
            return intConstants[0];
        }
        final NPC crystal = NPCs.getNearest(n2 -> isTrue(n2.getName().contains(CrystalTracker.encodedStrings[intConstants[0]]) ? 1 : 0) && isTrue(n2.hasAction(CrystalTracker.encodedStrings[intConstants[1]]) ? 1 : 0));
        final int crystalFound = isNonNull(crystal) ? intConstants[1] : intConstants[0];
        if (isNonNull(crystal)) {
            System.out.print("Crystal scale: " + crystal.getHealthScale() + " | ratio: " + crystal.getHealthRatio());
        }
        if (isTrue(crystalFound) && isTrue(nearest.isMoving() ? 1 : 0)) {
            return intConstants[2];
        }
        if (isFalse(crystalFound) && isTrue(nearest.isMoving() ? 1 : 0)) {
            return intConstants[3];
        }
        if (isTrue(crystalFound) && isFalse(nearest.isMoving() ? 1 : 0)) {
            return intConstants[4];
        }
        if (isFalse(crystalFound) && isFalse(nearest.isMoving() ? 1 : 0)) {
            final WorldPoint center = nearest.getWorldArea().getCenter();
            final TileObject nearestObject = TileObjects.getNearest(center, intConstants[5]);
            if (isNonNull(nearestObject) && lessOrEqual(nearest.getWorldArea().distanceTo(nearestObject), intConstants[4])) {
                return intConstants[3];
            }
            return intConstants[1];
        }
        else {
            return intConstants[0];
        }
    }

    private static String decryptBlowfish(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(intConstants[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNonNull(final Object o) {
        return o != null;
    }
}
