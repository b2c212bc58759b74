package squire.chambers.tasks;

import java.util.Objects;

import net.runelite.api.Player;

/**
 * Tracks the charges left for one player under one effect. For equals and hashCode, identity is the
 * player's name plus the effect instance.
 */
public class PlayerState {

    private final Player player;
    private final EffectType effect;

    private int charges;
    
    /**
     * The static initializer sets this to {1, 2, 0}. equals and hashCode index into it.
     */
    private static int[] constants;
    
    private static boolean isPositive(final int n) {
        return n > 0;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    public int getCharges() {
        return this.charges;
    }
    
    private static boolean isSame(final Object o1, final Object o2) {
        return o1 == o2;
    }
    
    private static boolean isDifferent(final Object o1, final Object o2) {
        return o1 != o2;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    /**
     * Charges never go below zero. A call with no charges left does nothing.
     */
    public void consume() {
        if (isPositive(this.charges)) {
            this.charges -= 1;
        }
    }

    public Player getPlayer() {
        return this.player;
    }

    public EffectType getEffect() {
        return this.effect;
    }

    static {
        initConstants();
    }
    
    /**
     * Charges start at the effect's own count. effect must not be null, and player must not be null
     * for equals or hashCode to work.
     */
    public PlayerState(final Player player, final EffectType effect) {
        this.player = player;
        this.effect = effect;
        this.charges = effect.getCharges();
    }

    // Equal when both refer to a player of the same name and the same effect instance.
    @Override
    public boolean equals(final Object o) {
        boolean b;
        if (isSame(this, o)) {
            b = (constants[0] != 0);
        }
        else if (isNotNull(o) && !isDifferent(this.getClass(), o.getClass())) {
            final PlayerState playerState = (PlayerState)o;
            final int n;
            // Names are compared with Objects.equals, so two null names count as equal. Effects must
            // be the same instance.
            if (isNonZero(Objects.equals(this.player.getName(), playerState.player.getName()) ? 1 : 0) && isSame(this.effect, playerState.effect)) {
                n = constants[0];
                "".length();
                if ("  ".length() >= "   ".length()) {
                    return "   ".length() < 0;
                }
            }
            else {
                n = constants[2];
            }
            b = ((n & 0x1) != 0x0);
        }
        else {
            b = (constants[2] != 0);
        }
        return b;
    }

    @Override
    public int hashCode() {
        // Two slots, name first and effect second, matching the fields equals compares.
        final Object[] array = new Object[constants[1]];
        array[constants[2]] = this.player.getName();
        array[constants[0]] = this.effect;
        return Objects.hash(array);
    }
    
    private static void initConstants() {
        (constants = new int[3])[0] = " ".length();
        PlayerState.constants[1] = "  ".length();
        PlayerState.constants[2] = (0x66 ^ 0x54) & ~(0x93 ^ 0xA1);
    }
}
