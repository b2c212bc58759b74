package squire.chambers.tasks;

/** The element of the Olm's phase. */
public enum AttackType
{
	UNKNOWN,
	ACID,
	CRYSTAL,
	FLAME
}
