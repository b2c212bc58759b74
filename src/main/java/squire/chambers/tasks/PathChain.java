/*
 * Holds an ordered list of path nodes and turns it into text, one character per node in insertion
 * order. findByIndex looks a node up by its own index field, not by its list position.
 * toDisplayString builds that text and applies two regex replacements whose patterns and
 * replacement strings are decrypted once in the static block. initConstants must run before
 * initStrings, because decryption reads constants for the array size, the cipher mode and the key
 * length.
 */
package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PathChain
{
    /**
     * Kept in insertion order. getNodes returns this same list, so changes made by callers show up
     * here.
     */
    private final List<PathNode> nodes;

    /**
     * Four entries. Slots 0 and 2 are regex patterns, and slots 1 and 3 are their replacements. A
     * slot is null if its decryption failed.
     */
    private static String[] replacements;
    /**
     * Holds 0, 1, 2, 3, 4 and 8 once initConstants has run.
     */
    private static int[] constants;
    
    static {
        initConstants();
        initStrings();
    }
    
    public PathChain() {
        this.nodes = new ArrayList<PathNode>();
    }

    public void addNode(final PathNode pathNode) {
        this.nodes.add(pathNode);
        "".length();
    }

    public List<PathNode> getNodes() {
        return this.nodes;
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    private static boolean isEqual(final int n, final int other) {
        return n == other;
    }

    public String buildText() {
        final StringBuilder sb = new StringBuilder();
        final Iterator<PathNode> iterator = this.nodes.iterator();
        while (isTrue(iterator.hasNext() ? 1 : 0)) {
            sb.append(iterator.next().getCharacter());
            "".length();
            "".length();
            // The test is 64 > 13, which is always true, so every node's character is appended and
            // the loop never returns null.
            if ((0xAE ^ 0x89 ^ (0x48 ^ 0x2F)) > (0x38 ^ 0x35)) {
                continue;
            }
            return null;
        }
        return String.valueOf(sb);
    }
    
    /**
     * Returns the first node whose index equals the argument, or null when none matches. The check
     * below compares 3 with -1, so it never returns early.
     */
    public PathNode findByIndex(final int index) {
        final Iterator<PathNode> iterator = this.nodes.iterator();
        while (isTrue(iterator.hasNext() ? 1 : 0)) {
            final PathNode pathNode = iterator.next();
            if (isEqual(pathNode.getIndex(), index)) {
                return pathNode;
            }
            "".length();
            if ("   ".length() == -" ".length()) {
                return null;
            }
        }
        return null;
    }
    
    private static void initStrings() {
        (PathChain.replacements = new String[constants[4]])[constants[0]] = decryptDes("LocQfU/1Y+k=", "lkiEP");
        PathChain.replacements[constants[1]] = decryptBlowfish("JeumE6+LeDY=", "hCSiT");
        PathChain.replacements[constants[2]] = decryptBlowfish("PbBDhFSy1o8=", "XnYwt");
        PathChain.replacements[constants[3]] = decryptDes("h7k4MEY8zx0=", "LBHRz");
    }
    
    // Decodes a Base64 string constant encrypted with the MD5 digest of the key.
    private static String decryptBlowfish(final String data, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            // constants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // On any failure the trace is printed and null is returned, which leaves that
            // replacements slot null.
            ex.printStackTrace();
            return null;
        }
    }
    
    private static String decryptDes(final String data, final String key) {
        try {
            // DES takes an 8-byte key, so the 16-byte MD5 digest is cut to its first constants[5]
            // = 8 bytes.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[5]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    public String toDisplayString() {
        // replaceAll treats slots 0 and 2 as regular expressions. The second replacement runs on
        // the output of the first, so their order matters.
        return this.buildText().replaceAll(PathChain.replacements[constants[0]], PathChain.replacements[constants[1]]).replaceAll(PathChain.replacements[constants[2]], PathChain.replacements[constants[3]]);
    }
    
    private static void initConstants() {
        (constants = new int[6])[0] = (((0x58 ^ 0x6E) & ~(103 + 155 - 174 + 107)) & -" ".length() << "  ".length() >>> ("   ".length() << "  ".length() ^ " ".length()));
        PathChain.constants[1] = " ".length();
        PathChain.constants[2] = "  ".length();
        PathChain.constants[3] = "   ".length();
        PathChain.constants[4] = (0x43 ^ 0x47);
        PathChain.constants[5] = (0x2B ^ 0x23);
    }
}
