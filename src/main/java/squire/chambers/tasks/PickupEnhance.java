package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pickup enhance", priority = 30000, blocking = true)
public class PickupEnhance extends Task {

    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    static {
        initConstants();
        initStrings();
    }

    // Decodes an entry of the string table with a DES key derived from the given key
    private static String decryptDes(String encryptedString, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private static String decryptAes(String encryptedString, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private static void initStrings() {
        strings = new String[constants[6]];
        strings[constants[0]] = decryptDes("",
                "");
        strings[constants[2]] = decryptAes("",
                "");
        strings[constants[3]] = decryptDes("",
                "");
        strings[constants[5]] = decryptAes("",
                "");
        strings[constants[1]] = decryptDes("",
                "");
    }

    protected int countFirstEnhanceItems() {
        return Inventory.getCount(item -> item
                .getName().startsWith(strings[constants[3]]));
    }

    protected int countSecondEnhanceItems() {
        return Inventory.getCount(item -> item
                .getName().startsWith(strings[constants[2]]));
    }

    @Override
    public boolean run()
    {
        if ((isNull(this.plugin.getRoomGrid()) || (isZero(this.plugin.getRoomGrid().getLayoutRooms().contains(RoomType.VESPULA) ? 1 : 0)))) {
            return constants[0] != 0;
        }

        if (!isLessOrEqual(RaidState.getPhaseValue(), constants[1]) || (isZero(Players.getLocal().getPlane()))) {
            return constants[0] != 0;
        }

        if ((isNonZero(Inventory.contains(
                item -> item.getName().toLowerCase().contains(strings[constants[1]])
        ) ? 1 : 0))) {
            return constants[0] != 0;
        }

        if ((isNotNull(NPCs.getNearest(
                (npc) -> (isNonZero(npc.hasAction(strings[constants[5]])  ? 1 : 0)) && (isNonZero(this.plugin.getRoomTracker().isNpcInRoom(npc) ? 1 : 0))
        )))) {
            return constants[0] != 0;
        }

        TileItem tileItem = TileItems.getNearest(
                (item) -> isEqual(item.getId(), constants[4]) && (isNonZero(Reachable.isInteractable(item) ? 1 : 0)) && (isNonZero(this.plugin.getRoomTracker().isItemInRoom(item)  ? 1 : 0))
        );

        if ((isNull(tileItem))) {
            return constants[0] != 0;
        }

        if ((isNonZero(Inventory.isFull() ? 1 : 0))) {
            this.plugin.makeInventorySpace();
            return constants[2] != 0;
        }

        tileItem.interact(strings[constants[0]]);
        return constants[2] != 0;
    }

    @Inject
    public PickupEnhance(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isLessOrEqual(int i, int i1) {
        return i <= i1;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }

    private static void initConstants() {
        constants = new int[8];
        constants[0] = (0x22 ^ 0x35 ^ (0x5d ^ 6)) & (0x4b ^ 0x50 ^ (0x56 ^ 1) ^ -" ".length());
        constants[1] = 0xe ^ 0xa;
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = ~0x403 & 0x55ef;
        constants[5] = "   ".length();
        constants[6] = 0x55 ^ 0x50;
        constants[7] = 0x2c ^ 0x24;
    }

    private static String[] strings;

    private static int[] constants;
}
