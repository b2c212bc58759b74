/*
 * Models the rooms of a raid floor, each a 32 by 32 tile area with an origin, entry and exit edge
 * points, and a connection derived from its entry and exit directions. parseLayout walks a grid's
 * label one character per room: it steps each origin 32 tiles in the given compass direction, or
 * down one plane on '#'. It then computes edge midpoints and builds one Room per character with
 * the matching template. Room type starts as empty and can be changed later, and the containment
 * checks delegate to the area.
 */
package squire.chambers.tasks;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class Room {
  public WorldPoint origin;

  public WorldPoint tailPoint;

  public WorldPoint headPoint;

  public WorldArea area;

  public RoomType template;

  public char exitDirection;

  public char entryDirection;

  public ChunkType roomType;

  public Connection connection;

  public ChamberStage modifier;

  public RoomType getTemplate() {
    return template;
  }

  public ChunkType getRoomType() {
    return this.roomType;
  }

  public void setRoomType(ChunkType roomType) {
    this.roomType = roomType;
  }

  public boolean containsLocatable(Locatable locatable) {
    return this.area.contains(locatable);
  }

  public boolean containsPoint(WorldPoint point) {
    return this.area.contains(point);
  }

  public Room(RoomType template, WorldPoint origin, WorldPoint tailPoint, WorldPoint headPoint, char entryDirection, char exitDirection) {
    this.template = template;
    this.origin = origin;
    this.tailPoint = tailPoint;
    this.headPoint = headPoint;
    // The area spans 32 tiles east and 32 north from the origin.
    this.area = new WorldArea(origin, 32, 32);
    this.roomType = ChunkType.RAIDS_EMPTY;
    this.connection = Connection.fromDirections(entryDirection, exitDirection);
    this.entryDirection = entryDirection;
    this.exitDirection = exitDirection;
  }

  /**
   * Returns the middle tile of the edge facing the given direction in a 32-tile room; for 'N',
   * origin (100,200) gives (115,231). Unknown symbols give (0,0,0).
   */
  private static WorldPoint shiftPointForward(char symbol, WorldPoint w) {
    switch (symbol) {
      case 'N':
        return w.dx(15).dy(31);
      case 'S':
        return w.dx(15).dy(0);
      case 'E':
        return w.dx(31).dy(15);
      case 'W':
        return w.dx(0).dy(15);
      default:
        return new WorldPoint(0, 0, 0);
    }
  }

  /**
   * Mirrors shiftPointForward by returning the middle of the opposite edge, the side a room is
   * entered from when reached moving that way; 'N' on (100,200) gives (115,200).
   */
  private static WorldPoint shiftPointBackward(char symbol, WorldPoint w) {
    switch (symbol) {
      case 'N':
        return w.dx(15).dy(0);
      case 'S':
        return w.dx(15).dy(31);
      case 'E':
        return w.dx(0).dy(15);
      case 'W':
        return w.dx(31).dy(15);
      default:
        return new WorldPoint(0, 0, 0);
    }
  }

  public static List<Room> parseLayout(RoomGrid layout) {
    List<Room> roomList = new ArrayList<>();
    List<WorldPoint> floorPoints = new ArrayList<>();
    WorldPoint originPoint = layout.getOrigin();
    String label = layout.getLabel();
    floorPoints.add(originPoint);
    // Starts at 1 because the first character adds no movement, and each later one moves from the
    // previous origin; label "xNE" from (0,0,0) yields (0,32,0), then (32,32,0). Characters other
    // than N, S, E, W and '#' add no point.
    for (int i = 1; i < label.length(); i++) {
      switch (label.charAt(i)) {
        case 'N':
          floorPoints.add(floorPoints.get(i - 1).dy(32));
          break;
        case 'S':
          floorPoints.add(floorPoints.get(i - 1).dy(-32));
          break;
        case 'E':
          floorPoints.add(floorPoints.get(i - 1).dx(32));
          break;
        case 'W':
          floorPoints.add(floorPoints.get(i - 1).dx(-32));
          break;

        case '#':
          // '#' keeps x and y but drops one plane.
          floorPoints.add(floorPoints.get(i - 1).dz(-1));
          break;
      }
    }
    List<WorldPoint> shiftPointsForward = new ArrayList<>();
    List<WorldPoint> shiftPointsBackward = new ArrayList<>();
    for (int i = 0; i < label.length(); i++) {
      // '-' marks a missing neighbour: the first room has no entry and the last has no exit, and
      // their matching edge points stay (0,0,0).
      int exitDirection = '-', entryDirection = '-';
      WorldPoint edgeTowardNext = new WorldPoint(0, 0, 0);
      if (i + 1 < label.length()) {
        // The next room's character gives the direction out of this room, while this room's own
        // character gives the direction it was entered from.
        exitDirection = label.charAt(i + 1);
        edgeTowardNext = shiftPointForward((char) exitDirection, floorPoints.get(i));
      }
      shiftPointsForward.add(edgeTowardNext);
      WorldPoint edgeTowardPrevious = new WorldPoint(0, 0, 0);
      if (i != 0) {
        entryDirection = label.charAt(i);
        edgeTowardPrevious = shiftPointBackward((char) entryDirection, floorPoints.get(i));
      }
      shiftPointsBackward.add(edgeTowardPrevious);
      // tailPoint is the entry edge and headPoint the exit edge; templates are looked up by the
      // same index, so the list needs at least as many entries as the label has characters.
      Room room = new Room(layout.getLayoutRooms().get(i), floorPoints.get(i), shiftPointsBackward.get(i), shiftPointsForward.get(i), (char) entryDirection, (char) exitDirection);

      if (label.charAt(i) != '#') {
        room.connection = Connection.fromDirections((char) entryDirection, (char) exitDirection);
      }

      roomList.add(room);
    }
    return roomList;
  }
}
