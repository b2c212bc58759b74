/*
 * A RuneLite info box that shows the time elapsed since a start instant, plus a tooltip with up to
 * three split times and the current lap's time. getText recomputes the elapsed time from start
 * while the box is inactive and keeps the last value once it is active; the text turns green while
 * active. recordSplit stores each lap's length and restarts the lap clock, and updateCurrentTime
 * refreshes the live lap time. The display strings and the index table come from a static
 * initializer that must fill constants before initStrings reads it.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersConfig;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.infobox.InfoBox;

public class ChambersTimerInfoBox extends InfoBox {

    /**
     * Fixed reference point for the total time; when null, getText shows a fixed table string
     * instead of a time.
     */
    private final Instant start;
    private boolean active;
    /**
     * Set only in getText, so getTooltip relies on getText having run at least once.
     */
    private LocalTime elapsedTime;
    private final SquireChambersConfig config;
    /**
     * Start of the current lap; it starts at start and is moved to now by each recordSplit.
     */
    private Instant lapStart;
    private LocalTime firstSplit;
    private LocalTime secondSplit;
    private LocalTime thirdSplit;
    private LocalTime liveTime;

    public ChambersTimerInfoBox(Plugin plugin, Instant start, SquireChambersConfig config) {
        super(null, plugin);
        this.start = start;
        this.config = config;
        // The first split is measured from the same instant as the total time.
        this.lapStart = start;
        this.active = false;
    }

    public void updateCurrentTime() {
        // LocalTime.ofSecondOfDay accepts only 0 to 86399 seconds, so laps of a day or longer
        // throw.
        Duration duration = Duration.between(lapStart, Instant.now());
        this.liveTime = LocalTime.ofSecondOfDay(duration.getSeconds());
    }
    @Override
    public String getText() {
        if (isNull(start)) {
            return stringTable[constants[0]];
        }
        // The time is recomputed only while inactive, so setting active freezes the text at its
        // last value.
        if (isZero(active ? 1 : 0)) {
            Duration duration = Duration.between(start, Instant.now());
            elapsedTime = LocalTime.ofSecondOfDay(duration.getSeconds());
        }
        // Times of an hour or more use the pattern at index 1, shorter times the one at index 2;
        // for example, 3725 seconds becomes 01:02:05, whose hour of 1 selects index 1.
        if (isPositive(elapsedTime.getHour())) {
            return elapsedTime.format(DateTimeFormatter.ofPattern(stringTable[constants[1]]));
        } else {
            return elapsedTime.format(DateTimeFormatter.ofPattern(stringTable[constants[2]]));
        }
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    @Override
    public Color getTextColor() {
        return isNonZero(active ? 1 : 0) ? Color.green : Color.WHITE;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Fills the first empty split slot with the current lap length; for example, a lap started 95
     * seconds ago stores 00:01:35. After three splits, later calls only restart the lap.
     */
    public void recordSplit() {
        Duration duration = Duration.between(lapStart, Instant.now());
        if (isNull(firstSplit)) {
            firstSplit = LocalTime.ofSecondOfDay(duration.getSeconds());
        } else if (isNull(secondSplit)) {
            secondSplit = LocalTime.ofSecondOfDay(duration.getSeconds());
        } else if (isNull(thirdSplit)) {
            thirdSplit = LocalTime.ofSecondOfDay(duration.getSeconds());
        }

        // Restarting the lap after every call means each split holds one lap's length, not a
        // running total.
        lapStart = Instant.now();
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    @Override
    public String getTooltip() {
        StringBuilder tooltip = new StringBuilder();
        // Each part is a label from the table followed by a formatted time; split and live parts
        // are added only once set.
        tooltip.append(stringTable[constants[3]])
               .append(elapsedTime.format(DateTimeFormatter.ofPattern(stringTable[constants[4]])));
        if (isNotNull(firstSplit)) {
            tooltip.append(stringTable[constants[5]])
                   .append(firstSplit.format(DateTimeFormatter.ofPattern(stringTable[constants[6]])));
        }
        if (isNotNull(secondSplit)) {
            tooltip.append(stringTable[constants[7]])
                    .append(secondSplit.format(DateTimeFormatter.ofPattern(stringTable[constants[8]])));
        }
        if (isNotNull(thirdSplit)) {
            tooltip.append(stringTable[constants[9]])
                    .append(thirdSplit.format(DateTimeFormatter.ofPattern(stringTable[constants[10]])));
        }
        if (isNotNull(liveTime)) {
            tooltip.append(stringTable[constants[11]])
                    .append(liveTime.format(DateTimeFormatter.ofPattern(stringTable[constants[12]])));
        }
        return tooltip.toString();
    }

    private static int[] constants;
    private static String[] stringTable;
    static {
        // Order matters: initStrings indexes both arrays through constants.
        initConstants();
        initStrings();
    }

    // Obfuscated index table: entry i evaluates to i.
    private static void initConstants() {
        constants = new int[14];
        constants[0] = (32 + 221 - 223 + 210 ^ 26 + 41 - -120 + 7) & (0x1e ^ 0x6c ^ (0x16 ^ 0x56) ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 0x9D ^ 0x99 ^ (0xFD ^ 0xAE) & ~(0xDD ^ 0x8E);
        constants[5] = 0x99 ^ 0x84 ^ (0x87 ^ 0x9F);
        constants[6] = 48 + 136 - 131 + 104 ^ 72 + 10 - -55 + 18;
        constants[7] = 13 + 119 - 27 + 82 ^ 33 + 14 - -20 + 121;
        constants[8] = 127 + 126 - 194 + 84 ^ 6 + 127 - 49 + 51;
        constants[9] = 0x25 ^ 0x2C;
        constants[10] = 0x19 ^ 0x13;
        constants[11] = 28 + 53 - 25 + 102 ^ 40 + 78 - 57 + 88;
        constants[12] = 0x9E ^ 0x92;
        constants[13] = 105 + 84 - 15 + 1 ^ 146 + 26 - 77 + 67;
    }

    private static boolean isLessThan(int value, int limit) {
        return value < limit;
    }

    private static void initStrings() {
        // The table is sized by constants[13], and the last index filled is constants[12].
        stringTable = new String[constants[13]];
        stringTable[constants[0]] = decryptWithHashedKey("", "");
        stringTable[constants[1]] = decryptWithHashedKey("", "");
        stringTable[constants[2]] = xorDecode("", "");
        stringTable[constants[3]] = decryptDes("", "");
        stringTable[constants[4]] = decryptWithHashedKey("", "");
        stringTable[constants[5]] = xorDecode("", "");
        stringTable[constants[6]] = decryptWithHashedKey("", "");
        stringTable[constants[7]] = xorDecode("", "");
        stringTable[constants[8]] = decryptDes("", "");
        stringTable[constants[9]] = decryptDes("", "");
        stringTable[constants[10]] = xorDecode("", "");
        stringTable[constants[11]] = decryptDes("", "");
        stringTable[constants[12]] = decryptWithHashedKey("", "");
    }

    private static String xorDecode(String cipherTextB64, String key) {
        // The input is Base64-decoded to text first; the XOR then works on its characters.
        cipherTextB64 = new String(Base64.getDecoder().decode(cipherTextB64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] cipherChars = cipherTextB64.toCharArray();
        int length = cipherChars.length;
        int index = constants[0];
        while (isLessThan(index, length)) {
            char c = cipherChars[index];
            // The key repeats cyclically; with a three-character key, characters 0 to 4 use key
            // positions 0, 1, 2, 0, 1.
            output.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(output);
    }

    private static String decryptDes(String cipherTextB64, String key) {
        try {
            // The key is a digest of the key text cut to the first constants[8] bytes.
            SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode constants[2] is the length of a two-space string, 2, which is
            // Cipher.DECRYPT_MODE.
            cipher.init(constants[2], sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherTextB64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // On any failure the stack trace is printed and null is returned, so that table entry
            // holds null.
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithHashedKey(String cipherTextB64, String key) {
        try {
            // Here the full digest is the key, with no truncation, unlike decryptDes.
            SecretKeySpec sks = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherTextB64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
