package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Olm Melee Hand"
        ,priority = 20000
)
public class OlmMeleeHand extends SquireChambersTask
{
    // decoded once when the class loads
    private static final String ALT_TARGET_MESSAGE = xorDecrypt("", "");
    private static final String OTHER_ALT_TARGET_MESSAGE = xorDecrypt("", "");
    private static final String RETURN_MESSAGE = cipherDecrypt("", "");
    private static final String RETREAT_MESSAGE = xorDecrypt("", "");
    private static final String ALT_NPC_STATUS = desDecrypt("", "");

    private boolean useAltTarget = false;

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return plugin.getMeleeSetup();
    }

    @Override
    public List<Prayer> getRequiredPrayers()
    {
        List<Prayer> requiredPrayers = new ArrayList<>();
        Prayer primary = chamberState.getActivePrayer();
        if(primary == null) primary = Prayer.PROTECT_FROM_MAGIC;
        List<Prayer> offensive = Prayers.getOffensive();
        requiredPrayers.add(primary);
        requiredPrayers.addAll(offensive);
        return requiredPrayers;
    }

    @Inject
    protected OlmMeleeHand(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    public void ensureFirstAttackStyle()
    {
        if (getEquipmentSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.FIRST)
        {
            // switch to the first attack style when wielding either of these weapons
            if (Equipment.contains(new int[]{22978, 11889}))
            {
                Combat.setAttackStyle(Combat.AttackStyle.FIRST);
            }
        }
    }

    @Override
    public boolean executeTask()
    {
        if (!isExitReady()) return false;
        if (isWaitingForNpc()) return false;
        if (!shouldAttackNpc()) return false;
        equipSetup();
        ensureFirstAttackStyle();
        if (chamberState.getSecondaryBit() == 0)
        {
            interactWithAltNpc();
            return false;
        }

        String bossText = chamberState.getRoomName();

        if (chamberState.getStepCount() == 4)
        {
            return interactWithAltNpc();
        }
        if (chamberState.getStage() == 3)
        {
            if (bossText.equals(ALT_TARGET_MESSAGE) || bossText.equals(OTHER_ALT_TARGET_MESSAGE))
            {
                useAltTarget = true;
            }
            else
            {
                useAltTarget = false;
            }
        }


        if (useAltTarget) return moveToTarget();


        if ((bossText.equals(RETURN_MESSAGE)
                && !localPlayer.getWorldLocation().equals(getSpawnPoint())))
        {
            Movement.setDestination(getSpawnPoint());
            return true;
        }

        if (!localPlayer.getWorldLocation().equals(getSpawnPoint())
                && !localPlayer.getWorldLocation().equals(getDiagonalPoint()))
        {
            Movement.setDestination(getDiagonalPoint());
            return true;
        }

        return false;
    }

    private boolean moveToTarget()
    {
        List<WorldPoint> path = new ArrayList<>();
        int stage = chamberState.getStage();
        if (stage == 4)
        {
            path = getCurrentRoomPoints();
        }
        if (stage == 2)
        {
            Movement.setDestination(getSpawnPoint());
            return true;
        }
        if (stage == 1)
        {
            if (chamberState.getStepCount() != 3 && chamberState
                    .getStepCount() != 2)
            {
                Movement.setDestination(getSpawnPoint());
                return true;
            }
            Movement.setDestination(getAdjustedPoint());
            return true;
        }
        if (stage == 3)
        {
            if (chamberState.getRoomName().equals(RETREAT_MESSAGE))
            {
                Movement.setDestination(getSpawnPoint());
                return true;
            }
            path = getTargetArea().toWorldPointList();
        }
        String bossText = getStatusText(true);
        if (isPlayerInZone() && bossText.equals(ALT_NPC_STATUS))
        {
            return interactWithAltNpc();
        }
        if (path.size() == 0) path = getCurrentRoomPoints();
        if (!path.contains(localPlayer.getWorldLocation()))
        {
            Movement.setDestination(path.stream().filter(Reachable::isWalkable)
                    .min(Comparator.comparingDouble(t ->
                            t.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
                    .orElse(null));
            return true;
        }
        return true;
    }

    private static String xorDecrypt(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray())
        {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static String cipherDecrypt(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String desDecrypt(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
