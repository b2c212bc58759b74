package squire.chambers.tasks;

/**
 * What the Olm's head and claws do, by the animation of their objects. The ids run on from 7335 in the order below;
 * the ones that start a new attack rhythm ask for the hint ticks to be reset.
 */
public enum OlmAnimation
{
	UNKNOWN(false),
	HELLION_PREPARE(true),
	HELLION_ACTIVE(false),
	HELLION(false),
	VESPULA_PREPARE(true),
	VESPULA_FINAL(false),
	TEKTON_ANVIL(false),
	TEKTON_ENRAGED_IN(false),
	TEKTON(false),
	TEKTON_BARRIER(false),
	TEKTON_METEORS(false),
	CRYSTALS(false),
	LIGHTNING(false),
	VESPULA(false),
	VESPULA_ROOT(false),
	REE_HANDS(false),
	REE_POISON(false),
	TEKTON_ENRAGED_START(false),
	TEKTON_ENRAGED_OUT(false),
	TEKTON_ENRAGED_END(false);

	private static final int FIRST_ID = 7334;
	private final boolean reset;

	OlmAnimation(boolean reset)
	{
		this.reset = reset;
	}

	public boolean needsReset()
	{
		return reset;
	}

	/** The state of an animation id; UNKNOWN for any other id. */
	public static OlmAnimation fromId(int animationId)
	{
		int i = animationId - FIRST_ID;
		return i > 0 && i < values().length ? values()[i] : UNKNOWN;
	}
}
