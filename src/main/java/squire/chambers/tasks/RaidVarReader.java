/*
 * Reads raw raid varbits and one varp from the client through Vars, taking the ids from
 * varIndices, which is filled once when the class loads. Most methods return the raw value
 * unchanged. isLadderDown instead reduces its varbit to a boolean that is true only for an exact
 * 1. RaidState relies on getRaidVarp and getLevelBit.
 */
package squire.chambers.tasks;

import net.unethicalite.api.game.Vars;

public class RaidVarReader {

    private static int[] varIndices;

    static {
        initVarIndices();
    }

    private static void initVarIndices() {
        varIndices = new int[9];
        varIndices[0] = ~0x782C & 0x7DBF;
        varIndices[1] = ~0x428B & 0x57BB;
        varIndices[2] = ~0x6010 & 0x753F;
        // Entries 3 and 4 hold the constants 1 and 0 that isLadderDown compares against and
        // returns; the other entries are varbit or varp ids.
        varIndices[3] = " ".length();
        varIndices[4] = (0x7E ^ 0x45) & ~(0xA5 ^ 0x9E);
        varIndices[5] = -(~0x19EC & 0x59ED) & (~2 & 0x6FFF);
        varIndices[6] = ~0x46 & 0x157F;
        varIndices[7] = -(~0x399C & 0x79DD) & (~2052 & 0x5D76);
        varIndices[8] = ~0x4280 & 0x57B3;
    }

    public static int getChestState() {
        return Vars.getBit(varIndices[5]);
    }

    public static boolean isLadderDown() {
        int n;
        // For example, a varbit value of 1 sets n to 1 and returns true, while 0 or 2 sets n to 0
        // and returns false.
        if (intEquals(Vars.getBit(varIndices[2]), varIndices[3])) {
            n = varIndices[3];
            "".length();
            if (" ".length() < " ".length()) {
                return ((0x9D ^ 0x90) & ~(0x55 ^ 0x58) & 1) != 0;
            }
        } else {
            n = varIndices[4];
        }
        return (n & 1) != 0;
    }

    public static int getLevelBit() {
        return Vars.getBit(varIndices[1]);
    }

    /**
     * This reads a whole varp, not a varbit. RaidState.isInRaidParty compares the result with -1.
     */
    public static int getRaidVarp() {
        return Vars.getVarp(varIndices[0]);
    }

    private static boolean intEquals(int n, int n2) {
        return n == n2;
    }

    public static int getBitEight() {
        return Vars.getBit(varIndices[8]);
    }

    public static int getBitSeven() {
        return Vars.getBit(varIndices[7]);
    }

    public static int getBitSix() {
        return Vars.getBit(varIndices[6]);
    }
}
