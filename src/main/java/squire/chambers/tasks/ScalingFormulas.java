/*
 * Static combat formulas: effective levels, attack and defence rolls, hit chance from comparing
 * the two rolls, max hit, and a DPS estimate that reads the player's current Attack and Strength
 * levels.
 */
package squire.chambers.tasks;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public class ScalingFormulas {

    public static double calcHitChance(int attackLevel, int attackBonus, double attackMult, double attackLevelMult, int defenceLevel, int defenceBonus) {
        double atkRoll = attackRoll(attackLevel, attackBonus, attackMult, attackLevelMult);
        double defRoll = defenceRoll(defenceLevel, defenceBonus);

        if (atkRoll - defRoll > 0) {
            // When the attack roll is higher, atk 1000 against def 500 gives 1 - 502/2002 ≈ 0.749;
            // otherwise the result is atk/(2(def+1)).
            return 1 - (defRoll + 2) / (2 * (atkRoll + 1));
        } else {
            return atkRoll / (2 * (defRoll + 1));
        }
    }

    public static int defenceRoll(int lvl, int bonus) {
        // Level 1 with bonus 0 gives 10 * 64 = 640.
        return (lvl + 9) * (bonus + 64);
    }

    public static int attackRoll(int lvl, int bonus, double rollMultiplier, double levelMultiplier) {
        return (int) (effectiveAttackLevel(lvl, levelMultiplier) * (bonus + 64) * rollMultiplier);
    }

    public static int effectiveAttackLevel(int lvl, double multiplier) {
        return (int) (lvl * multiplier) + 1 + 8;
    }

    public static double calcDps(int strengthBonus, double strengthLevelMult, int attackBonus, double attackLevelMult, int defenceLevel, int defenceBonus, int weaponSpeed) {
        int strengthLevel = Skills.getLevel(Skill.STRENGTH);
        double hitChance = calcHitChance(Skills.getLevel(Skill.ATTACK), attackBonus, 1.0, attackLevelMult, defenceLevel, defenceBonus);
        // Expected damage per attack is half the max hit times the hit chance, divided by the
        // attack interval at 0.6 seconds per tick; max 40, chance 0.5 and speed 4 give 20*0.5/2.4
        // ≈ 4.17.
        return (double) (maxHit(strengthBonus, strengthLevel, 1.0, strengthLevelMult)) / 2 * hitChance / (weaponSpeed * 0.6);
    }

    public static int effectiveStrengthLevel(int lvl, double multiplier) {
        return (int) (lvl * multiplier) + 1 + 8;
    }

    public static int maxHit(int strengthBonus, int strengthLevel, double multiplier, double levelMultiplier) {
        // Adding 320 before dividing by 640 rounds to the nearest value; effective 108 and bonus
        // 86 give (16200+320)/640 = 25.
        return (effectiveStrengthLevel(strengthLevel, levelMultiplier) * (strengthBonus + 64) + 320) / 640;
    }
}
