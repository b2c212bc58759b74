package squire.chambers.tasks;

/** An Olm special that follows one player, with the ticks it lasts. */
public enum EffectType
{
	BURN(8),
	TELEPORT(8),
	ACID(23);

	private final int charges;

	EffectType(int charges)
	{
		this.charges = charges;
	}

	public int getCharges()
	{
		return charges;
	}
}
