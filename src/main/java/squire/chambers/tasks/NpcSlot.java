package squire.chambers.tasks;

import net.runelite.api.NPC;

/**
 * Pairs an NPC with a game tick. Both can be reassigned.
 */
public class NpcSlot {

  private NPC npc;

  private int tick;

  public void setNpc(NPC npc) {
    this.npc = npc;
  }

  public NPC getNpc() {
    return npc;
  }

  public void setTick(int tick) {
    this.tick = tick;
  }

  public int getTick() {
    return tick;
  }

  public NpcSlot(NPC npc, int tick) {
    this.npc = npc;
    this.tick = tick;
  }
}
