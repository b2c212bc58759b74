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
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Ice Demon", priority = 10_000, blocking = true)
public class IceDemonTask extends ChamberTask
{
    // Encrypted names and actions, decrypted once when the class loads
    private static String[] STRINGS;

    private Room currentRoom;
    private Room nextRoom;
    private int roomIndex = -1;
    private final int maxAttempts;

    private final int projectileId;
    private final int idleTicks;

    static
    {
        initStrings();
    }

    @Inject
    protected IceDemonTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
        idleTicks = 29742;
        maxAttempts = 7603;
        projectileId = 1324;
    }

    @Override
    public boolean execute()
    {
        NPC blockingNpc = NPCs.getNearest(npc -> npc.getName().contains(STRINGS[26]));
        NPC targetNpc = NPCs.getNearest(npc -> npc.getName().contains(STRINGS[25]));
        // Amount of item 20799 still to gather; lower Woodcutting levels need more
        int amountNeeded = 54 - plugin.getIceDemonProgress() + (100 - Skills.getLevel(Skill.WOODCUTTING)) / 5;
        if (amountNeeded > 0 && handleInventoryItems())
            return true;
        if (blockingNpc == null && targetNpc == null)
            return moveToSpot();
        if (targetNpc != null && targetNpc.isDead())
        {
            System.out.println(STRINGS[0]);
            plugin.delay(100);
        }
        if (blockingNpc == null)
        {
            Projectile incoming = Projectiles.getNearest(proj -> proj.getId() == projectileId
                    && localPlayer.getWorldLocation().createWorldArea(1).toWorldPointList()
                    .contains(WorldPoint.fromLocal(client, proj.getTarget())));
            if (incoming == null)
            {
                if (localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().contains(STRINGS[1]))
                    return false;
                targetNpc.interact(STRINGS[2]);
                return true;
            }
            else
            {
                System.out.println(WorldPoint.fromLocal(client, incoming.getTarget()));
                System.out.println(localPlayer.getWorldLocation());
                Movement.setDestination(findSafeSpot());
                return true;
            }
        }
        if (amountNeeded > 0)
        {
            int count = Inventory.getCount(true, 20799);
            if (count >= amountNeeded || count >= 26)
            {
                TileObject nearestObject = TileObjects.getNearest(x -> x.getName().contains(STRINGS[23]) && x.hasAction(STRINGS[24]));
                if (nearestObject == null)
                    return false;
                else if (!localPlayer.isMoving() && !localPlayer.isAnimating())
                {
                    nearestObject.interact(STRINGS[3]);
                    return true;
                }
                else
                    return false;
            }
            else if (Inventory.isFull() && !Inventory.contains(20799))
            {
                plugin.makeInventorySpace();
                return true;
            }
            TileObject nearestObject = TileObjects.getNearest(x -> x.getName().contains(STRINGS[21]) && x.hasAction(STRINGS[22]));
            if (nearestObject == null)
                return false;
            else if (localPlayer.isMoving() || localPlayer.isAnimating())
                return false;
            nearestObject.interact(STRINGS[4]);
        }
        return true;
    }

    private WorldPoint findSafeSpot()
    {
        System.out.println(STRINGS[6]);
        NPC npc = NPCs.getNearest(STRINGS[7]);
        List<WorldPoint> innerArea = new WorldArea(npc.getWorldLocation().dx(-2).dy(-2), 6, 6).toWorldPointList();
        List<WorldPoint> outerArea = new WorldArea(npc.getWorldLocation().dx(-4).dy(-4), 10, 10).toWorldPointList();
        outerArea.removeIf(innerArea::contains);
        WorldPoint safeSpot = outerArea.stream()
                .filter(potentialSafeSpot -> Reachable.isWalkable(potentialSafeSpot)
                        && Projectiles.getNearest(proj -> proj.getId() == projectileId
                        && potentialSafeSpot.createWorldArea(1).contains(WorldPoint.fromLocal(client, proj.getTarget()))) == null)
                .min(Comparator.comparingInt(potentialSafeSpot -> potentialSafeSpot.distanceTo(localPlayer)))
                .orElse(null);
        System.out.println("" + safeSpot + "" + localPlayer.getWorldLocation());
        return safeSpot;
    }

    private boolean moveToSpot()
    {
        if (Reachable.isWalkable(currentRoom.headPoint))
            if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.tailPoint))
                return false;
            else
            {
                Movement.setDestination(nextRoom.tailPoint);
                return true;
            }
        TileObject targetObject = findTargetObject();
        if (targetObject == null)
        {
            Movement.setDestination(currentRoom.origin.dx(14).dy(14));
            return true;
        }
        else if (!localPlayer.isMoving() && !localPlayer.isAnimating())
        {
            targetObject.interact(STRINGS[5]);
            return true;
        }
        return false;
    }

    private TileObject findTargetObject()
    {
        return TileObjects.getNearest(x -> x.getName().equals(STRINGS[17]) && x.hasAction(STRINGS[18]) && currentRoom.containsLocatable(x));
    }

    @Override
    public boolean canStart()
    {
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return currentRoom.template == RoomType.ICE_DEMON;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();
        NPC blockingNpc = NPCs.getNearest(x -> x.getName().contains(STRINGS[20]));
        NPC targetNpc = NPCs.getNearest(x -> x.getName().contains(STRINGS[19]));
        if (blockingNpc == null && targetNpc != null)
        {
            prayers.addAll(Prayers.getOffensive());
            prayers.add(Prayer.PROTECT_FROM_MISSILES);
            return prayers;
        }
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return EquipmentLookup.toEquipmentSetup(EquipmentLookup.loadoutFor(RoomType.ICE_DEMON));
    }

    private boolean handleInventoryItems()
    {
        if (!Inventory.contains(e -> e.getName().contains(STRINGS[15]) && !e.getName().contains(STRINGS[16]) && e.getId() != 28810))
        {
            if (Inventory.isFull())
            {
                plugin.makeInventorySpace();
                return true;
            }
            TileObject source = TileObjects.getNearest(x -> x.getName().contains(STRINGS[13]) && x.hasAction(STRINGS[14]));
            if (source == null)
                return false;
            source.interact(STRINGS[8]);
            return true;
        }
        else if (!Inventory.contains(STRINGS[9]))
        {
            if (Inventory.isFull())
            {
                plugin.makeInventorySpace();
                return true;
            }
            TileObject source = TileObjects.getNearest(x -> x.getName().contains(STRINGS[11]) && x.hasAction(STRINGS[12]));
            if (source == null)
                return false;
            source.interact(STRINGS[10]);
            return true;
        }
        return false;
    }

    private static void initStrings()
    {
        STRINGS = new String[27];
        STRINGS[0] = decryptDesECB("", "");
        STRINGS[1] = decryptDesECB("", "");
        STRINGS[2] = decryptCipher("", "");
        STRINGS[3] = xorDecode("", "");
        STRINGS[4] = xorDecode("", "");
        STRINGS[5] = decryptDesECB("", "");
        STRINGS[6] = decryptDesECB("", "");
        STRINGS[7] = decryptDesECB("", "");
        STRINGS[8] = decryptCipher("", "");
        STRINGS[9] = xorDecode("", "");
        STRINGS[10] = decryptDesECB("", "");
        STRINGS[11] = decryptDesECB("", "");
        STRINGS[12] = decryptDesECB("", "");
        STRINGS[13] = decryptCipher("", "");
        STRINGS[14] = decryptCipher("", "");
        STRINGS[15] = decryptCipher("", "");
        STRINGS[16] = xorDecode("", "");
        STRINGS[17] = xorDecode("", "");
        STRINGS[18] = xorDecode("", "");
        STRINGS[19] = decryptCipher("", "");
        STRINGS[20] = decryptDesECB("", "");
        STRINGS[21] = xorDecode("", "");
        STRINGS[22] = xorDecode("", "");
        STRINGS[23] = xorDecode("", "");
        STRINGS[24] = xorDecode("", "");
        STRINGS[25] = decryptDesECB("", "");
        STRINGS[26] = decryptCipher("", "");
    }

    private static String xorDecode(String encoded, final String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyArray = key.toCharArray();
        int keyPosition = 0;
        for (final char c : encoded.toCharArray())
        {
            result.append((char) (c ^ keyArray[keyPosition % keyArray.length]));
            keyPosition++;
        }
        return String.valueOf(result);
    }

    private static String decryptDesECB(String encryptedString, String key)
    {
        try
        {
            SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, desKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(String encryptedString, String key)
    {
        try
        {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
