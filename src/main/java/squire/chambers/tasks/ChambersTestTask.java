/*
 * Prints each known raid room and the local player's world position whenever the plugin has rooms.
 * Three gear pickers build an array indexed by equipment slot from the de-duplicated union of
 * inventory and equipped item ids. Each picker keeps, per slot, the item that scores best on its
 * style's stats. Two counters match inventory item names against prefixes that are decoded once,
 * when the class loads, by the XOR and Blowfish helpers at the end.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.openosrs.client.game.NPCManager;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.coords.WorldArea;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

/**
 * A task that logs the raid rooms and the player position to the console.
 */
@TaskDesc(name = "Test Task", priority = Integer.MAX_VALUE, blocking = true)
public class ChambersTestTask extends Task
{
    /**
     * Decoded once at class load; countLootItems compares inventory item names against this value.
     */
    private static final String LOOT_PREFIX = xorDecode("", "");
    /**
     * blowfishDecode returns null when decryption throws, so this field can end up null.
     */
    private static final String SUPPLY_PREFIX = blowfishDecode("", "");

    private final SquireChambersPlugin plugin;
    private final NPCManager npcManager;
    private final SquireChambersConfig config;

    @Inject
    public ChambersTestTask(
            SquireChambersPlugin plugin,
            SquireChambersConfig config,
            NPCManager npcManager
    )
    {
        this.plugin = plugin;
        this.config = config;
        this.npcManager = npcManager;
    }

    @Override
    public boolean run()
    {
        // Both this early exit and the normal path return false, so run's result is the same
        // whether or not anything was printed.
        if (plugin.getRooms().isEmpty())
        {
            return false;
        }
        for (int i = 0; i < plugin.getRooms().size(); i++)
        {
            // Each line shows the room template and, via describeArea, its corner x,y,plane and
            // its width/height.
            System.out.println(
                    "Room: " + plugin.getRooms().get(i).getTemplate() + " | " + describeArea(plugin.getRooms().get(i).area)
            );
        }

        System.out.println("Player pos: " + Players.getLocal().getWorldLocation());

        return false;
    }

    public int[] pickBestGear()
    {
        final ItemManager itemManager = Static.getItemManager();
        // Indexed by equipment slot id; 0 marks an empty slot, so the first equipable item seen
        // for a slot always fills it. Slot ids must stay below 14, or the store throws
        // ArrayIndexOutOfBoundsException.
        int[] items = new int[14];

        final int[] inventoryItems = Inventory.getAll().stream().mapToInt(Item::getId).toArray();
        final int[] equippedItems = Equipment.getAll().stream().mapToInt(Item::getId).toArray();
        // The union drops duplicates, so an item that is both held and worn is scored once. Since
        // HashSet order is unspecified, a full tie goes to whichever id happens to come first.
        final int[] allItems = unionIds(inventoryItems, equippedItems);

        for (int itemId : allItems)
        {
            // Ids with no stats entry, and items that cannot be equipped, are skipped entirely.
            final ItemStats stats = itemManager.getItemStats(itemId, false);
            if (stats != null)
            {
                if (!stats.isEquipable())
                {
                    continue;
                }

                if (items[stats.getEquipment().getSlot()] == 0)
                {
                    items[stats.getEquipment().getSlot()] = itemId;
                    continue;
                }

                // The stored id passed the stats and equipable checks when it was stored, so this
                // lookup is for an equipable item.
                final ItemStats presentStats = itemManager.getItemStats(items[stats.getEquipment().getSlot()], false);

                // Ranged strength is checked first, and ranged attack only when the new rstr is
                // not higher. Example: present rstr 5/arange 10, new rstr 3/arange 12 → the else
                // branch compares arange, and the new item wins.
                if (presentStats.getEquipment().getRstr() < stats.getEquipment().getRstr())
                {
                    items[stats.getEquipment().getSlot()] = itemId;
                }
                else
                {
                    if (presentStats.getEquipment().getArange() < stats.getEquipment().getArange())
                    {
                        items[stats.getEquipment().getSlot()] = itemId;
                    }
                }

            }
        }
        return items;
    }

