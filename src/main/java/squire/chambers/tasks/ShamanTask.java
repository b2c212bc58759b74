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
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Shamans", priority = 10000, blocking = true)
public class ShamanTask extends ChamberTask
{
    private static int[] intConstants;
    private static String[] strings;
    private Room currentRoom;
    private Room nextRoom;
    private int roomIndex = (-" ".length());

    static {
        initIntConstants();
        initStrings();
    }

    @Inject
    protected ShamanTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    private static void initStrings() {
        strings = new String[intConstants[3]];
        strings[intConstants[2]] = decryptDes("", "");
        strings[intConstants[1]] = xorDecode("", "");
        strings[intConstants[5]] = xorDecode("", "");
        strings[intConstants[6]] = decryptWithDigestKey("", "");
        strings[intConstants[7]] = xorDecode("", "");
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static void initIntConstants() {
        intConstants = new int[9];
        intConstants[0] = -" ".length();
        intConstants[1] = " ".length();
        intConstants[2] = ((0x37 ^ 0x1B) & ~(0x57 ^ 0x7B));
        intConstants[3] = (165 + 66 - 104 + 71 ^ 159 + 145 - 181 + 72);
        intConstants[4] = (52 + 17 - 53 + 158 ^ 118 + 16 - 79 + 135);
        intConstants[5] = "  ".length();
        intConstants[6] = "   ".length();
        intConstants[7] = (0xE8 ^ 0x9C ^ (0x7E ^ 0x0E));
        intConstants[8] = (0x4C ^ 0x44);
    }

    private boolean moveAndInteract() {
        if (isTrue(Reachable.isWalkable(this.currentRoom.headPoint) ? 1 : 0)) {
            if (isNonNull(Movement.getDestination()) && isTrue(Movement.getDestination().equals(this.nextRoom.tailPoint) ? 1 : 0)) {
                return intConstants[2] != 0;
            }
            Movement.setDestination(this.nextRoom.tailPoint);
            return intConstants[1] != 0;
        } else {
            final TileObject object = this.findNearestObject();
            if (isNull(object)) {
                Movement.setDestination(this.currentRoom.origin.dx(intConstants[4]).dy(intConstants[4]));
                return intConstants[1] != 0;
            }
            if (isFalse(this.localPlayer.isMoving() ? 1 : 0) && !isTrue(this.localPlayer.isAnimating() ? 1 : 0)) {
                object.interact(ShamanTask.strings[intConstants[2]]);
                return intConstants[1] != 0;
            }
        }
        return intConstants[2] != 0;
    }

    private static boolean isNonNull(final Object o) {
        return o != null;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        NPC nearest = NPCs.getNearest((npc) -> (isTrue(npc.getName().contains(ShamanTask.strings[intConstants[6]]) ? 1 : 0) && isTrue(npc.hasAction(ShamanTask.strings[intConstants[7]]) ? 1 : 0)));
        if (isNull(nearest)) {
            return null;
        }
        if (greaterThan(nearest.getWorldLocation().distanceTo(this.localPlayer), intConstants[3])) {
            return null;
        }
        return Prayers.getOffensive();
    }

    @Override
    public boolean canStart()
    {
        this.currentRoom = this.plugin.getCurrentRoom();
        this.roomIndex = this.plugin.getRoomIndex();
        this.nextRoom = this.plugin.getNextRoom();

        return isSame(this.currentRoom.template, RoomType.SHAMANS) ? (  intConstants[1] != 0) : ( intConstants[2] != 0);
    }

    private TileObject findNearestObject() {
        return TileObjects.getNearest((object) -> isTrue(object.getName().equals(ShamanTask.strings[intConstants[1]]) ? 1 : 0) && isTrue(object.hasAction(ShamanTask.strings[intConstants[5]]) ? 1 : 0) && isTrue(this.currentRoom.containsLocatable(object) ? 1 : 0));
    }

    private static boolean greaterThan(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }

    private static String decryptWithDigestKey(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(intConstants[5], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean execute()
    {
        return this.moveAndInteract();
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int length = intConstants[2];
        for (char c : s.toCharArray()) {
            sb.append((char)(c ^ charArray[length % charArray.length]));
            "".length();
            ++length;
        }
        return String.valueOf(sb);
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(intConstants[5], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isFalse(final int n) {
        return n == 0;
    }
}
