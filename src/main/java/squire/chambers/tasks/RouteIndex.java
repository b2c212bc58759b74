/*
 * Builds a table of two-floor paths from encoded text entries and picks the single path that
 * agrees with a partly known code string. Static initialization first fills an integer table, then
 * decodes a string table whose slots hold direction letters, a regular expression and 26 route
 * entries. The constructor parses each entry with that expression, walks its direction letters
 * over blocks of eight cell indices per floor, and links one PathNode per step into a PathChain
 * appended to the shared static routes list. findRoute compares a string position by position
 * against each chain through findByIndex and accepts a chain only when it is the sole one that
 * agrees.
 */
package squire.chambers.tasks;

import com.google.inject.Singleton;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class RouteIndex {
    /**
     * Compiled from string slot 4; buildRoutes reads groups 1 and 2 as the symbols of floors one
     * and two, and groups 3 and 4 as their direction letters.
     */
    private static final Pattern entryPattern;
    /**
     * Lookup table used both as plain values and as indices into stringConstants; slot 3 (value
     * 8), for example, serves as the floor size, the DES key length and an entry index.
     */
    private static int[] intConstants;
    /**
     * Slots 0 to 3 hold the characters stepOffset compares against, slot 4 the entry pattern and
     * slots 5 to 30 the route entries.
     */
    private static String[] stringConstants;
    private static final Logger log;
    /**
     * Static and shared by every instance; filled only by buildRoutes, so it stays empty until a
     * RouteIndex is constructed.
     */
    private static final List<PathChain> routes;
    private static final String[] encodedRoutes;

    static {
        // The order matters: initStringConstants indexes with intConstants, and entryPattern and
        // entries read stringConstants, so each step needs the one before it.
        RouteIndex.initIntConstants();
        RouteIndex.initStringConstants();
        entryPattern = Pattern.compile(RouteIndex.stringConstants[RouteIndex.intConstants[6]]);
        // Twenty-six slots; the assignments below amount to entries[k] = stringConstants[k + 5],
        // e.g. entries[21] takes slot 26.
        final String[] entries = new String[RouteIndex.intConstants[11]];
        entries[RouteIndex.intConstants[0]] = RouteIndex.stringConstants[RouteIndex.intConstants[12]];
        entries[RouteIndex.intConstants[1]] = RouteIndex.stringConstants[RouteIndex.intConstants[13]];
        entries[RouteIndex.intConstants[7]] = RouteIndex.stringConstants[RouteIndex.intConstants[14]];
        entries[RouteIndex.intConstants[4]] = RouteIndex.stringConstants[RouteIndex.intConstants[3]];
        entries[RouteIndex.intConstants[6]] = RouteIndex.stringConstants[RouteIndex.intConstants[15]];
        entries[RouteIndex.intConstants[12]] = RouteIndex.stringConstants[RouteIndex.intConstants[16]];
        entries[RouteIndex.intConstants[13]] = RouteIndex.stringConstants[RouteIndex.intConstants[17]];
        entries[RouteIndex.intConstants[14]] = RouteIndex.stringConstants[RouteIndex.intConstants[18]];
        entries[RouteIndex.intConstants[3]] = RouteIndex.stringConstants[RouteIndex.intConstants[19]];
        entries[RouteIndex.intConstants[15]] = RouteIndex.stringConstants[RouteIndex.intConstants[20]];
        entries[RouteIndex.intConstants[16]] = RouteIndex.stringConstants[RouteIndex.intConstants[21]];
        entries[RouteIndex.intConstants[17]] = RouteIndex.stringConstants[RouteIndex.intConstants[22]];
        entries[RouteIndex.intConstants[18]] = RouteIndex.stringConstants[RouteIndex.intConstants[23]];
        entries[RouteIndex.intConstants[19]] = RouteIndex.stringConstants[RouteIndex.intConstants[24]];
        entries[RouteIndex.intConstants[20]] = RouteIndex.stringConstants[RouteIndex.intConstants[25]];
        entries[RouteIndex.intConstants[21]] = RouteIndex.stringConstants[RouteIndex.intConstants[26]];
        entries[RouteIndex.intConstants[22]] = RouteIndex.stringConstants[RouteIndex.intConstants[27]];
        entries[RouteIndex.intConstants[23]] = RouteIndex.stringConstants[RouteIndex.intConstants[28]];
        entries[RouteIndex.intConstants[24]] = RouteIndex.stringConstants[RouteIndex.intConstants[29]];
        entries[RouteIndex.intConstants[25]] = RouteIndex.stringConstants[RouteIndex.intConstants[30]];
        entries[RouteIndex.intConstants[26]] = RouteIndex.stringConstants[RouteIndex.intConstants[31]];
        entries[RouteIndex.intConstants[27]] = RouteIndex.stringConstants[RouteIndex.intConstants[11]];
        entries[RouteIndex.intConstants[28]] = RouteIndex.stringConstants[RouteIndex.intConstants[32]];
        entries[RouteIndex.intConstants[29]] = RouteIndex.stringConstants[RouteIndex.intConstants[33]];
        entries[RouteIndex.intConstants[30]] = RouteIndex.stringConstants[RouteIndex.intConstants[34]];
        entries[RouteIndex.intConstants[31]] = RouteIndex.stringConstants[RouteIndex.intConstants[35]];
        encodedRoutes = entries;
        log = LoggerFactory.getLogger(RouteIndex.class);
        routes = new ArrayList<PathChain>();
    }

    private static void initStringConstants() {
        // Sized by intConstants[36], i.e. 31 slots, matching the highest slot index 30 used here.
        RouteIndex.stringConstants = new String[RouteIndex.intConstants[36]];
        RouteIndex.stringConstants[RouteIndex.intConstants[0]] = xorDecode("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[1]] = xorDecode("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[7]] = xorDecode("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[4]] = decryptKeyed("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[6]] = decryptKeyed("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[12]] = xorDecode("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[13]] = xorDecode("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[14]] = decryptKeyed("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[3]] = decryptDes("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[15]] = decryptKeyed("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[16]] = xorDecode("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[17]] = decryptKeyed("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[18]] = xorDecode("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[19]] = decryptDes("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[20]] = xorDecode("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[21]] = xorDecode("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[22]] = xorDecode("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[23]] = xorDecode("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[24]] = decryptKeyed("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[25]] = decryptKeyed("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[26]] = xorDecode("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[27]] = xorDecode("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[28]] = decryptDes("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[29]] = decryptKeyed("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[30]] = decryptKeyed("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[31]] = decryptKeyed("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[11]] = decryptDes("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[32]] = decryptDes("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[33]] = decryptDes("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[34]] = decryptDes("", "");
        RouteIndex.stringConstants[RouteIndex.intConstants[35]] = decryptKeyed("", "");
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean notEquals(final int n, final int n2) {
        return n != n2;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    /**
     * Each entry that the pattern does not match is skipped silently, so the number of chains
     * added can be below 26.
     */
    private void buildRoutes() {
        for (final String encodedRoute : RouteIndex.encodedRoutes) {
            final Matcher matcher = RouteIndex.entryPattern.matcher(encodedRoute);
            if (!matcher.find()) {
                continue;
            }
            // The start cell depends only on the first floor's directions (group 3); the second
            // floor simply continues from where the first one ended.
            int index = this.startIndex(matcher.group(RouteIndex.intConstants[4]));
            final PathChain pathChain = new PathChain();
            PathNode previous = null;
            // Two passes, one per floor: pass i takes symbols from group 1 + i and directions from
            // group 3 + i.
            for (int i = RouteIndex.intConstants[0]; i < RouteIndex.intConstants[7]; ++i) {
                final String symbols = matcher.group(RouteIndex.intConstants[1] + i);
                final String directions = matcher.group(RouteIndex.intConstants[4] + i);
                for (int j = RouteIndex.intConstants[0]; j < directions.length(); ++j) {
                    // The first node of each floor gets character 35 ('#'); node j after it takes
                    // symbols.charAt(j - 1), so the symbols group needs at least
                    // directions.length() - 1 characters.
                    final int symbol = (j == 0) ? RouteIndex.intConstants[9] : symbols.charAt(j - RouteIndex.intConstants[1]);
                    final PathNode pathNode = new PathNode(index, (char)symbol);
                    // previous is null only for the very first node of the chain; from then on
                    // every new node is linked both ways to the node before it.
                    if (isNotNull(previous)) {
                        previous.setNext(pathNode);
                        pathNode.setPrevious(previous);
                    }
                    pathChain.addNode(pathNode);
                    previous = pathNode;
                    // The node is placed before the index moves, so node j sits on the cell
                    // reached after j steps; e.g. directions "ES" from cell 0 give nodes at 0 and
                    // 1, and the index ends on 5.
                    index += this.stepOffset(directions.charAt(j));
                }
                // Marks the cell after the floor's last step with character 164; previous must be
                // non-null here, so the first floor needs at least one direction letter.
                final PathNode floorEnd = new PathNode(index, (char)RouteIndex.intConstants[10]);
                floorEnd.setPrevious(previous);
                previous.setNext(floorEnd);
                pathChain.addNode(floorEnd);
                // Moves the same cell into the next block of eight, so cells 0-7 belong to floor
                // one and 8-15 to floor two; in the example above the second floor starts at 13.
                index += 8;
            }
            RouteIndex.routes.add(pathChain);
        }
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    public static List<PathChain> getRoutes() {
        // Returns the live static list itself rather than a copy, so callers see chains appended
        // by any later construction.
        return RouteIndex.routes;
    }

    private int stepOffset(final char c) {
        final String value = String.valueOf(c);
        // -1 stays in place only when the character has a recognised code and also equals its
        // stored slot; every other path returns 0 straight away, meaning no movement.
        int choice = RouteIndex.intConstants[5];
        // For a one-character string hashCode is the character's code, so the labels select 78
        // ('N'), 83 ('S'), 87 ('W') and 69 ('E'), and equals then checks the stored slot.
        switch (value.hashCode()) {
            case 78: {
                if (isNonZero(value.equals(RouteIndex.stringConstants[RouteIndex.intConstants[0]]) ? 1 : 0)) {
                    choice = RouteIndex.intConstants[0];
                    break;
                }
                return RouteIndex.intConstants[0];
            }
            case 83: {
                if (isNonZero(value.equals(RouteIndex.stringConstants[RouteIndex.intConstants[7]]) ? 1 : 0)) {
                    choice = RouteIndex.intConstants[7];
                    break;
                }
                return RouteIndex.intConstants[0];
            }
            case 87: {
                if (isNonZero(value.equals(RouteIndex.stringConstants[RouteIndex.intConstants[4]]) ? 1 : 0)) {
                    choice = RouteIndex.intConstants[4];
                    break;
                }
                return RouteIndex.intConstants[0];
            }
            case 69: {
                if (isNonZero(value.equals(RouteIndex.stringConstants[RouteIndex.intConstants[1]]) ? 1 : 0)) {
                    choice = RouteIndex.intConstants[1];
                    break;
                }
                return RouteIndex.intConstants[0];
            }
            default: {
                return RouteIndex.intConstants[0];
            }
        }
        // Maps 78 to -4, 69 to +1, 83 to +4 and 87 to -1, which fits two rows of four cells: one
        // row up or down, or one column sideways.
        switch (choice) {
            case 0: {
                return RouteIndex.intConstants[8];
            }
            case 1: {
                return RouteIndex.intConstants[1];
            }
            case 2: {
                return RouteIndex.intConstants[6];
            }
            case 3: {
                return RouteIndex.intConstants[5];
            }
            default: {
                return RouteIndex.intConstants[0];
            }
        }
    }

    public RouteIndex() {
        // Each construction appends another full set of chains to the static list; building two
        // instances would make every route appear twice, and findRoute would then count two
        // matches and return null.
        this.buildRoutes();
    }

    /**
     * Returns the only route whose nodes match every non-space character of the input,
     * or null when no route or more than one route matches.
     */
    public PathChain findRoute(final String codeString) {
        // match keeps the last accepted route, but it is returned only when matchCount ends at
        // exactly 1.
        PathChain match = null;
        int matchCount = RouteIndex.intConstants[0];
        for (final PathChain route : RouteIndex.routes) {
            // Starts at 1 (match assumed) and drops to 0 at the first conflicting position.
            int matches = RouteIndex.intConstants[1];
            // Position i in the input is compared with the node whose index is i, so input
            // positions 8 and above address the second floor.
            for (int i = RouteIndex.intConstants[0]; i < codeString.length(); ++i) {
                final PathNode node = route.findByIndex(i);
                final char symbol = codeString.charAt(i);
                // A position is skipped when the chain has no node at that index, when the input
                // holds a space (32), or when the characters agree; only a differing non-space
                // character under an existing node rejects the route.
                if (!isNotNull(node) || !notEquals(symbol, RouteIndex.intConstants[2]) || !notEquals(symbol, node.getCharacter())) {
                    continue;
                }
                matches = RouteIndex.intConstants[0];
                break;
            }
            // A rejected route is neither counted nor logged.
            if (!isNonZero(matches)) {
                continue;
            }
            match = route;
            ++matchCount;
            // Every accepted route is logged, even when several match and the final result is
            // null.
            RouteIndex.log.debug("" + route.buildText());
        }
        // With zero routes or with two or more matching routes the result is null; e.g. an
        // all-space input accepts every chain and returns null once more than one chain exists.
        return isEqual(matchCount, RouteIndex.intConstants[1]) ? match : null;
    }

    private static String decryptKeyed(final String s, final String s2) {
        try {
            // The digest of the second argument becomes the raw key bytes; the algorithm names
            // come from the getInstance arguments.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            // Mode 2 is Cipher.DECRYPT_MODE, applied to the Base64-decoded bytes of the first
            // argument.
            instance.init(RouteIndex.intConstants[7], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure prints the stack trace and yields null, which then sits in the
            // stringConstants slot.
            ex.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String s, final String s2) {
        // Base64 is undone first, and the XOR runs over the resulting characters rather than the
        // raw bytes.
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = RouteIndex.intConstants[0];
        for (final char c : s.toCharArray()) {
            // The key repeats cyclically: with a three-character key, the fourth character is
            // XORed with key character 0 again; the key therefore needs at least one character.
            sb.append((char)(c ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }

    private static boolean isNonNegative(final int n) {
        return n >= 0;
    }

    private static void initIntConstants() {
        (RouteIndex.intConstants = new int[37])[0] = 0;
        RouteIndex.intConstants[1] = 1;
        RouteIndex.intConstants[2] = 32;
        RouteIndex.intConstants[3] = 8;
        RouteIndex.intConstants[4] = 3;
        RouteIndex.intConstants[5] = -1;
        RouteIndex.intConstants[6] = 4;
        RouteIndex.intConstants[7] = 2;
        RouteIndex.intConstants[8] = -4;
        RouteIndex.intConstants[9] = 35;
        RouteIndex.intConstants[10] = 164;
        RouteIndex.intConstants[11] = 26;
        RouteIndex.intConstants[12] = 5;
        RouteIndex.intConstants[13] = 6;
        RouteIndex.intConstants[14] = 7;
        RouteIndex.intConstants[15] = 9;
        RouteIndex.intConstants[16] = 10;
        RouteIndex.intConstants[17] = 11;
        RouteIndex.intConstants[18] = 12;
        RouteIndex.intConstants[19] = 13;
        RouteIndex.intConstants[20] = 14;
        RouteIndex.intConstants[21] = 15;
        RouteIndex.intConstants[22] = 16;
        RouteIndex.intConstants[23] = 17;
        RouteIndex.intConstants[24] = 18;
        RouteIndex.intConstants[25] = 19;
        RouteIndex.intConstants[26] = 20;
        RouteIndex.intConstants[27] = 21;
        RouteIndex.intConstants[28] = 22;
        RouteIndex.intConstants[29] = 23;
        RouteIndex.intConstants[30] = 24;
        RouteIndex.intConstants[31] = 25;
        RouteIndex.intConstants[32] = 27;
        RouteIndex.intConstants[33] = 28;
        RouteIndex.intConstants[34] = 29;
        RouteIndex.intConstants[35] = 30;
        RouteIndex.intConstants[36] = 31;
    }

    // Undoes every step that would leave the 0..7 range or make a blocked move,
    // and returns the negated sum of those undone steps.
    private int startIndex(final String directions) {
        // start counts the correction to the origin, and position tracks the walk from cell 0 as
        // if the corrections had already been applied.
        int start = RouteIndex.intConstants[0];
        int position = RouteIndex.intConstants[0];
        for (int i = RouteIndex.intConstants[0]; i < directions.length(); ++i) {
            final int step = this.stepOffset(directions.charAt(i));
            position += step;
            // A step stays when the cell is within 0 to 7 and it is neither a -1 step onto cell 3
            // nor a +1 step onto cell 4, the two moves that wrap between rows; e.g. "W" from 0
            // reaches -1, is undone, and returns start 1, so the walk begins on cell 1 and ends on
            // 0.
            if ((isNonNegative(position) && isLess(position, RouteIndex.intConstants[3])) && (!isEqual(position, RouteIndex.intConstants[4]) || notEquals(step, RouteIndex.intConstants[5])) && (!isEqual(position, RouteIndex.intConstants[6]) || !isEqual(step, RouteIndex.intConstants[1]))) {
                continue;
            }
            position -= step;
            // Undoing a step shifts the start against it; "WW" undoes both steps and returns 2, so
            // both moves fit.
            start -= step;
        }
        return start;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            // The digest is cut to its first 8 bytes, the key length DES takes; the digest
            // algorithm name comes from the getInstance argument.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), RouteIndex.intConstants[3]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE; the key string and input are handled exactly as in
            // decryptKeyed.
            instance.init(RouteIndex.intConstants[7], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // As in decryptKeyed, any failure prints the trace and yields null for that slot.
            ex.printStackTrace();
            return null;
        }
    }
}
