/*
 * Reads the current animation id of a scene object. It returns -1 when the object is null, when
 * its renderable is not a DynamicObject, or when no animation is set.
 */
package squire.chambers.tasks;

import net.runelite.api.Animation;
import net.runelite.api.DynamicObject;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;

public class ObjectAnimation {
    private static int[] missingValue;

    static {
        initMissingValue();
    }

    private static void initMissingValue() {
        // Holds the -1 that getAnimationId returns whenever no animation can be read.
        missingValue = new int[1];
        missingValue[0] = -" ".length();
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    public static int getAnimationId(TileObject tileObject) {
        // A null passes this cast, but any TileObject that is not a GameObject throws
        // ClassCastException, so callers must only pass game objects.
        GameObject gameObject = (GameObject) tileObject;
        if (isNotNull(gameObject) && isNonZero(gameObject.getRenderable() instanceof DynamicObject ? 1 : 0)) {
            Animation animation = ((DynamicObject) gameObject.getRenderable()).getAnimation();
            if (isNotNull(animation)) {
                return animation.getId();
            }
        }
        return missingValue[0];
    }
}
