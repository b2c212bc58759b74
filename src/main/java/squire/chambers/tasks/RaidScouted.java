/*
 * Immutable value carrying a scouted raid's room grid and a first-scout flag.
 */
package squire.chambers.tasks;

import lombok.Value;

@Value
public class RaidScouted {
    RoomGrid raid;
    boolean firstScout;
}
