/*
 * Publishes varbit id constants drawn from a seven-entry table. The static block sits above the
 * field declarations so that constantValues is filled before those initializers run in textual
 * order. Moving the block below them would make each initializer index a null array and fail class
 * loading.
 */
package squire.chambers.tasks;

public class RaidVarbits {
    private static int[] constantValues;

    static {
        initConstants();
    }

    private static void initConstants() {
        constantValues = new int[7];
        constantValues[0] = -"   ".length() & (~0xAC9 & 0x7FFB);
        constantValues[1] = -(~0x4808 & 0x58CE) & (~0 & 0x5AFD);
        constantValues[2] = -(~0x12D8 & 0x33F9) & (~0xC42 & 0x7F6A);
        constantValues[3] = -(~0x594 & 0x4DD7) & (~0x2C & 0x6F7E);
        constantValues[4] = -(~0x3C9 & 0x3BCD) & (~0x48C & 0xFFDF);
        constantValues[5] = ~0x1E55 & 0x7FFD;
        constantValues[6] = ~0xC0 & 0x4EE0;
    }

    public static final int startVarbit = constantValues[0];
    public static final int leaderVarbit = constantValues[1];
    public static final int middleVarbit = constantValues[2];
    /**
     * lowerVarbit and bottomVarbit reuse entry 0, so both always equal startVarbit.
     */
    public static final int lowerVarbit = constantValues[0];
    public static final int bottomVarbit = constantValues[0];
    public static final int sizeVarbit = constantValues[3];
    public static final int stateVarbit = constantValues[4];
    public static final int progressVarbit = constantValues[5];
    /**
     * finalVarbit shares entry 4 with stateVarbit, and mazeVarbit and ladderVarbit below both read
     * entry 6.
     */
    public static final int finalVarbit = constantValues[4];
    public static final int mazeVarbit = constantValues[6];
    public static final int ladderVarbit = constantValues[6];
}
