package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name="Finishing floor", priority = 10000, blocking=true)
public class FinishingFloorTask extends ChamberTask {
    private Room currentRoom;

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    private static String[] strings;
    private static int[] constants;
    static {
        // The string table is indexed through the constants, so those come first.
        initConstants();
        initStrings();
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public boolean execute() {
        TileObject interactableObject = TileObjects.getNearest(tileObject -> {
            if (tileObject.getName().contains(strings[7]) && tileObject.hasAction(strings[8]) && currentRoom.containsLocatable(tileObject)) {
                return constants[0] != 0;
            }
            return constants[1] != 0;
        });

        if (isNotNull(interactableObject) && isNonZero(Reachable.isInteractable(interactableObject) ? 1 : 0)) {
            if (isNonZero(interactWithTarget() ? 1 : 0)) {
                return constants[0] != 0;
            }

            if (isZero(Movement.shouldWalk() ? 1 : 0)) {
                return constants[0] != 0;
            }

            interactableObject.interact(strings[0]);
            return constants[0] != 0;
        }

        TileObject fallbackObject = TileObjects.getNearest(tileObject -> {
            if (tileObject.getName().equals(strings[5]) && tileObject.hasAction(strings[6]) && currentRoom.containsLocatable(tileObject)) {
                return constants[0] != 0;
            }
            return constants[1] != 0;
        });

        if (isNull(fallbackObject)) {
            return constants[1] != 0;
        }

        fallbackObject.interact(strings[1]);

        return constants[0] != 0;
    }


    @Override
    public boolean canStart() {
        if (isZero(RaidState.hasLeaderStarted() ? 1 : 0)) {
            return constants[1] != 0;
        }

        currentRoom = plugin.getCurrentRoom();
        return isSame(currentRoom.template, RoomType.END) ? constants[0] != 0 : constants[1] != 0;
    }

    // Uses the matching object in the room only while run energy is at or below the threshold.
    protected boolean interactWithTarget() {
        TileObject targetObject = TileObjects.getNearest(tileObject -> {
            if (tileObject.getName().equals(strings[3]) && tileObject.hasAction(strings[4]) && currentRoom.containsLocatable(tileObject))
                return constants[0] != 0;
            return constants[1] != 0;
        });

        if (isNull(targetObject)) {
            return constants[1] != 0;
        }

        if (isGreater(Movement.getRunEnergy(), constants[2])) {
            return constants[1] != 0;
        }

        targetObject.interact(strings[2]);

        return constants[0] != 0;
    }

    @Inject
    protected FinishingFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static void initStrings() {
        strings = new String[constants[10]];
        strings[constants[1]] = decryptKeyed("", "");
        strings[constants[0]] = decryptKeyed("", "");
        strings[constants[3]] = decryptDes("", "");
        strings[constants[4]] = decryptDes("", "");
        strings[constants[5]] = decryptKeyed("", "");
        strings[constants[6]] = decryptKeyed("", "");
        strings[constants[7]] = decryptDes("", "");
        strings[constants[8]] = decryptDes("", "");
        strings[constants[9]] = decryptDes("", "");
    }

    private static void initConstants() {
        constants = new int[11];
        constants[0] = " ".length();
        constants[1] = (2 + 28 - -162 + 16 ^ 59 + 41 - -26 + 15) & (0xc4 ^ 0xa8 ^ (0x16 ^ 0x27) ^ -" ".length());
        constants[2] = 0x8b ^ 0xb7;
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 2 ^ 6;
        constants[6] = 0xb5 ^ 0xb0;
        constants[7] = 0x82 ^ 0x84;
        constants[8] = 117 + 27 - 49 + 78 ^ 129 + 17 - 30 + 54;
        constants[9] = 50 + 165 - 87 + 75 ^ 96 + 184 - 254 + 169;
        constants[10] = 0x2b ^ 0x49 ^ (0xd9 ^ 0xb2);
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    // Decrypts a Base64 string with a key derived from the digest of the second argument.
    private static String decryptKeyed(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(FinishingFloorTask.constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // DES variant: the digest is truncated to an 8-byte key.
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), FinishingFloorTask.constants[9]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(FinishingFloorTask.constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
