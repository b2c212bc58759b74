/*
 * A tile offset inside a fixed square of span 31. It can be shifted into new instances, or applied
 * to a world point under one of four rotations chosen from a direction character.
 */
package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class TileOffset
{
    int offsetX;
    int offsetY;
    /**
     * Always 31, from constants[0] = 31 & -1. The rotations mirror an axis by taking span minus
     * the offset.
     */
    private int span;
    
    private static int[] constants;
    
    public TileOffset(final int offsetX, final int offsetY) {
        this.span = TileOffset.constants[0];
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
    
    /**
     * Returns a new offset and leaves this one unchanged, as shiftY does.
     */
    public TileOffset shiftX(final int n) {
        return new TileOffset(this.offsetX + n, this.offsetY);
    }
    
    public TileOffset shiftY(final int n) {
        return new TileOffset(this.offsetX, this.offsetY + n);
    }
    
    private static int rotationIndex(final char direction) {
        final int rotation = Connection.rotationOf(direction);
        // (2 - rotation + 4) % 4 maps rotation 0 to 2, 1 to 1, 2 to 0 and 3 to 3. Rotations above
        // 6 give a negative remainder and fall to the default case.
        return (TileOffset.constants[1] - rotation + TileOffset.constants[2]) % TileOffset.constants[2];
    }
    
    // Applies this offset to the point, rotated by a quarter turn per rotation index.
    public WorldPoint rotatePoint(final char direction, final WorldPoint worldPoint) {
        final int rotationIndex = rotationIndex(direction);
        switch (rotationIndex) {
            case 0: {
                return worldPoint.dx(this.offsetX).dy(this.offsetY);
            }
            case 1: {
                return worldPoint.dx(this.span - this.offsetY).dy(this.offsetX);
            }
            case 2: {
                // Example: offset (5, 10) at index 2 moves the point by dx 26 and dy 21.
                return worldPoint.dx(this.span - this.offsetX).dy(this.span - this.offsetY);
            }
            case 3: {
                return worldPoint.dx(this.offsetY).dy(this.span - this.offsetX);
            }
            default: {
                return null;
            }
        }
    }
    
    static {
        initConstants();
    }
    
    private static void initConstants() {
        (TileOffset.constants = new int[3])[0] = (19 + 12 & -" ".length());
        TileOffset.constants[1] = "  ".length();
        TileOffset.constants[2] = (0x13 ^ 0x17);
    }
}
