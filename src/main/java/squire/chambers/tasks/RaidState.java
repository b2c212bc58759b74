/*
 * Reports the raid's progress from client varbits read through Vars, and each call reads the live
 * value rather than a cached one. bitIndices is filled once at class load and supplies the varbit
 * ids, along with the constants 1 and 0 that the boolean checks compare against and return.
 * getPhase turns the raw phase varbit into a ChamberAction, and it also reads the middle-level
 * varbit when the phase is 2. hasLeaderStarted builds on getPhase, while isInRaidParty and
 * isRoomActive take their raw values from RaidVarReader.
 */
package squire.chambers.tasks;

import com.google.inject.Singleton;

import net.unethicalite.api.game.Vars;

@Singleton
public class RaidState {

    private static final int middleLevelBit;
    private static final int enteredBit;
    private static int[] bitIndices;
    private static final int phaseBit;

    static {
        // initBitIndices has to fill the array before the three final fields below index into it,
        // which is why both steps sit in one static block in this order.
        initBitIndices();
        middleLevelBit = bitIndices[6];
        enteredBit = bitIndices[0];
        phaseBit = bitIndices[3];
    }

    public static int getPhaseValue() {
        // This is the raw value that getPhase maps to a ChamberAction.
        return Vars.getBit(bitIndices[3]);
    }

    public static boolean hasLeaderStarted() {
        int i;
        // This is true for every phase except WAITING_FOR_LEADER_TO_START, which means any phase
        // varbit value other than 0.
        if (refNotEqual(getPhase(), ChamberAction.WAITING_FOR_LEADER_TO_START)) {
            i = bitIndices[1];
            "".length();
            if (-(0x27 ^ 0x22) >= 0) {
                return ((0x48 ^ 0x29) & ~(0x28 ^ 0x49) & 1) != 0;
            }
        } else {
            i = bitIndices[2];
        }
        // i holds 1 on the matching branch and 0 otherwise, so its low bit becomes the boolean;
        // the same pattern ends every check below.
        return (i & 1) != 0;
    }

    private static boolean intEquals(int n, int n2) {
        return n == n2;
    }

    public static int getStageValue() {
        return Vars.getBit(bitIndices[5]);
    }

    public static int getRoomProgress() {
        return Vars.getBit(bitIndices[9]);
    }

    private static boolean intIsNonZero(int n) {
        return n != 0;
    }

    public static ChamberAction getPhase() {
        // For example, phase 2 with the middle-level varbit at 1 gives REACHED_MIDDLE_LEVEL, and
        // any other value of that varbit gives REACHED_LOWER_LEVEL. Values outside 0 to 4,
        // including negatives, fall through to GET_OUT.
        switch (getPhaseValue()) {
            case 0: {
                return ChamberAction.WAITING_FOR_LEADER_TO_START;
            }
            case 1: {
                return ChamberAction.EXPLORING_UPPER_LEVEL;
            }
            case 2: {
                if (intIsNonZero(isMiddleLevelReached() ? 1 : 0)) {
                    return ChamberAction.REACHED_MIDDLE_LEVEL;
                }
                return ChamberAction.REACHED_LOWER_LEVEL;
            }
            case 3: {
                return ChamberAction.REACHED_LOWER_LEVEL;
            }
            case 4: {
                return ChamberAction.REACHED_BOTTOM;
            }
            default: {
                return ChamberAction.GET_OUT;
            }
        }
    }

    private static void initBitIndices() {
        bitIndices = new int[10];
        // Entries 0, 3 and 5 to 9 are varbit ids, while entry 1 holds 1, entry 2 holds 0 and entry
        // 4 holds -1.
        bitIndices[0] = ~0x200 & 0x1738;
        bitIndices[1] = " ".length();
        bitIndices[2] = (0xF5 ^ 0xC3) & ~(0x10 ^ 0x26);
        bitIndices[3] = ~0x2000 & 0x3531;
        bitIndices[4] = -" ".length();
        bitIndices[5] = ~0x440C & 0x5CFE;
        bitIndices[6] = ~0x604 & 0x1EF5;
        bitIndices[7] = -(~0x32AC & 0x7AAD) & (~0x20C4 & 0x7DE4);
        bitIndices[8] = -(1 + 31 - -101 + 76) & (~0x4001 & 0x55FF);
        bitIndices[9] = -(~0x4020 & 0x6AA9) & (~0x4040 & 0x7FFF);
    }

