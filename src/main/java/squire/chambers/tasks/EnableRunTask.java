package squire.chambers.tasks;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Enabling run", priority = 30000)
public class EnableRunTask extends Task {
    private int runThreshold = 4;

    private boolean tryEnableRun() {
        if (Movement.getRunEnergy() < runThreshold) {
            return false;
        }
        if (Movement.isRunEnabled()) {
            return false;
        }
        runThreshold = Rand.nextInt(1, 5);
        Movement.toggleRun();
        return true;
    }

    @Override
    public boolean run() {
        return tryEnableRun();
    }
}
