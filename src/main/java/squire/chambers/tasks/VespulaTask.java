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
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Vespula", priority = 10000, blocking = true)
public class VespulaTask extends ChamberTask
{
    private static String[] strings;
    private int roomIndex = -1;
    private Room currentRoom;
    private Room nextRoom;
    private final int varbitId;
    private int lastAttackTick = -1;

    // String table, decrypted once when the class is loaded
    static {
        strings = new String[21];
        strings[0] = decryptAes("", "");
        strings[1] = decryptAes("", "");
        strings[2] = decryptAes("", "");
        strings[3] = decryptXor("", "");
        strings[4] = decryptXor("", "");
        strings[5] = decryptDes("", "");
        strings[6] = decryptAes("", "");
        strings[7] = decryptXor("", "");
        strings[8] = decryptDes("", "");
        strings[9] = decryptXor("", "");
        strings[10] = decryptAes("", "");
        strings[11] = decryptAes("", "");
        strings[12] = decryptDes("", "");
        strings[13] = decryptAes("", "");
        strings[14] = decryptDes("", "");
        strings[15] = decryptAes("", "");
        strings[16] = decryptXor("", "");
        strings[17] = decryptAes("", "");
        strings[18] = decryptDes("", "");
        strings[19] = decryptXor("", "");
        strings[20] = decryptXor("", "");
    }

    @Inject
    protected VespulaTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
        varbitId = 5417;
    }

    @Override
    public boolean canStart()
    {
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return currentRoom.template == RoomType.VESPULA;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();

        NPC npc = NPCs.getNearest(tn -> tn.getName().contains(strings[18]));
        if (Objects.isNull(npc)) {
            return null;
        }

        if (localPlayer.distanceTo(currentRoom.tailPoint) <= 1) {
            return null;
        }

        List<Prayer> offensive = Prayers.getOffensive();
        prayers.add(Prayer.REDEMPTION);
        prayers.addAll(offensive);

        return prayers;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return EquipmentLookup.toEquipmentSetup(EquipmentLookup.loadoutFor(RoomType.VESPULA));
    }

    @Override
    public boolean execute() {
        NPC vespula = NPCs.getNearest(x -> x.getName().contains(strings[20]) && currentRoom.containsLocatable(x));
        NPC vespine = NPCs.getNearest(x -> x.getName().contains(strings[19]) && currentRoom.containsLocatable(x));

        if (Objects.isNull(vespine) && Objects.isNull(vespula)) {
            if (pickUpItems()) return true;
            return approachVespula();
        }

        if (localPlayer.distanceTo(currentRoom.tailPoint) <= 1) {
            if (handleBlockers()) return true;
        }

        grabItem();
        ensureAttackStyle();

        if (client.getTickCount() - lastAttackTick <= 2 && Prayers.getPoints() > 0) {
            if (Objects.isNull(vespine)) return false;

            vespine.interact(strings[0]);

            return true;
        }

        AttackPoint attackPoint = AttackPoint.VESPULA_ATTACK_POINT;
        WorldPoint dest = attackPoint.toWorldPoint(currentRoom);
        if (localPlayer.getWorldLocation().equals(dest)) {
            System.out.println(strings[1]);
            lastAttackTick = client.getTickCount();
            return true;
        }

        Movement.setDestination(dest);
        return true;
    }

    public void ensureAttackStyle() {
        if (!getEquipmentSetup().isFullyEquipped()) return;

        // Skip if attack style set
        if (Combat.getAttackStyle() == Combat.AttackStyle.FOURTH) return;

        boolean hasWeapon = Equipment.contains(x -> {
            return x.getName().toLowerCase().contains(strings[14]) || x.getName().toLowerCase().contains(strings[15]);
        });
        if (!hasWeapon) return;

        Combat.setAttackStyle(Combat.AttackStyle.FOURTH);
    }

    private boolean pickUpItems()
    {
        if (Inventory.isFull()) {
            return false;
        }

        TileItem tileItem = TileItems.getNearest(i -> i.getName().startsWith(strings[12]) && currentRoom.containsLocatable(i) && Reachable.isInteractable(i));
        if (!Inventory.contains(i -> i.getName().startsWith(strings[11]))) {
            tileItem = TileItems.getNearest(i -> i.getName().startsWith(strings[10]) && currentRoom.containsLocatable(i) && Reachable.isInteractable(i));
        }

        if (Objects.isNull(tileItem)) {
            return false;
        }

        tileItem.interact(strings[4]);
        return true;
    }
    private boolean grabItem() {
        Item item = Inventory.getFirst(x -> x.getName().startsWith(strings[13]));
        if (Objects.isNull(item)) return false;

        int value = Static.getClient().getVarbitValue(varbitId);
        if (value > 0) return false;

        item.interact(strings[3]);
        return true;
    }

    private boolean handleBlockers() {
        TileObject nearest = TileObjects.getNearest(x -> x.getName().toLowerCase().contains(strings[8]) && x.hasAction(strings[9]));
        if (nearest == null) {
            System.out.println(strings[5]);
            return false;
        }

        if (Dialog.isViewingOptions() && Dialog.getName().contains(strings[6])) {
            Dialog.chooseOption(strings[7]);
            return true;
        }

        nearest.interact(strings[9]);
        return true;
    }

    private TileObject findNearestObject()
    {
        return TileObjects.getNearest(o -> {
            return o.getName().equals(strings[16]) && o.hasAction(strings[17]) && currentRoom.containsLocatable(o);
        });
    }

    private boolean approachVespula()
    {
        WorldPoint dest = currentRoom.headPoint;
        if (Reachable.isWalkable(dest)) {

            if (Objects.nonNull(Movement.getDestination()) && Movement.getDestination().equals(nextRoom.tailPoint)) {
                return false;
            }

            Movement.setDestination(nextRoom.tailPoint);
            return true;
        }

        TileObject object = findNearestObject();
        if (Objects.isNull(object)) {
            Movement.setDestination(currentRoom.origin.dx(16).dy(16));
            return true;
        }

        if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
            object.interact(strings[2]);
            return true;
        }

        return false;
    }

    private static String
    decryptAes(String data, String key)
    {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec secretKeySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String
    decryptDes(String data, String key)
    {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String
    decryptXor(String data, String key)
    {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }
}
