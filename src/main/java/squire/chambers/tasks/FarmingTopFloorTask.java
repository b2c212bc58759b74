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

@TaskDesc(name="Farming (Top Floor)", priority = 10000, blocking=true)
public class FarmingTopFloorTask extends ChamberTask {
    private int roomIndex = -1;
    private Room nextRoom;
    private Room currentRoom;

    @Override
    public List<Prayer> getPrayers() {
        NPC npc = NPCs.getNearest(strings[2]);

        if (isNull(npc)) {
            return null;
        }

        if (isLess(localPlayer.distanceTo(npc), constants[5])) {
            return List.of(Prayer.PROTECT_FROM_MELEE);
        } else {
            return null;
        }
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
        if (isNonZero(interactObject(currentRoom) ? 1 : 0)) {
            return constants[1] != 0;
        }

        if (isNonZero(Reachable.isWalkable(currentRoom.headPoint) ? 1 : 0)) {
            Movement.setDestination(nextRoom.tailPoint);
            System.out.println(strings[0]);
            return constants[1] != 0;
        }

        if (isNonZero(Reachable.isWalkable(currentRoom.tailPoint) ? 1 : 0)) {
            Movement.setDestination(currentRoom.headPoint);
            System.out.println(strings[1]);
            return constants[1] != 0;
        }
        return constants[2] != 0;
    }

    @Override
    public boolean canStart() {
        if (isNotEqual(localPlayer.getPlane(), constants[3])) {
            return constants[2] != 0;
        }

        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom =  plugin.getNextRoom();
        return isSame(currentRoom.template, RoomType.FARMING) ? constants[1] != 0 : constants[2] != 0;
    }

    @Inject
    protected FarmingTopFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static void initStrings() {
        strings = new String[constants[3]];
        strings[constants[2]] = decryptDes("", "");
        strings[constants[1]] = decodeXor("", "");
        strings[constants[4]] = decryptKeyed("", "");
    }

    private static void initConstants() {
        constants = new int[7];
        constants[0] = -" ".length();
        constants[1] = " ".length();
        constants[2] = (0x3f ^ 0x2b) & ~(0xaf ^ 0xbb);
        constants[3] = "   ".length();
        constants[4] = "  ".length();
        constants[5] = (0x64 ^ 0x3e) & ~(0x65 ^ 0x3f) ^ (0x89 ^ 0x8c);
        constants[6] = 0x1b ^ 0x13;
    }

    private static boolean isNotEqual(final int n, final int n2) {
        return n != n2;
    }

    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    // Decrypts a Base64 string with a key derived from the digest of the second argument.
    private static String decryptKeyed(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(FarmingTopFloorTask.constants[4], secretKeySpec);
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
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), FarmingTopFloorTask.constants[6]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(FarmingTopFloorTask.constants[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String decodeXor(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = FarmingTopFloorTask.constants[2];
        final char[] charArray2;
        final int length = (charArray2 = s.toCharArray()).length;
        int i = FarmingTopFloorTask.constants[2];
        while (isLess(i, length)) {
            sb.append((char)(charArray2[i] ^ charArray[n++ % charArray.length]));
            "".length();
            ++i;
            "".length();
            if (-"  ".length() > 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
}
