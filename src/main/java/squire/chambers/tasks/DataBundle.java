/*
 * Collects non-null values under string keys and renders them as one text record. toString writes
 * each key, a key separator and the value formatted by its runtime type, recursing into nested
 * bundles and expanding arrays element by element. All punctuation it emits comes from a static
 * string pool, whose slot indices and size come from an integer pool. A static initializer fills
 * the integer pool first, then builds the string pool with three decoders: a Base64-and-XOR
 * routine and two cipher-based decryptors.
 */
package squire.chambers.tasks;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DataBundle {
    /**
     * Keys are unique, so putting an existing key replaces its value; HashMap defines no order, so
     * toString emits entries in an unspecified sequence.
     */
    private final HashMap<String, Object> entries = new HashMap<>();

    /**
     * Null values are dropped here, which is why toString can call getClass on every value without
     * a null check.
     */
    void put(String key, Object value) {
        if (value != null) {
            entries.put(key, value);
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        Set<Map.Entry<String, Object>> set = entries.entrySet();

        result.append(stringPool[intPool[0]]);

        // intPool[0] evaluates to 0 (0x58 & ~0x58), so with three entries counter becomes 1, 2, 3
        // and only the third equals set.size().
        int counter = intPool[0];
        for (Map.Entry<String, Object> entry : set) {
            Object value = entry.getValue();
            result.append(quote(entry.getKey()))
                    .append(stringPool[intPool[1]]);

            // A value of a type not matched below, such as a Long, gets only its key and key
            // separator, followed by the entry trailer.
            if (value instanceof String) {
                result.append(quote(String.valueOf(value)));
            } else if (value instanceof Integer) {
                // Round-trips through String, so the same digits are appended.
                result.append(Integer.valueOf(String.valueOf(value)));
            } else if (value instanceof Boolean) {
                result.append(value);
            } else if (value instanceof DataBundle) {
                // Nested bundles recurse, writing their own opening, entries and trailer inline.
                result.append(value.toString());
            } else if (value.getClass().isArray()) {
                result.append(stringPool[intPool[2]]);

                int len = Array.getLength(value);
                // intPool[1] is 1, so for a 3-element array indices 0 and 1 get the element
                // separator and index 2 gets the closing suffix.
                for (int i = 0; i < len; i++) {
                    result.append(Array.get(value, i).toString())
                            .append(i != len - intPool[1] ? stringPool[intPool[3]] : stringPool[intPool[4]]);
                }

                result.append(stringPool[intPool[5]]);
            }
            // The last entry gets a different trailer than the separators between entries
            result.append(++counter == set.size() ? stringPool[intPool[6]] : stringPool[intPool[7]]);
        }

        return String.valueOf(result);
    }


    private String quote(String s) {
        return "" + s + "";
    }

    /**
     * Holds the indices into stringPool, plus the pool length in slot 8; it must be filled before
     * stringPool.
     */
    private static int[] intPool;

    private static String[] stringPool;

    private static void initIntPool() {
        intPool = new int[9];
        intPool[0] = (0xdf ^ 0x87) & ~(0x2f ^ 0x77);
        intPool[1] = " ".length();
        intPool[2] = "  ".length();
        intPool[3] = "   ".length();
        intPool[4] = 0xa ^ 0xe;
        intPool[5] = 0x87 ^ 0x8b ^ (0x99 ^ 0x90);
        intPool[6] = 68 + 19 - 46 + 116 ^ 48 + 33 - 25 + 99;
        intPool[7] = 1 ^ 0x37 ^ (0xf1 ^ 0xc0);
        intPool[8] = 0x9a ^ 0x92;
    }

    /**
     * Each slot is filled by one decoder; a cipher failure stores null in that slot.
     */
    private static void initStringPool() {
        stringPool = new String[intPool[8]];
        stringPool[intPool[0]] = xorDecode("", "");
        stringPool[intPool[1]] = aesDecrypt("", "");
        stringPool[intPool[2]] = desDecrypt("", "");
        stringPool[intPool[3]] = aesDecrypt("", "");
        stringPool[intPool[4]] = xorDecode("", "");
        stringPool[intPool[5]] = desDecrypt("", "");
        stringPool[intPool[6]] = desDecrypt("", "");
        stringPool[intPool[7]] = xorDecode("", "");
    }

    // Base64-decodes the input, then XORs it with the key repeated over its length
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // Starts at 0, so with a 3-char key, characters 0 to 4 are XORed with key chars 0, 1, 2,
        // 0, 1.
        int j = intPool[0];
        for (char c : encoded.toCharArray()) {
            decrypted.append((char) (c ^ keyChars[j % keyChars.length]));
            j++;
        }
        return String.valueOf(decrypted);
    }

    /**
     * Hashes the key string and uses the whole digest as the cipher key; intPool[2] equals 2, the
     * value of Cipher.DECRYPT_MODE. Any exception is printed and null is returned.
     */
    private static String aesDecrypt(String data, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(intPool[2], secretKey);
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String desDecrypt(String data, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            // intPool[8] is 8, cutting the digest to the 8 bytes a DES key takes.
            keyBytes = Arrays.copyOf(keyBytes, intPool[8]);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intPool[2], secretKey);
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static {
        // Order matters: initStringPool sizes and indexes its array from intPool, and xorDecode
        // reads intPool[0], so swapping these calls would dereference a null intPool.
        initIntPool();
        initStringPool();
    }

}