    public static int getPoints() {
        return Vars.getBit(bitIndices[8]);
    }

    public static boolean isInRaidParty() {
        int i;
        // Any varp value other than -1 counts as being in a party, and that includes 0.
        if (intNotEquals(RaidVarReader.getRaidVarp(), bitIndices[4])) {
            i = bitIndices[1];
            "".length();
            if (null != null) {
                return ((0x32 ^ 0x75) & ~(0xE ^ 0x49) & 1) != 0;
            }
        } else {
            i = bitIndices[2];
        }
        return (i & 1) != 0;
    }

    public static boolean isMazeOpen() {
        int i;
        // The maze counts as open only when the varbit reads exactly 1; 0, 2 or any higher value
        // reads as closed.
        if (intEquals(Vars.getBit(bitIndices[7]), bitIndices[1])) {
            i = bitIndices[1];
            "".length();
            if (((0x30 ^ 6) & ~(0x57 ^ 0x61)) <= -" ".length()) {
                return ((0x39 ^ 29) & ~(0x88 ^ 0xAC) & 1) != 0;
            }
        } else {
            i = bitIndices[2];
        }
        return (i & 1) != 0;
    }

    public static RoomSize getRoomSize() {
        switch (bitIndices[4]) {
            case 1: {
                return RoomSize.SMALL;
            }
            case 2: {
                return RoomSize.MEDIUM;
            }
            case 3: {
                return RoomSize.LARGE;
            }
            case 4: {
                return RoomSize.MASSIVE;
            }
            default: {
                return RoomSize.TINY;
            }
        }
    }

    public static boolean isMiddleLevelReached() {
        int i;
        // This matches only an exact 1, so for example a varbit value of 2 returns false.
        if (intEquals(Vars.getBit(bitIndices[6]), bitIndices[1])) {
            i = bitIndices[1];
            "".length();
            if ("   ".length() < 0) {
                return ((0x2A ^ 0x59 ^ (0x79 ^ 0x50)) & (187 + 137 - 154 + 84 ^ 137 + 105 - 217 + 139 ^ -" ".length()) & 1) != 0;
            }
        } else {
            i = bitIndices[2];
        }
        return (i & 1) != 0;
    }

    public static boolean isRoomActive() {
        int i;
        // The room counts as active only when RaidVarReader.getLevelBit returns exactly 1.
        if (intEquals(RaidVarReader.getLevelBit(), bitIndices[1])) {
            i = bitIndices[1];
            "".length();
            if ((45 + 94 - 107 + 136 ^ 15 + 138 - 86 + 105) < 0) {
                return ("  ".length() & ("  ".length() ^ -" ".length()) & 1) != 0;
            }
        } else {
            i = bitIndices[2];
        }
        return (i & 1) != 0;
    }

    private static boolean refNotEqual(Object object, Object object2) {
        return object != object2;
    }

    /**
     * This is true only when the raid varbit reads exactly 1.
     */
    public static boolean isInRaid() {
        int i;
        if (intEquals(Vars.getBit(bitIndices[0]), bitIndices[1])) {
            i = bitIndices[1];
            "".length();
            if (" ".length() < ((0x94 ^ 0xA5 ^ (0xFC ^ 0x82)) & (69 + 17 - 3 + 144 ^ 106 + 86 - 176 + 156 ^ -" ".length()))) {
                return ((157 + 71 - 77 + 33 ^ 49 + 60 - -46 + 27) & (132 + 35 - 147 + 113 ^ 42 + 58 - -26 + 13 ^ -" ".length()) & 1) != 0;
            }
        } else {
            i = bitIndices[2];
        }
        return (i & 1) != 0;
    }

    private static boolean intNotEquals(int n, int n2) {
        return n != n2;
    }
}
