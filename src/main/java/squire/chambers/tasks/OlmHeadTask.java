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
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Trying Olm HEAD",
        priority = 21000,
        blocking = true
)
public class OlmHeadTask extends SquireChambersTask {


    @Inject
    protected OlmHeadTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public List<Prayer> getRequiredPrayers() {
        List<Prayer> reqs = new ArrayList<>();

        // Protect
        Prayer protectionPrayer = chamberState.getActivePrayer();
        if (protectionPrayer == null) {
            protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
        }
        List<Prayer> off = Prayers.getOffensive();
        reqs.add(protectionPrayer);
        reqs.addAll(off);

        return reqs;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return EquipmentLookup.bestRangedSetup();
    }

    @Override
    public boolean executeTask() {

        if (!isExitReady()) {
            if (Prayers.anyActive()) {
                Prayers.disableAll();
                return true;
            }
            return false;
        }

        if (chamberState.getRoomObject() == null) {
            return false;
        }

        if (shouldAttackNpc() || isWaitingForNpc()) {
            return false;
        }

        // Assume we will attack
        equipSetup();

        // Find the target NPC by name and action
        NPC targetNpc = NPCs.getNearest(npc -> npc.getName().equals(STRINGS[CONSTANTS[3]]) && npc.hasAction(STRINGS[CONSTANTS[4]]));
        if (targetNpc == null) {
            return false;
        }

        List<WorldPoint> validPoints = getCurrentRoomPoints();
        System.out.println("" + isPlayerInZone() + "" + chamberState.getStage() + "" + chamberState.getAttackType());
        if (isPlayerInZone()) {
            String statusText = getStatusText(false);
            if (statusText.equals(STRINGS[0]) || statusText.equals(STRINGS[1])) {
                validPoints = getRoomPoints(statusText);
            }
        }

        List<WorldPoint> avoidTiles = new ArrayList<>();

        for (GraphicsObject o : client.getGraphicsObjects()) {
            if (o.getId() == 1447) {
                WorldArea area = WorldPoint.fromLocal(client, o.getLocation()).createWorldArea(1);
                avoidTiles.addAll(area.toWorldPointList());
            }
        }

        if (!validPoints.contains(localPlayer.getWorldLocation())) {
            WorldPoint next = validPoints.stream()
                    .filter(point -> Reachable.isWalkable(point) &&
                            !chamberState.getHazardPoints().contains(point) &&
                            !avoidTiles.contains(point))
                    .min(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
                    .orElse(null);
            if (next == null) {
                return false;
            }

            //If walking
            if (Movement.getDestination() != null && Movement.getDestination().equals(next)) {
                WorldPoint nextStep = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList().stream().filter(point -> Reachable.isWalkable(point) &&
                                !chamberState.getHazardPoints().contains(point) &&
                                !avoidTiles.contains(point))
                        .min(Comparator.comparingDouble(point -> ((WorldPoint) point).distanceTo2DHypotenuse(next)).thenComparingDouble(point -> targetNpc.getWorldArea().distanceTo((WorldPoint) point)))
                        .orElse(null);
                if (nextStep != null && nextStep.getWorldX() != next.getWorldX()) {
                    Movement.setDestination(nextStep);
                    return true;
                }
            } else {
                Movement.setDestination(next);
                return true;
            }
            return false;
        }
        interactWithNamedNpc();
        return true;
    }

    // Constant lookup
    private static String[] STRINGS;
    private static int[] CONSTANTS;

    static {
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        STRINGS = new String[CONSTANTS[5]];
        STRINGS[CONSTANTS[1]] = decodeXor("", "");
        STRINGS[CONSTANTS[0]] = decodeXor("", "");
        STRINGS[CONSTANTS[3]] = decodeXor("", "");
        STRINGS[CONSTANTS[4]] = decryptDes("", "");
    }

    private static void initConstants() {
        CONSTANTS = new int[7];
        CONSTANTS[0] = 1;
        CONSTANTS[1] = 0;
        CONSTANTS[2] = 1447;
        CONSTANTS[3] = 2;
        CONSTANTS[4] = 3;
        CONSTANTS[5] = 4;
        CONSTANTS[6] = 8;
    }

    // Decrypts a Base64 DES ciphertext with a key derived from the digest of the given key text
    private static String decryptDes(String encoded, String keyText) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), CONSTANTS[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(CONSTANTS[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = CONSTANTS[1];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = CONSTANTS[1];
        while (isLess(index, length)) {
            char c = chars[index];
            builder.append(((char) (c ^ keyChars[keyIndex % keyChars.length])));
            keyIndex += 1;
            index += 1;
        }
        String result = String.valueOf(builder);

        return result;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }
}
