/*
 * Follows one varbit and runs a fixed countdown that begins when the varbit turns positive. Each
 * positive change stores the value and starts a DURATION-tick window only if none is running. A
 * zero or negative value sets both fields back to -1. getRemainingTicks counts down from the
 * client's current tick, returns -1 once cleared, and can reach zero or go negative if the window
 * lapses before the varbit clears.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class VarbitTimer {
    @Inject
    Client client;

    @Inject
    SquireChambersPlugin plugin;

    @Inject
    SquireChambersConfig config;

    int expiryTick = -1;
    int varbitValue = -1;

    private static final int TRACKED_VARBIT = 5418;
    private static final int DURATION = 25;

    public int getVarbitValue() {
        return this.varbitValue;
    }

    @Subscribe
    public void onVarbitChanged(VarbitChanged event) {
        if (event.getVarbitId() != TRACKED_VARBIT) {
            return;
        }

        int tick = client.getTickCount();

        // varbit cleared, reset the timer
        if (event.getValue() <= 0) {
            this.expiryTick = -1;
            this.varbitValue = -1;
            return;
        }

        // no running timer, start a new one
        if (this.expiryTick - tick <= 0) {
            this.expiryTick = tick + DURATION;
        }

        this.varbitValue = event.getValue();
    }

    public int getRemainingTicks() {
        if (this.expiryTick == -1) {
            return -1;
        }

        return this.expiryTick - client.getTickCount();
    }
}
