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
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Scavangers (Top Floor)",
        priority = 10000,
        blocking = true
)
public class ScavengersTopFloorTask extends BaseTask {

    private Room nextRoom;
    private Room currentRoom;
    private int roomIndex = constants[0];

    @Inject
    protected ScavengersTopFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean canStart() {
        if (isNotEqual(localPlayer.getPlane(), constants[3])) return constants[2] != 0;
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        int value;
        if (isSameRef(currentRoom.template, RoomType.SCAVENGERS)) {
            value = constants[1];
            "".length();
            if ("   ".length() < ((0x67 ^ 4) & ~(0xA2 ^ 0xC1))) return ((0x43 ^ 0x5D) & ~(0x7B ^ 0x65) & 1) != 0;
        } else {
            value = constants[2];
        }
        return (value & 1) != 0;
    }

    @Override
    public boolean execute() {
        if (isNonZero(interactObject(currentRoom) ? 1 : 0)) return constants[1] != 0;
        if (isZero(Movement.shouldWalk() ? 1 : 0)) return constants[2] != 0;
        if (isNonZero(Reachable.isWalkable(currentRoom.headPoint) ? 1 : 0)) {
            Movement.setDestination(nextRoom.tailPoint);
            System.out.println(messages[constants[2]]);
            return constants[1] != 0;
        }
        if (isNonZero(Reachable.isWalkable(currentRoom.tailPoint) ? 1 : 0)) {
            Movement.setDestination(currentRoom.headPoint);
            System.out.println(messages[constants[1]]);
            return constants[1] != 0;
        }
        return constants[2] != 0;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        String[] names = new String[constants[1]];
        names[constants[2]] = messages[constants[4]];
        NPC nearest = NPCs.getNearest(names);
        if (isNull(nearest)) return null;
        if (isLessThan(localPlayer.distanceTo(nearest), constants[5])) return List.of(Prayer.PROTECT_FROM_MELEE);
        return null;
    }

    private static boolean isSameRef(Object lhs, Object rhs) {
        return lhs == rhs;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNotEqual(int left, int right) {
        return left != right;
    }

    private static void initConstants() {
        constants = new int[7];
        constants[0] = -" ".length();
        constants[1] = " ".length();
        constants[2] = " ".length() & ~" ".length();
        constants[3] = "   ".length();
        constants[4] = "  ".length();
        constants[5] = 89 + 80 - 77 + 42 ^ 28 + 125 - 99 + 77;
        constants[6] = 0x91 ^ 0x99;
    }

    private static void initStrings() {
        messages = new String[constants[3]];
        messages[constants[2]] = decryptDes("", "");
        messages[constants[1]] = decryptDes("", "");
        messages[constants[4]] = decryptDes("", "");
    }

    private static String decryptDes(String encryptedText, String secretKey) {
        try {
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String[] messages;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }
}
