package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(
		name = "Start room",
		priority = 10000,
		blocking = true
)
public class StartRoomTask extends ChamberTask
{
    private int roomIndex = -1;
    private static String[] stringConstants;
    private static int[] intConstants;
    private Room currentRoom;
    private Room nextRoom;


    static {
        initIntConstants();
        initStringConstants();

    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[4]];
        stringConstants[intConstants[2]] = xorDecode("", "");
        stringConstants[intConstants[1]] = aesDecrypt("", "");
        stringConstants[intConstants[3]] = aesDecrypt("", "");
    }

    @Override
    public boolean canStart()
    {
        if (isZero(RaidState.hasLeaderStarted() ? 1 : 0)) {
            return intConstants[2] != 0;
        }

        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return ((!isSame(currentRoom.template, RoomType.START) ? intConstants[2]
                : intConstants[1]) & 1) != 0;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }
    @Override
    public List<Prayer> getPrayers()
    {
        return null;
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[2];

        for (char ch : encoded.toCharArray()) {
            result.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(result);
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }


    private static String aesDecrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    java.security.MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    ""
            );
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("");
            cipher.init(intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private static boolean isZero(int value) {
        return value == 0;
    }

    @Inject
    protected StartRoomTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    private static void initIntConstants()
    {
        intConstants = new int[5];
        intConstants[0] = -" ".length();
        intConstants[1] = " ".length();
        intConstants[2] = (0x1F ^ 0x1A) & ~(0x59 ^ 0x5C);
        intConstants[3] = "  ".length();
        intConstants[4] = "   ".length();
    }
    @Override
    public boolean execute()
    {
        if (isNonZero(Reachable.isWalkable(currentRoom.headPoint) ? 1 : 0)) {
            Movement.setDestination(nextRoom.tailPoint);
            return intConstants[1] != 0;
        }
        if (isZero(Tabs.isOpen(Tab.INVENTORY) ? 1 : 0)) {
            Tabs.open(Tab.INVENTORY);
        }
        TileObject nearest = TileObjects.getNearest(object -> (isNonZero(
                object.getName().equals(stringConstants[intConstants[1]])
                        ? 1
                        : 0)
                && isNonZero(object.hasAction(
                        new String[] { stringConstants[intConstants[3]] })
                ? 1
                : 0)
                && isNonZero(currentRoom.containsLocatable(object) ? 1 : 0)
                ? intConstants[1]
                : intConstants[2])
                        != 0);
        if (isNull(nearest)) {
            return intConstants[2] != 0;
        }
        nearest.interact(stringConstants[intConstants[2]]);
        return intConstants[1] != 0;
    }
}
