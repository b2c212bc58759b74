/*
 * One step of a path. Its index and character are fixed at construction, and it has settable links
 * to its neighbours and an optional world point.
 */
package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class PathNode
{
    private final char character;
    private final int index;

    /**
     * previous and next form a doubly linked chain. Each setter changes only this node, so callers
     * must set both sides of a link.
     */
    private PathNode previous;
    private PathNode next;

    private WorldPoint point;

    public char getCharacter() {
        return this.character;
    }

    public int getIndex() {
        return this.index;
    }

    public void setNext(final PathNode next) {
        this.next = next;
    }

    public PathNode getNext() {
        return this.next;
    }

    public void setPoint(final WorldPoint point) {
        this.point = point;
    }

    public WorldPoint getPoint() {
        return this.point;
    }

    public void setPrevious(final PathNode previous) {
        this.previous = previous;
    }

    public PathNode getPrevious() {
        return this.previous;
    }

    PathNode(final int index, final char character) {
        this.index = index;
        this.character = character;
    }
}
