/*
 * Wraps an NPC with a mutable active flag that starts false. Equality and hash code use only the
 * NPC's index, so two entries match whenever their indices match, whatever their flags or NPC
 * objects.
 */
package squire.chambers.tasks;

import net.runelite.api.NPC;

public class NpcEntry {
  private NPC npc;

  private boolean active;

  public void setNpc(NPC npc) {
    this.npc = npc;
  }

  public NPC getNpc() {
    return npc;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public boolean isActive() {
    return active;
  }

  public NpcEntry(NPC npc) {
    this.npc = npc;
    this.active = false;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof NpcEntry)) {
      return false;
    }

    return ((NpcEntry) o).getNpc().getIndex() == this.getNpc().getIndex();
  }

  @Override
  public int hashCode() {
    return getNpc().getIndex();
  }
}
