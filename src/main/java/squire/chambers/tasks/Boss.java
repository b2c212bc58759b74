/*
 * Each constant builds one CombatStats value in its constructor, and getCombatStats returns that
 * same instance on every call.
 */
package squire.chambers.tasks;

/** What the gear lookup fights, with the defences it weighs weapons against. */
public enum Boss
{
	OLM_HEAD(150, 50, 200, 200),
	OLM_LEFT_HAND(175, 200, 200, 200),
	OLM_RIGHT_HAND(175, 200, 200, 200),
	TEKTON(205, 155, 155, 105),
	MUTTADILE(138, 60, 60, 60),
	ABYSSAL_PORTAL(176, 0, 60, 60),
	ICE_DEMON(150, 160, 160, 160),
	VASA(175, 60, 170, 195),
	VASA_CRYSTAL(100, 0, 0, 0);

	private final CombatStats combatStats;

	/**
	 * The arguments run defence level, then ranged, stab and crush bonuses; no magic or slash
	 * defence is kept.
	 */
	Boss(int defenceLevel, int rangeDef, int stabDef, int crushDef)
	{
		this.combatStats = new CombatStats(defenceLevel, rangeDef, stabDef, crushDef);
	}

	public CombatStats getCombatStats()
	{
		return combatStats;
	}

	@lombok.Value
	public static class CombatStats
	{
		int defenceLevel;
		int rangeDef;
		int stabDef;
		int crushDef;
	}
}
