package squire.chambers.tasks;

import net.runelite.api.NPC;

/**
 * Pairs an NPC with an int index. Both can be reassigned.
 */
public class NpcSlot {

  private NPC npc;

  private int index;

  public void setNpc(NPC npc) {
    this.npc = npc;
  }

  public NPC getNpc() {
    return npc;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }

  public NpcSlot(NPC npc, int index) {
    this.npc = npc;
    this.index = index;
  }
}
