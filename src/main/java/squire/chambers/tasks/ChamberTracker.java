package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class ChamberTracker {

    @Inject
    Client client;

    @Inject
    SquireChambersPlugin plugin;

    @Inject
    SquireChambersConfig config;

    @Getter
    private int pendingAmount = 0;

    @Getter
    private int totalAmount = 0;

    @Getter
    private int eventCount = 0;

    @Subscribe
    public void onGameTick(GameTick event) {
        int points = RaidState.getPoints();
        // Only the peak points value is kept, so lower readings never reduce it.
        if (points > this.pendingAmount) {
            this.pendingAmount = points;
        }

        // once the player leaves the raid, bank the highest value seen and count the event
        if (!RaidState.isInRaid() && this.pendingAmount != 0) {
            // The zero check above stops ticks outside the raid with no peak from counting as events.
            this.totalAmount += this.pendingAmount;
            this.pendingAmount = 0;
            this.eventCount += 1;
        }
    }

    /**
     * Clears the banked total and count, not only the pending peak.
     */
    public void reset() {
        this.pendingAmount = 0;
        this.totalAmount = 0;
        this.eventCount = 0;
    }
}
