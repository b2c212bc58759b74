package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

public abstract class ChamberTask extends Task {
    protected final SquireChambersPlugin plugin;
    protected final SquireChambersConfig config;

    protected Random random = new Random();

    protected final Client client;
    protected Player localPlayer;
    protected static RoomGrid roomGrid;

    private static String[] encodedStrings;
    private static int[] encodedInts;
    static {
        initIntConstants(); initStrings();
    }

    private static String decryptDes(String cipherText, String key) {
        String out = null;
        SecretKeySpec keySpec = null;
        try {
            // Create key and cipher
            keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(
                            key.getBytes(StandardCharsets.UTF_8)),
                    encodedInts[12]), "DES");
            Cipher cipher = Cipher.getInstance("DES");

            // decrypt the text
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            out = new String(cipher.doFinal(Base64.getDecoder().decode(cipherText
                    .getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return out;
    }

    private static boolean isZero(int num) {
        return (num == 0);
    }

    @Inject
    protected ChamberTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        this.plugin = plugin;
        this.config = config;
        this.client = client;
    }

    private static boolean isGreater(int num1, int num2) {
        return (num1 > num2);
    }

    private void equipSetup() {
        EquipmentSetup setup = getEquipmentSetup();

        if (isNull(setup)) {
            return;
        }

        if (isNonZero(setup.isEquipped()
                ? encodedInts[0]
                : encodedInts[1])) {
            return;
        }

        if (isNonZero(Inventory.isFull()
                ? encodedInts[0]
                : encodedInts[1]) && isNotNull(Equipment.fromSlot(EquipmentInventorySlot.SHIELD)) && isNotPositive(setup.get(EquipmentInventorySlot.SHIELD))) {
            plugin.makeInventorySpace();
            "".length();
        }
        Gear.swapTo(setup);
        "".length();
    }

    private static boolean isNull(Object value) {
        return (value == null);
    }

    protected boolean pickUpLoot() {
        // Nearest walkable item with the loot id
        TileItem nearest =
            TileItems.getNearest(
                item -> intEquals(item.getId(), encodedInts[7]) &&
                isNonZero(Reachable.isWalkable(item.getWorldLocation())
                            ? encodedInts[0]
                            : encodedInts[1])
        );

        if (isNull(nearest)) {
            return encodedInts[1] != 0;
        }

        if (isNonZero(Inventory.isFull()
                ? encodedInts[0]
                : encodedInts[1]))  {
            plugin.makeInventorySpace();
            "".length();
            return encodedInts[0] != 0;
        }

        if (isNonZero(localPlayer.isMoving()
                ? encodedInts[0]
                : encodedInts[1])) {
            return encodedInts[0] != 0;
        } else {
            nearest.interact(encodedStrings[encodedInts[2]]);
        }

        return encodedInts[0] != 0;
    }

    public abstract boolean canStart();

    public boolean run() {
        if (isZero(client.isInInstancedRegion()
                ? encodedInts[0]
                : encodedInts[1])) {
            return encodedInts[1] != 0;
        }

        if (isNonZero(config.pause()
                ? encodedInts[0]
                : encodedInts[1])) {
            return encodedInts[1] != 0;
        }

        roomGrid = plugin.getRoomGrid();

        if (isNull(roomGrid)) {
            return encodedInts[1] != 0;
        }

        localPlayer = Players.getLocal();

        if (isNull(localPlayer)) {
            return encodedInts[1] != 0;
        }

        if (isZero(canStart()
                ? encodedInts[0]
                : encodedInts[1])) {
            return encodedInts[1] != 0;
        }

        usePrayers();
        equipSetup();

        return execute();
    }

    private static boolean isPositive(int num) {
        return (num > 0);
    }

    private static void initIntConstants() {
        encodedInts = new int[13];
        encodedInts[0] = " ".length();
        encodedInts[1] = 0;
        encodedInts[2] = "   ".length();
        encodedInts[3] = 0 ^ 0x3C;
        encodedInts[4] = 90;
        encodedInts[5] = 6;
        encodedInts[6] = "  ".length();
        // item ids searched for by pickUpLoot and collectItem
        encodedInts[7] = 6573;
        encodedInts[8] = 20996;
        encodedInts[9] = 4;
        encodedInts[10] = 5;
        encodedInts[11] = 7;
        encodedInts[12] = 8;
    }

    private static boolean isNonZero(int num) {
        return (num != 0);
    }

    private static boolean intEquals(int num1, int num2) {
        return (num1 == num2);
    }

    private static void initStrings() {
        encodedStrings = new String[encodedInts[11]];
        encodedStrings[encodedInts[1]] = decryptBlowfish("", "");
        encodedStrings[encodedInts[0]] = decryptBlowfish("", "");
        encodedStrings[encodedInts[6]] = decryptDes("", "");
        encodedStrings[encodedInts[2]] = decryptDes("", "");
        encodedStrings[encodedInts[9]] = decryptBlowfish("", "");
        encodedStrings[encodedInts[10]] = decryptBlowfish("", "");
        encodedStrings[encodedInts[5]] = decryptBlowfish("", "");
    }

    private static boolean isSameRef(Object ref1, Object ref2) {
        return (ref1 == ref2);
    }

    protected boolean collectItem() {
        if (isNonZero(Inventory.contains(
                item -> item.getName().startsWith(encodedStrings[encodedInts[9]]))
                ? encodedInts[0]
                : encodedInts[1])) {
            return encodedInts[1] != 0;
        }

        TileItem nearest =
            TileItems.getNearest(
                    item -> intEquals(item.getId(), encodedInts[8]) &&
                    isNonZero(Reachable.isWalkable(item.getWorldLocation())
                            ? encodedInts[0]
                            : encodedInts[1])
            );

        if (isNull(nearest)) {
            return encodedInts[1] != 0;
        }

        if (isNonZero(Inventory.isFull()
                ? encodedInts[0]
                : encodedInts[1])) {
            plugin.makeInventorySpace();
            "".length();
            return encodedInts[0] != 0;
        }

        if (isNonZero(localPlayer.isMoving()
                ? encodedInts[0]
                : encodedInts[1])) {
            return encodedInts[0] != 0;
        } else {
            nearest.interact(encodedStrings[encodedInts[6]]);
        }

        return encodedInts[0] != 0;
    }

    private static boolean isLess(int num1, int num2) {
        return (num1 < num2);
    }

    private static boolean isNotSameRef(Object ref1, Object ref2) {
        return (ref1 != ref2);
    }

    private static String decryptBlowfish(String cipherText, String key) {
        String out = null;
        SecretKeySpec keySpec = null;
        try {
            // Create key and cipher
            keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(
                    key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");

            // decrypt the text
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            out = new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(
                    StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return out;
    }

    public abstract List<Prayer> getPrayers();

    protected boolean checkChamberSteps() {
        // the layout must not contain any unidentified rooms
        int layoutKnown = isZero(roomGrid.getLayoutRooms().contains(RoomType.UNKNOWN_COMBAT)
                ? encodedInts[0]
                : encodedInts[1])
         && isZero(roomGrid.getLayoutRooms().contains(RoomType.UNKNOWN_PUZZLE)
                ? encodedInts[0]
                : encodedInts[1])
                ? encodedInts[0]
                : encodedInts[1];

        if (isZero(layoutKnown)) {
            return encodedInts[1] != 0;
        }

        final List<RoomType> rooms = roomGrid.getLayoutRooms();

        final List<RoomType> combatRooms = new ArrayList<>();
        final List<RoomType> puzzleRooms = new ArrayList<>();

        int i = encodedInts[1];

        while (isLess(i, rooms.size())) {
            final RoomType room = rooms.get(i);

            if (isNotSameRef(room, RoomType.START)
                    && isNotSameRef(room, RoomType.SCAVENGERS)
                    && isNotSameRef(room, RoomType.FARMING)) {
                if (!isSameRef(room, RoomType.END)) {
                    if (isSameRef(room.getCategory(), RoomCategory.COMBAT)) {
                        combatRooms.add(room);
                        "".length();
                    }

                    if (isSameRef(room.getCategory(), RoomCategory.PUZZLE)) {
                        puzzleRooms.add(room);
                        "".length();
                    }
                }
            }

            ++i;
            "".length();
        }

        if (isZero(config.enableCrabs()
                ? encodedInts[0]
                : encodedInts[1])
            && isNonZero(roomGrid.getLayoutRooms().contains(RoomType.CRABS)
                ? encodedInts[0]
                : encodedInts[1])) {
            return encodedInts[1] != 0;
        }

        if (isZero(config.enableIceDemon()
                ? encodedInts[0]
                : encodedInts[1])
                && isNonZero(roomGrid.getLayoutRooms().contains(RoomType.ICE_DEMON)
                ? encodedInts[0]
                : encodedInts[1])) {
            return encodedInts[1] != 0;
        }

        if (isZero(config.enableThieving()
                ? encodedInts[0]
                : encodedInts[1])
                && isNonZero(roomGrid.getLayoutRooms().contains(RoomType.THIEVING)
                ? encodedInts[0]
                : encodedInts[1])) {
            return encodedInts[1] != 0;
        }

        if (isZero(config.enableTightrope()
                ? encodedInts[0]
                : encodedInts[1])
                && isNonZero(roomGrid.getLayoutRooms().contains(RoomType.TIGHTROPE)
                ? encodedInts[0]
                : encodedInts[1])) {
            return encodedInts[1] != 0;
        }



        final List<RoomType> allowedCombatRooms = new ArrayList<>();

        if (isNonZero(config.enableVespula()
                ? encodedInts[0]
                : encodedInts[1])
                && isNonZero(roomGrid.canDoVespula()
                ? encodedInts[0]
                : encodedInts[1])) {
            allowedCombatRooms.add(RoomType.VESPULA);
            "".length();
        }

        if (isNonZero(config.enableVasa()
                ? encodedInts[0]
                : encodedInts[1])) {
            allowedCombatRooms.add(RoomType.VASA);
            "".length();
        }

        if (isNonZero(config.enableTekton()
                ? encodedInts[0]
                : encodedInts[1])) {
            allowedCombatRooms.add(RoomType.TEKTON);
            "".length();
        }

        if (isNonZero(config.enableMuttadiles()
                ? encodedInts[0]
                : encodedInts[1])) {
            allowedCombatRooms.add(RoomType.MUTTADILES);
            "".length();
        }

        if (isNonZero(config.enableGuardians()
                ? encodedInts[0]
                : encodedInts[1])) {
            allowedCombatRooms.add(RoomType.GUARDIANS);
            "".length();
        }

        if (isNonZero(allowedCombatRooms.containsAll(combatRooms)
                ? encodedInts[0]
                : encodedInts[1])
                && intEquals(combatRooms.size(), encodedInts[2])) {
            return encodedInts[0] != 0;
        }

        return encodedInts[1] != 0;
    }

    public abstract EquipmentSetup getEquipmentSetup();

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    public abstract boolean execute();

    private void usePrayers() {
        List<Prayer> prayers = getPrayers();

        if (isNotNull(prayers)
         && isZero(prayers.isEmpty()
                ? encodedInts[0]
                : encodedInts[1])
         && isPositive(Prayers.getPoints())) {
            if (isSameRef(plugin.getCurrentRoom().getTemplate(), RoomType.VESPULA)) {
                Prayers.flick(prayers, encodedInts[0] != 0);
                "".length();
            } else {
                Prayers.flick(prayers);
                "".length();
                "".length();
                if ("   ".length() < " ".length()) return;
            }
        } else {
            Prayers.disableAll();
        }
    }

    private static boolean isNotPositive(int num) {
        return (num <= 0);
    }

    protected boolean interactObject(Room room) {
        TileObject nearest =
                TileObjects.getNearest(
                        object -> isNonZero(object.getName().equals(encodedStrings[encodedInts[10]])
                                ? encodedInts[0]
                                : encodedInts[1])
                                && isNonZero(object.hasAction(encodedStrings[encodedInts[5]])
                                ? encodedInts[0]
                                : encodedInts[1])
                                && isNonZero(room.containsLocatable(object)
                                ? encodedInts[0]
                                : encodedInts[1]));

        if (isNull(nearest)) {
            return encodedInts[1] != 0;
        }

        if (isGreater(Movement.getRunEnergy(), encodedInts[3])) {
            if (isLess(Movement.getRunEnergy(), encodedInts[4])
                && isLess(nearest.distanceTo(localPlayer), encodedInts[5])) {
                nearest.interact(encodedStrings[encodedInts[1]]);
            } else {
                return encodedInts[1] != 0;
            }
        } else {
            nearest.interact(encodedStrings[encodedInts[0]]);
        }

        return encodedInts[0] != 0;
    }
}