    public int[] pickBestMeleeGear()
    {
        final ItemManager itemManager = Static.getItemManager();
        int[] items = new int[14];

        final int[] inventoryItems = Inventory.getAll().stream().mapToInt(Item::getId).toArray();
        final int[] equippedItems = Equipment.getAll().stream().mapToInt(Item::getId).toArray();
        final int[] allItems = unionIds(inventoryItems, equippedItems);

        for (int itemId : allItems)
        {
            final ItemStats stats = itemManager.getItemStats(itemId, false);
            if (stats != null)
            {
                if (!stats.isEquipable())
                {
                    continue;
                }

                if (items[stats.getEquipment().getSlot()] == 0)
                {
                    items[stats.getEquipment().getSlot()] = itemId;
                    continue;
                }

                final ItemStats presentStats = itemManager.getItemStats(items[stats.getEquipment().getSlot()], false);

                // Melee strength first; on equal strength, the best of stab/slash/crush attack
                // decides. Example: both str 4, present max(10,5,0)=10, new max(3,12,1)=12 → new
                // item replaces.
                if (presentStats.getEquipment().getStr() < stats.getEquipment().getStr())
                {
                    items[stats.getEquipment().getSlot()] = itemId;
                }
                else if (presentStats.getEquipment().getStr() == stats.getEquipment().getStr())
                {
                    if (Math.max(presentStats.getEquipment().getAstab(), Math.max(presentStats.getEquipment().getAslash(), presentStats.getEquipment().getAcrush()))
                            < Math.max(stats.getEquipment().getAstab(), Math.max(stats.getEquipment().getAslash(), stats.getEquipment().getAcrush())))
                    {
                        items[stats.getEquipment().getSlot()] = itemId;
                    }
                }

            }
        }
        return items;
    }

    public int[] pickBestMagicGear()
    {
        final ItemManager itemManager = Static.getItemManager();
        int[] items = new int[14];

        final int[] inventoryItems = Inventory.getAll().stream().mapToInt(Item::getId).toArray();
        final int[] equippedItems = Equipment.getAll().stream().mapToInt(Item::getId).toArray();
        final int[] allItems = unionIds(inventoryItems, equippedItems);

        for (int itemId : allItems)
        {
            final ItemStats stats = itemManager.getItemStats(itemId, false);
            if (stats != null)
            {
                if (!stats.isEquipable())
                {
                    continue;
                }

                if (items[stats.getEquipment().getSlot()] == 0)
                {
                    items[stats.getEquipment().getSlot()] = itemId;
                    continue;
                }

                final ItemStats presentStats = itemManager.getItemStats(items[stats.getEquipment().getSlot()], false);

                // Magic damage first; only on equal mdmg does the higher magic attack win, so a
                // lower mdmg never replaces the stored item.
                if (presentStats.getEquipment().getMdmg() < stats.getEquipment().getMdmg())
                {
                    items[stats.getEquipment().getSlot()] = itemId;
                }
                else if (presentStats.getEquipment().getMdmg() == stats.getEquipment().getMdmg())
                {
                    if (presentStats.getEquipment().getAmagic() < stats.getEquipment().getAmagic())
                    {
                        items[stats.getEquipment().getSlot()] = itemId;
                    }
                }

            }
        }
        return items;
    }

    public int[] resetGearSelection()
    {
        // Runs the melee pick and discards its result; callers always receive an empty array.
        this.pickBestMeleeGear();
        return new int[0];
    }

    private List<Integer> toIntegerList(int[] array)
    {
        // Boxes each int so the ids can go into the HashSet in unionIds.
        final List<Integer> list = new ArrayList<>();
        for (final int item : array)
        {
            list.add(item);
        }
        return list;
    }

    public int[] unionIds(int[] a, int[] b)
    {
        final Set<Integer> set = new HashSet<>();
        set.addAll(toIntegerList(a));
        set.addAll(toIntegerList(b));
        // The result follows HashSet iteration order, not the order of a or b.
        return set.stream()
                .mapToInt(Integer::intValue)
                .toArray();
    }

    protected int countSupplyItems()
    {
        // Counts inventory items whose name begins with the decoded supply prefix.
        return Inventory.getCount(i -> i.getName().startsWith(SUPPLY_PREFIX));
    }

    protected int countLootItems()
    {
        return Inventory.getCount(i -> i.getName().startsWith(LOOT_PREFIX));
    }

    private String describeArea(WorldArea area)
    {
        // Example output: (3200,3210,0 | width/height: 5/4).
        return "(" + area.getX() + "," + area.getY() + "," + area.getPlane()
                + " | width/height: " + area.getWidth() + "/" + area.getHeight() + ")";
    }

    protected BankLoadout getBankLoadout()
    {
        return config.bankLoadout().selected(BankLoadout.class);
    }

    // Base64-decodes the text and XORs it with the repeated key
    private static String xorDecode(String encoded, String key)
    {
        // The Base64 bytes are first turned into a UTF-8 string, so the XOR below works on chars,
        // not raw bytes.
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : decoded.toCharArray())
        {
            // The key repeats cyclically: with a 3-char key, the char at index 3 uses key index 3
            // % 3 = 0.
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    // Base64-decodes the text and decrypts it with a Blowfish key derived from the digest of the key
    private static String blowfishDecode(String encoded, String key)
    {
        try
        {
            // The Blowfish key bytes are the digest of the key string's UTF-8 bytes, so the key
            // length follows the digest's output size.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            // Naming only the algorithm leaves the mode and padding to the provider's defaults, so
            // the ciphertext must have been made with the same defaults.
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            // Any failure, whether digest lookup, key, padding or Base64, is printed and turned
            // into null instead of being thrown.
            e.printStackTrace();
            return null;
        }
    }

}
