package squire.chambers.tasks;

/** The raid's phase, as RaidState reads it. */
public enum ChamberAction
{
	WAITING_FOR_LEADER_TO_START,
	EXPLORING_UPPER_LEVEL,
	REACHED_MIDDLE_LEVEL,
	REACHED_LOWER_LEVEL,
	REACHED_BOTTOM,
	GET_OUT
}
