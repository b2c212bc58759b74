/*
 * Counts, for each equipped weapon id, the player's own non-zero hitsplats and their summed damage
 * on the actor the local player is interacting with. A hit is counted only if the special attack
 * was enabled as of the tick before the latest one. onGameTick refreshes the shared state (target,
 * spec flags, weapon id), and onHitsplatApplied reads it, so each hit is credited using the most
 * recent tick's snapshot. Certain object spawns and despawns, a lost connection and the login
 * screen clear both maps, and areTrackedIdsUnhit lets callers query the counts.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameState;
import net.runelite.api.Hitsplat;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;

@Singleton
public class HitsplatTracker {

    /**
     * Decrypted once when the class loads; if decryption fails, decrypt returns null and
     * resetTracking prints that.
     */
    private static final String LOG_MESSAGE = decrypt("ccGpQ5sUeRnHqum0Ee5lrA==", "qJlMV");

    @Inject
    SquireChambersConfig config;

    /**
     * Keyed by weapon item id, and each value counts qualifying hitsplats; damageTotals receives
     * exactly the same keys, so the two maps stay in step.
     */
    private final Map<Integer, Integer> hitCounts = new HashMap<>();

    private final Map<Integer, Integer> damageTotals = new HashMap<>();
    /**
     * The weapon id, target and spec flags are written only by onGameTick and read by
     * onHitsplatApplied.
     */
    private int weaponId;

    private Actor interacting;

    /**
     * Takes the old value of specEnabled before that field is refreshed, so it reflects the tick
     * before the latest one.
     */
    private boolean wasSpecEnabled;

    private boolean specEnabled;

    @Subscribe
    public void onHitsplatApplied(HitsplatApplied event) {
        // This is a reference comparison, so hits on any actor other than the current interaction
        // target are ignored.
        if (event.getActor() != interacting) {
            return;
        }

        Hitsplat hitsplat = event.getHitsplat();

        // Zero-damage splats are skipped, so neither map gets an entry from them.
        if (hitsplat.getAmount() == 0) {
            return;
        }

        if (!hitsplat.isMine()) {
            return;
        }

        if (!wasSpecEnabled) {
            return;
        }

        // A missing key starts at 1, so two qualifying hits with the same weapon give a count of
        // 2.
        hitCounts.compute(weaponId, (id, count) -> {
            if (count == null) {
                return 1;
            }

            return count + 1;
        });

        // Uses the same pattern to sum damage, so hits of 12 and 30 give a total of 42.
        damageTotals.compute(weaponId, (id, total) -> {
            if (total == null) {
                return event.getHitsplat().getAmount();
            }

            return total + event.getHitsplat().getAmount();
        });
    }

    /**
     * Highest priority, so the reset runs before lower-priority subscribers handle the same event.
     */
    @Subscribe(priority = Integer.MAX_VALUE)
    public void onGameObjectSpawned(GameObjectSpawned event) {
        if (event.getGameObject() == null) {
            return;
        }

        // Object 29880 resets tracking only when it spawns, while 29881 resets on both spawn and
        // despawn.
        switch (event.getGameObject().getId()) {
            case 29880:
            case 29881:
                resetTracking();
                break;
        }
    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onGameObjectDespawned(GameObjectDespawned event) {
        if (event.getGameObject() == null) {
            return;
        }

        if (event.getGameObject().getId() == 29881) {
            resetTracking();
        }
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        if (event.getGameState() == GameState.CONNECTION_LOST
            || event.getGameState() == GameState.LOGIN_SCREEN) {

            resetTracking();
        }
    }

    @Subscribe
    public void onGameTick(GameTick tick) {
        // Order matters here: wasSpecEnabled must copy the old specEnabled before it is
        // overwritten, or both flags would hold the same value.
        interacting = Players.getLocal().getInteracting();
        wasSpecEnabled = specEnabled;
        specEnabled = Combat.isSpecEnabled();
        weaponId = Equipment.fromSlot(EquipmentInventorySlot.WEAPON).getId();
    }

    /**
     * Clears both maps together so counts and totals always agree on which weapons have entries;
     * the fields set by onGameTick are left unchanged.
     */
    public void resetTracking() {
        System.out.println(LOG_MESSAGE);
        hitCounts.clear();
        damageTotals.clear();
    }

    // true when none of the tracked weapon ids has landed a hit while the special attack was enabled
    public boolean areTrackedIdsUnhit() {
        // Weapon ids missing from the map count as zero, so right after a reset this returns true.
        return hitCounts.getOrDefault(13576, 0) < 1
            && hitCounts.getOrDefault(21003, 0) < 1
            && hitCounts.getOrDefault(11804, 0) < 1;
    }

    /**
     * Builds a key from the MD5 digest of the key string, decodes the Base64 input and decrypts it
     * with Blowfish using the provider's default mode; any failure prints the stack trace and
     * returns null.
     */
    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
