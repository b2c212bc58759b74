/*
 * Builds, once when the class loads, a lookup table that gives each listed raid instance template
 * a fixed case number from 1 to 19. The public array is indexed by an enum constant's ordinal. A
 * switch over InstanceTemplates can read it and branch on a small stable number instead of on the
 * ordinal itself. Templates that are not listed keep 0, the default value of a new int array.
 */
package squire.chambers.tasks;

import net.runelite.api.InstanceTemplates;

public class RaidTemplateSwitchMap {
    /**
     * Holds one slot per InstanceTemplates constant. A value of 0 means the template has no case,
     * and 1 to 19 follow the order in which the static block assigns them.
     */
    public static final int[] $SwitchMap$net$runelite$api$InstanceTemplates;

    // Maps raid instance templates to switch case indices; templates missing at runtime are skipped.
    static {
        // Sized from values().length at load time, so every ordinal present at runtime fits and no
        // store goes out of bounds.
        $SwitchMap$net$runelite$api$InstanceTemplates = new int[InstanceTemplates.values().length];
        try {
            // Each store has its own try block, so a NoSuchFieldError for one absent constant
            // leaves only that slot at 0 while the later stores still run. For example, if
            // RAIDS_LOBBY were absent, case 1 would simply never match.
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_LOBBY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_START.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_END.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_SCAVENGERS.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_SCAVENGERS2.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_SHAMANS.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_VASA.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_VANGUARDS.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_ICE_DEMON.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_THIEVING.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_FARMING.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_FARMING2.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_MUTTADILES.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_MYSTICS.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_TEKTON.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_TIGHTROPE.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_GUARDIANS.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_CRABS.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // RAIDS_VESPULA takes 19, the last number, which equals the count of listed templates.
            $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_VESPULA.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
