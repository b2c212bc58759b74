/*
 * Builds a private table, when the class loads, that holds the integers 1 through 7 in ascending
 * order at indices 0 to 6.
 */
package squire.chambers.tasks;

class RoomSwitchMap {

    private static int[] switchValues;

    static {
        initSwitchValues();
    }

    private static void initSwitchValues() {
        switchValues = new int[7];
        switchValues[0] = " ".length();
        switchValues[1] = "  ".length();
        switchValues[2] = "   ".length();
        switchValues[3] = 0x33 ^ 0x50 ^ (0x52 ^ 0x35);
        switchValues[4] = 0xCA ^ 0xC3 ^ (0x5B ^ 0x57);
        switchValues[5] = 0xF4 ^ 0x9A ^ (0xC0 ^ 0xA8);
        switchValues[6] = 0xBD ^ 0xBA;
    }
}
