/*
 * Abstract base for a chamber stage bound to one room. The constructor reads the plugin's room
 * grid and room list and picks the room at index. Subclasses report completion through isFinished.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersPlugin;

import java.util.List;

public abstract class ChamberStage
{
    protected SquireChambersPlugin plugin;
    protected RoomGrid layout;
    protected int index;

    protected List<Room> rooms;
    protected Room current;

    public ChamberStage(final SquireChambersPlugin plugin, final int index) {
        this.plugin = plugin;
        this.layout = plugin.getRoomGrid();
        this.index = index;
        this.rooms = plugin.getRooms();
        // List.get throws if index is outside the plugin's room list.
        this.current = this.rooms.get(index);
    }
    
    public abstract boolean isFinished();
}
