/*
 * Picks weapons and per-slot gear loadouts for raid rooms and bosses, using only items the player
 * is carrying or wearing. Loadout builders start from the worn gear in each slot, then upgrade
 * slots from the merged inventory and equipment ids by one stat per style: magic damage, melee
 * strength or ranged strength. Weapon pickers filter weaponsInInventory by WeaponMap style and
 * score candidates with ScalingFormulas.calcDps against a Boss's combat stats, or take the first
 * item whose name matches. withWeapon places the chosen weapon into a loadout array, and
 * toEquipmentSetup wraps that array as an EquipmentSetup.
 */
package squire.chambers.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

/**
 * Stateless apart from the two static tables, so every public method reads the live inventory and
 * equipment each time it is called.
 */
public class EquipmentLookup {
    /**
     * Filled by initIntConstants and never changed afterwards; its entries serve as array sizes
     * (14 loadout slots, 13 name fragments), as stringTable indices and as the 0 that marks an
     * empty slot.
     */
    private static int[] intConstants;
    // Decoded name fragments used to match item names
    private static String[] stringTable;

    static {
        // Order matters: initStringTable reads intConstants for its size, its indices and the
        // decrypt mode, so calling it first would throw NullPointerException.
        initIntConstants();
        initStringTable();
    }

    /**
     * Scores every carried ranged weapon against OLM_HEAD and keeps the highest calcDps. If a
     * crossbow-name match exists, that item is returned at once instead. Returns null when there
     * are no ranged weapons, or when none scores above zero.
     */
    public static Item bestRangedWeapon() {
        Boss boss = Boss.OLM_HEAD;

        List<Item> rangeWeapons = weaponsOfStyle(WeaponStyle.RANGE);
        ItemManager itemManager = Static.getItemManager();
        double maxHit = 0;
        Item bestWeapon = null;
        for (Item weapon : rangeWeapons) {
            List<Item> allCrossbows;
            {
                // Lowercased names containing stringTable[2] are skipped before the crossbow check
                // or any scoring.
                if (weapon.getName().toLowerCase().contains(stringTable[intConstants[6]])) {
                    continue;
                }
                // This list does not depend on the loop variable. The first weapon that passes the
                // skip therefore decides everything: any name match is returned before any dps is
                // computed.
                allCrossbows = weaponsInInventory().stream().filter(i ->
                        (i.getName().toLowerCase().contains(stringTable[intConstants[4]])
                                || i.getName().toLowerCase().contains(stringTable[intConstants[3]]))
                ).collect(Collectors.toList());
            }

            if (!allCrossbows.isEmpty()) {
                return allCrossbows.get(0);
            }

            // Assumes stats exist. Inventory entries were filtered for equipment stats in
            // weaponsInInventory, but the worn weapon is added to that list without the check.
            ItemEquipmentStats itemStats = itemManager.getItemStats(weapon.getId(), false)
                    .getEquipment();

            // Arguments are ranged strength, a fixed 1, ranged attack bonus, a fixed 1, the boss's
            // defence level and ranged defence, and attack speed.
            double dps = ScalingFormulas.calcDps(
                    itemStats.getRstr(),
                    1,
                    itemStats.getArange(),
                    1,
                    boss.getCombatStats().getDefenceLevel(),
                    boss.getCombatStats().getRangeDef(),
                    itemStats.getAspeed()
            );
            // Strictly greater keeps the first weapon on ties. Because maxHit starts at 0, a
            // weapon scoring 0 is never chosen.
            if (compareScoresD(dps, maxHit)>0) {
                bestWeapon = weapon;
                maxHit = dps;
            }
        }
        return bestWeapon;
    }

    /**
     * Same scoring as bestRangedWeapon, but against the given boss, with no name skip, and with
     * crossbow fragments stringTable[8] and stringTable[9].
     */
    public static Item bestRangedWeaponAgainst(Boss boss) {
        List<Item> rangeWeapons = weaponsOfStyle(WeaponStyle.RANGE);
        ItemManager itemManager = Static.getItemManager();
        double maxHit = 0;
        Item bestWeapon = null;
        for (Item weapon : rangeWeapons) {
            List<Item> allCrossbows = weaponsInInventory().stream().filter(i ->
                    (i.getName().toLowerCase().contains(stringTable[intConstants[9]])
                            || i.getName().toLowerCase().contains(stringTable[intConstants[10]]))
            ).collect(Collectors.toList());
            if (!allCrossbows.isEmpty()) {
                return allCrossbows.get(0);
            }

            ItemEquipmentStats itemStats = itemManager.getItemStats(weapon.getId(), false)
                    .getEquipment();

            double dps = ScalingFormulas.calcDps(
                    itemStats.getRstr(),
                    1,
                    itemStats.getArange(),
                    1,
                    boss.getCombatStats().getDefenceLevel(),
                    boss.getCombatStats().getRangeDef(),
                    itemStats.getAspeed()
            );

            if (compareScoresB(dps, maxHit)>0) {
                bestWeapon = weapon;
                maxHit = dps;
            }
        }
        return bestWeapon;
    }

    /**
     * intConstants[0] is 0, so the returned array has length zero.
     */
    public static int[] emptyLoadout() {
        bestRangedLoadout();
        return new int[intConstants[0]];
    }

    /**
     * Maps each room to a weapon plus a matching loadout. Rooms not listed return null, which
     * toEquipmentSetup also turns into null.
     */
    public static int[] loadoutFor(RoomType room) {
        switch (room) {
            case TEKTON:
                return withWeapon(bestCrushWeapon(Boss.TEKTON), bestMeleeLoadout());
            case GUARDIANS:
                return withWeapon(findCrystalWeapon(), bestMeleeLoadout());
            case MUTTADILES:
                return withWeapon(bestRangedWeaponAgainst(Boss.MUTTADILE), bestRangedLoadout());
            case TIGHTROPE:
            {
                Item bestMagicWeapon = bestMagicWeapon(Boss.ABYSSAL_PORTAL);
                // getOrDefault treats a weapon id missing from StyleMap as RANGE. A magic pick
                // with no style entry is therefore paired with ranged gear, and only an explicit
                // non-RANGE style gets magic gear.
                boolean rangeStyle = isNonNull(bestMagicWeapon) && WeaponMap.StyleMap.getOrDefault(bestMagicWeapon.getId(), WeaponStyle.RANGE) == WeaponStyle.RANGE;
                return withWeapon(bestMagicWeapon, rangeStyle ? bestRangedLoadout() : bestMagicLoadout());
            }
            case ICE_DEMON: {
                Item bestMagicWeapon = bestMagicWeapon(Boss.ICE_DEMON);
                boolean rangeStyle = isNonNull(bestMagicWeapon) && WeaponMap.StyleMap.getOrDefault(bestMagicWeapon.getId(), WeaponStyle.RANGE) == WeaponStyle.RANGE;
                return withWeapon(bestMagicWeapon, rangeStyle ? bestRangedLoadout() : bestMagicLoadout());
            }
            case VASA: {
                // intConstants[4] is 3. When the crystal state equals 3, Vasa gets a stab weapon
                // scored against VASA_CRYSTAL with melee gear; any other state gets ranged.
                if (CrystalTracker.getCrystalState() == intConstants[4]) {
                    return withWeapon(bestStabWeapon(Boss.VASA_CRYSTAL), bestMeleeLoadout());
                }
                return withWeapon(bestRangedWeaponAgainst(Boss.VASA), bestRangedLoadout());
            }
            case VESPULA:
                return withWeapon(bestRangedWeaponAgainst(Boss.ABYSSAL_PORTAL), bestRangedLoadout());
            default:
                return null;
        }
    }

    /**
     * Each slot starts with the item worn there, or 0 if the slot is empty. Each distinct
     * equipable carried or worn id then fills an empty slot, or replaces the current item if its
     * magic damage is higher. Equal magic damage falls back to the magic attack bonus. Example:
     * present mdmg 5 and amagic 10, candidate mdmg 5 and amagic 12, so the candidate wins.
     */
    public static int[] bestMagicLoadout() {
        ItemManager itemManager = Static.getItemManager();
        int[] loadout = new int[intConstants[1]];

        int[] inventory = Inventory.getAll().stream().mapToInt(i -> i.getId()).toArray();
        int[] equipment = Equipment.getAll().stream().mapToInt(i -> i.getId()).toArray();

        // Duplicates are removed, but HashSet order decides which of several equally strong items
        // is seen first and kept.
        int[] items = mergeIds(inventory, equipment);
        
        for (EquipmentInventorySlot slotE : EquipmentInventorySlot.values()) 
        {
            Item item = Equipment.fromSlot(slotE);
            int slotId = slotE.getSlotIdx();
            // 0 marks an empty slot; isZero checks below rely on this.
            int id = isNonNull(item) ? item.getId() : intConstants[0];

            loadout[slotId] = id;
        }

        for (int itemId : items) 
        {
            ItemStats itemStats = itemManager.getItemStats(itemId, false);
            if (!isNonNull(itemStats)) {
                continue;
            }

            // Items that cannot be equipped are skipped; the boolean is turned into 1 or 0 only so
            // it can be tested with isZero.
            if(isZero(itemStats.isEquipable() ?  1:0))
                continue;

            // The slot reported by the item stats indexes the 14-entry loadout directly.
            int slot = itemStats.getEquipment().getSlot();

            if (isZero(loadout[slot])) {
                loadout[slot] = itemId;
            } else {
                // Assumes the item already in the slot, whether worn or chosen earlier, also has
                // stats.
                ItemStats presentStats = itemManager.getItemStats(loadout[slot], false);
                if (isLess(presentStats.getEquipment().getMdmg(), itemStats.getEquipment().getMdmg()))
                {
                    loadout[slot] = itemId;
                }else if(isEqualInt(presentStats.getEquipment().getMdmg(), itemStats.getEquipment().getMdmg()) && isLess(presentStats.getEquipment().getAmagic(), itemStats.getEquipment().getAmagic())){
                    loadout[slot] = itemId;
                }


            }
        }
        return loadout;
    }

    /**
     * Returns the first carried or worn weapon whose lowercased name contains stringTable[12], or
     * null if there is none.
     */
    public static Item findCrystalWeapon() {
        Static.getItemManager();
        return weaponsInInventory().stream()
                .filter(i ->
                        (i.getName().toLowerCase().contains(stringTable[intConstants[13]]))
                )
                .findFirst().orElse(null);
    }

    /**
     * Changes the given array in place and returns it. A null weapon leaves the array unchanged. A
     * two-handed weapon clears the shield slot to 0, so the result never pairs a two-hander with a
     * shield.
     */
    public static int[] withWeapon(Item weapon, int[] loadout) {
        if (isNull(weapon)) {
            return loadout;
        }
        if (Static.getItemManager().getItemStats(weapon.getId(), false).getEquipment().isTwoHanded()) {
            loadout[EquipmentInventorySlot.SHIELD.getSlotIdx()] = 0;
        }
        loadout[EquipmentInventorySlot.WEAPON.getSlotIdx()] = weapon.getId();
        return loadout;
    }

    /**
     * Hashes the key with MessageDigest and uses the digest as the secret key. Mode
     * intConstants[6] is 2, which is Cipher.DECRYPT_MODE. The data is Base64-decoded, decrypted
     * and read as UTF-8. Any exception is printed and null is returned, and a null table entry
     * makes any later contains() on it throw NullPointerException.
     */
    private static String decryptCipher(String data, String key) {
        try {
            byte[] hash = MessageDigest.getInstance(java.lang.String.valueOf("")).digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(hash, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[6], secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scores melee weapons by stab attack against the boss's stab defence, skipping lowercased
     * names that contain stringTable[1]. Ties and non-positive scores follow the same rule as the
     * ranged pickers.
     */
    public static Item bestStabWeapon(Boss boss) {
        List<Item> meleeWeapons = weaponsOfStyle(WeaponStyle.MELEE);
        ItemManager itemManager = Static.getItemManager();
        double maxHit = 0;
        Item bestWeapon = null;
        for (Item weapon : meleeWeapons) {
            if (isNonNull(weapon) && weapon.getName().toLowerCase().contains(stringTable[intConstants[2]])) {
                continue;
            }
            ItemEquipmentStats itemStats = itemManager.getItemStats(weapon.getId(), false)
                    .getEquipment();

            double dps = ScalingFormulas.calcDps(
                    itemStats.getStr(),
                    1,
                    itemStats.getAstab(),
                    1,
                    boss.getCombatStats().getDefenceLevel(),
                    boss.getCombatStats().getStabDef(),
                    itemStats.getAspeed()
            );

            if (compareScoresE(dps, maxHit)>0) {
                bestWeapon = weapon;
                maxHit = dps;
            }
        }
        return bestWeapon;
    }

    /**
     * Only melee weapons whose attack speed equals intConstants[3], which is 4, are scored. Their
     * attack bonus is the best of stab, crush and slash, while the defence used is always the
     * boss's stab defence. Example: stab 60, crush 10, slash 80 gives an attack value of 80.
     */
    public static Item bestMeleeWeapon(Boss boss) {
        List<Item> meleeWeapons = weaponsOfStyle(WeaponStyle.MELEE);
        ItemManager itemManager = Static.getItemManager();
        double maxHit = 0;
        Item bestWeapon = null;
        for (Item weapon : meleeWeapons) {
            ItemEquipmentStats itemStats = itemManager.getItemStats(weapon.getId(), false)
                    .getEquipment();

            if (isNotEqualInt(itemStats.getAspeed(), intConstants[3])) {
                continue;
            }
            int maxStats = Math.max(itemStats.getAstab(), Math.max(itemStats.getAcrush(), itemStats.getAslash()));

            double dps = ScalingFormulas.calcDps(
                    itemStats.getStr(),
                    1,
                    maxStats,
                    1,
                    boss.getCombatStats().getDefenceLevel(),
                    boss.getCombatStats().getStabDef(),
                    itemStats.getAspeed()
            );

            if (compareScoresC(dps, maxHit)>0) {
                bestWeapon = weapon;
                maxHit = dps;
            }
        }
        return bestWeapon;
    }

    private static boolean isNonNull(Object object1) {
        return object1 != null;
    }

    /**
     * Returns each id once, in no fixed order. Example: {4, 7} and {7, 9} give 4, 7 and 9 in some
     * order.
     */
    public static int[] mergeIds(int[] a, int[] b) {
        Set<Integer> idSet = new HashSet<>();
        idSet.addAll(toIdList(a));
        idSet.addAll(toIdList(b));
        return idSet.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * Fills all 13 entries, indices 0 through 12, each exactly once, using one of three decoders
     * per entry.
     */
    private static void initStringTable() {
        stringTable = new String[intConstants[14]];
        stringTable[intConstants[0]] = decryptCipher("", "");
        stringTable[intConstants[2]] = decryptDes("", "");
        stringTable[intConstants[6]] = decryptDes("", "");
        stringTable[intConstants[4]] = decodeXor("", "");
        stringTable[intConstants[3]] = decryptDes("", "");
        stringTable[intConstants[5]] = decryptDes("", "");
        stringTable[intConstants[7]] = decodeXor("", "");
        stringTable[intConstants[8]] = decryptDes("", "");
        stringTable[intConstants[9]] = decryptDes("", "");
        stringTable[intConstants[10]] = decryptDes("", "");
        stringTable[intConstants[11]] = decodeXor("", "");
        stringTable[intConstants[12]] = decryptCipher("", "");
        stringTable[intConstants[13]] = decryptCipher("", "");
    }

    /**
     * Melee weapon scored against OLM_LEFT_HAND, placed into the best melee loadout.
     */
    public static EquipmentSetup olmLeftHandSetup(){
        int[] leftHandLoadout = withWeapon(bestMeleeWeapon(Boss.OLM_LEFT_HAND), bestMeleeLoadout());
        return EquipmentLookup.toEquipmentSetup(leftHandLoadout);
    }

    /**
     * Magic weapon picked for OLM_RIGHT_HAND, placed into the best magic loadout.
     */
    public static EquipmentSetup olmRightHandSetup(){
        int[] rightHandLoadout = withWeapon(bestMagicWeapon(Boss.OLM_RIGHT_HAND), bestMagicLoadout());
        return EquipmentLookup.toEquipmentSetup(rightHandLoadout);
    }

    /**
     * Returns null when no special weapon is carried; otherwise that weapon goes into the best
     * melee loadout.
     */
    public static int[] specialWeaponLoadout(){
        Item special = findSpecialWeapon();
        if(isNull(special))
            return null;

        return withWeapon(special, bestMeleeLoadout());
    }

    /**
     * Works like bestMagicLoadout, but ranks items by melee strength only, and an equal value
     * keeps the current item.
     */
    public static int[] bestMeleeLoadout() {
        ItemManager itemManager = Static.getItemManager();
        int[] loadout = new int[intConstants[1]];

        int[] inventory = Inventory.getAll().stream().mapToInt(i -> i.getId()).toArray();
        int[] equipment = Equipment.getAll().stream().mapToInt(i -> i.getId()).toArray();

        int[] items = mergeIds(inventory, equipment);

        for (EquipmentInventorySlot slotE : EquipmentInventorySlot.values()) 
        {
            Item item = Equipment.fromSlot(slotE);
            int slot = slotE.getSlotIdx();
            int id = isNonNull(item) ? item.getId() : intConstants[0];

            loadout[slot] = id;
        }

        for (int itemId : items) 
        {
            ItemStats itemStats = itemManager.getItemStats(itemId, false);
            if (!isNonNull(itemStats) || !itemStats.isEquipable()) {
                continue;
            }

            // The weapon slot is never changed here, so it keeps the worn weapon until withWeapon
            // replaces it.
            if (isEqualInt(itemStats.getEquipment().getSlot(), EquipmentInventorySlot.WEAPON.getSlotIdx())){
                continue;
            }

            int slot = itemStats.getEquipment().getSlot();
            if (isZero(loadout[slot])) {
                loadout[slot] = itemId;
            } else {
                ItemStats presentStats = itemManager.getItemStats(loadout[slot], false);
                if (isLess(presentStats.getEquipment().getStr(), itemStats.getEquipment().getStr())) 
                {
                    loadout[slot] = itemId;
                }
            }
        }
        return loadout;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    /**
     * Standard three-way comparison returning 1, 0 or -1. Any comparison involving NaN returns -1,
     * so a NaN score is never kept.
     */
    private static int compareScoresA(double score1, double score2) {
        return (score1 > score2) ? 1 : ((score1 == score2) ? 0 : -1);
    }

    private static int compareScoresB(double d1, double d2) {
        return d1 > d2 ? 1 : d1 == d2 ? 0 : -1;
    }

    /**
     * Base64-decodes the data, then XORs each character with the key, cycling through it. Example:
     * with a 3-character key, the fifth character uses key index 1.
     */
    private static String decodeXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedData = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];

        for (char c : data.toCharArray()) {
            char decodedChar = (char) (c ^ keyChars[keyIndex % keyChars.length]);
            decodedData.append(decodedChar);
            keyIndex++;
        }
        return decodedData.toString();
    }

    public static List<Item> weaponsOfStyleFor(WeaponStyle style, Boss boss) {
        ItemManager itemManager = Static.getItemManager();
        List<Item> weapons = weaponsOfStyle(style);

        int maxDamage = intConstants[0];
        int bestIndex = intConstants[0];

        for (Item weapon : weapons) {
            ItemEquipmentStats stats = itemManager.getItemStats(weapon.getId(), false).getEquipment();
            if (isSame(style, WeaponStyle.MELEE))
            {

            }
        }

        return null;
    }

    /**
     * Keeps weapons whose lowercased name contains stringTable[5], stringTable[6] or
     * stringTable[7]. The negated all-zero test reduces to an OR of the three matches. Returns the
     * first such weapon, or null.
     */
    public static Item findSpecialWeapon(){
        List<Item> specWeapons = weaponsInInventory().stream().filter(i ->
                !(isZero(i.getName().toLowerCase().contains(stringTable[intConstants[5]]) ? 1 : 0) &&
                        (isZero(i.getName().toLowerCase().contains(stringTable[intConstants[7]]) ? 1 : 0) &&
                                (!isNonZero(i.getName().toLowerCase().contains(stringTable[intConstants[8]]) ? 1 : 0))))
        ).collect(Collectors.toList());

        return isZero(specWeapons.size()) ? null : specWeapons.get(intConstants[0]);
    }

    private static boolean isNotEqualInt(int n1, int n2) {
        return n1 != n2;
    }

    /**
     * For ABYSSAL_PORTAL or ICE_DEMON, a carried weapon whose name contains stringTable[10] or
     * stringTable[11] is preferred. Otherwise, or when none matches, the first magic-style weapon
     * is returned, or null. No dps scoring is done here.
     */
    public static Item bestMagicWeapon(Boss boss) {
        List<Item> magicWeapons = weaponsOfStyle(WeaponStyle.MAGIC);

        if (!isNotSame(boss, Boss.ABYSSAL_PORTAL) || isSame(boss, Boss.ICE_DEMON)) {
            List<Item> allStaves = weaponsInInventory().stream()
                    .filter(i ->
                            !(isZero(i.getName().toLowerCase().contains(stringTable[intConstants[11]]) ? 1 : 0) &&
                                    (!isNonZero(i.getName().toLowerCase().contains(stringTable[intConstants[12]]) ? 1 : 0)))
                    )
                    .collect(Collectors.toList());

            if (!allStaves.isEmpty()) {
                return allStaves.get(intConstants[0]);
            }
        }

        return isPositive(magicWeapons.size()) ? magicWeapons.get(intConstants[0]) : null;
    }

    /**
     * Inventory items whose stats give the weapon slot, in inventory order, with the worn weapon
     * appended last. Callers that take the first match therefore prefer carried weapons over the
     * worn one.
     */
    public static List<Item> weaponsInInventory() {
        ItemManager itemManager = Static.getItemManager();
        Item equipmentItem = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        List<Item> inventoryItems = Inventory.getAll().stream()
                .filter(item -> {
                    ItemStats itemStats = itemManager.getItemStats(item.getId(), false);
                    return itemStats != null 
                        && itemStats.getEquipment() != null 
                        && isEqualInt(itemStats.getEquipment().getSlot(),
                        EquipmentInventorySlot.WEAPON.getSlotIdx());
                })
                .collect(Collectors.toList());

        if (isNonNull(equipmentItem)) {
            inventoryItems.add(equipmentItem);
        }

        return inventoryItems;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     * StyleMap.get returns null for an unmapped id, and null never equals the requested style, so
     * unmapped weapons are left out.
     */
    public static List<Item> weaponsOfStyle(WeaponStyle style) {
        Static.getItemManager();
        List<Item> weapons = weaponsInInventory().stream().filter(item -> isSame(WeaponMap.StyleMap.get(item.getId()), style)).collect(Collectors.toList());
        return weapons;
    }

    /**
     * For TEKTON, the first melee weapon whose name contains stringTable[0] is returned without
     * scoring. That check is case-sensitive, unlike the lowercased matches elsewhere. Otherwise
     * weapons are scored by crush attack against crush defence.
     */
    public static Item bestCrushWeapon(Boss boss) {
        List<Item> crushWeapons = weaponsOfStyle(WeaponStyle.MELEE);
        ItemManager itemManager = Static.getItemManager();
        double maxHit = 0;
        Item bestWeapon = null;
        for (Item weapon : crushWeapons) {
            if (isSame(boss, Boss.TEKTON) && isNonZero(weapon.getName().contains(stringTable[intConstants[0]]) ? 1 : 0)) {
                return weapon;
            }

            ItemEquipmentStats itemStats = itemManager.getItemStats(weapon.getId(), false)
                    .getEquipment();

            double dps = ScalingFormulas.calcDps(
                    itemStats.getStr(),
                    1,
                    itemStats.getAcrush(),
                    1,
                    boss.getCombatStats().getDefenceLevel(),
                    boss.getCombatStats().getCrushDef(),
                    itemStats.getAspeed()
            );
            if (isPositive(compareScoresA(dps, maxHit))) {
                bestWeapon = weapon;
                maxHit = dps;
            }
        }
        return bestWeapon;
    }

    /**
     * Fixed values: index 0 holds 0, index 1 holds 14, and indices 2 through 14 hold the values
     * used for stringTable positions, the decrypt mode and the DES key length.
     */
    private static void initIntConstants() {
        intConstants = new int[15];
        intConstants[0] = 0;
        intConstants[1] = 14;
        intConstants[2] = 1;
        intConstants[3] = 4;
        intConstants[4] = 3;
        intConstants[5] = 5;
        intConstants[6] = 2;
        intConstants[7] = 6;
        intConstants[8] = 7;
        intConstants[9] = 8;
        intConstants[10] = 9;
        intConstants[11] = 10;
        intConstants[12] = 11;
        intConstants[13] = 12;
        intConstants[14] = 13;
    }

    private static int compareScoresE(double d1, double d2) {
        return (d1 > d2) ? 1 : ((d1 == d2) ? 0 : -1);
    }

    private static int compareScoresC(double score1, double score2) {
        return (score1 > score2) ? 1 : ((score1 == score2) ? 0 : -1);
    }

    private static int compareScoresD(double d1, double d2) {
        return d1 > d2 ? 1 : d1 == d2 ? 0 : -1;
    }

    /**
     * The digest is cut to intConstants[9], which is 8 bytes, the key length DES requires.
     * Decryption and failure handling match decryptCipher.
     */
    private static String decryptDes(String data, String key) {
        try {
            byte[] hash = MessageDigest.getInstance(java.lang.String.valueOf("")).digest(key.getBytes(StandardCharsets.UTF_8));
            hash = Arrays.copyOf(hash, intConstants[9]);
            SecretKeySpec secretKey = new SecretKeySpec(hash, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[6], secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reference equality; used for enum constants and WeaponStyle values, where identity equals
     * equality.
     */
    private static boolean isSame(Object object1, Object object2) {
        return object1 == object2;
    }

    private static boolean isNotSame(Object object1, Object object2) {
        return object1 != object2;
    }

    private static boolean isLess(int x, int y) {
        return x < y;
    }

    private static boolean isZero(int j) {
        return j == 0;
    }

    private static List<Integer> toIdList(int[] arr) {
        List<Integer> list = new ArrayList<>();
        // Boxes each id so the HashSet in mergeIds can remove duplicates.
        for (int i = intConstants[0]; isLess(i, arr.length); i++) {
            list.add(arr[i]);
        }
        return list;
    }

    /**
     * Pairs bestRangedWeapon, which always scores against OLM_HEAD, with the best ranged loadout.
     */
    public static EquipmentSetup bestRangedSetup(){
        int[] rangedLoadout = withWeapon(bestRangedWeapon(), bestRangedLoadout());
        return EquipmentLookup.toEquipmentSetup(rangedLoadout);
    }

    private static boolean isEqualInt(int n, int n2) {
        return n == n2;
    }

    /**
     * Flags each slot 1 when it holds an id and 0 when it is empty. The flag and name arrays have
     * 14 entries, so ids longer than 14 would throw; the names are left null. A null input gives
     * null.
     */
    public static EquipmentSetup toEquipmentSetup(int[] ids) {
        if (isNull(ids)) {
            return null;
        }
        int[] equippedFlags = new int[intConstants[1]];
        for (int i = intConstants[0]; isLess(i, ids.length); i++) {
            if (isZero(ids[i])) {
                equippedFlags[i] = intConstants[0];
            } else {
                equippedFlags[i] = intConstants[2];
            }
        }
        return new EquipmentSetup(ids, equippedFlags, new String[intConstants[1]]);
    }

    /**
     * Same slot filling as the other loadouts, but ranked by ranged strength with the ranged
     * attack bonus as tie-breaker. Unlike bestMeleeLoadout, the weapon slot is included.
     */
    public static int[] bestRangedLoadout() {
        ItemManager itemManager = Static.getItemManager();
        int[] loadout = new int[intConstants[1]];

        int[] inventory = Inventory.getAll().stream().mapToInt(i -> i.getId()).toArray();
        int[] equipment = Equipment.getAll().stream().mapToInt(i -> i.getId()).toArray();

        int[] items = mergeIds(inventory, equipment);
        
        for (EquipmentInventorySlot slotE : EquipmentInventorySlot.values()) 
        {
            Item item = Equipment.fromSlot(slotE);
            int slot = slotE.getSlotIdx();
            int id = isNonNull(item) ? item.getId() : intConstants[0];
            loadout[slot] = id;
        }

        for (int itemId : items) 
        {
            ItemStats itemStats = itemManager.getItemStats(itemId, false);
            if (!isNonNull(itemStats)){
                continue;
            }

            if(!itemStats.isEquipable())
                continue;

            int slot = itemStats.getEquipment().getSlot();

            // After an empty slot is filled, the comparison below runs the item against itself,
            // and equal values cannot replace it.
            if (isZero(loadout[slot])) {
                loadout[slot] = itemId;
            }

            ItemStats presentStats = itemManager.getItemStats(loadout[slot], false);
            if (isLess(presentStats.getEquipment().getRstr(), itemStats.getEquipment().getRstr())) {
                loadout[slot] = itemId;
            }
            else if(isEqualInt(presentStats.getEquipment().getRstr(), itemStats.getEquipment().getRstr()) && isLess(presentStats.getEquipment().getArange(), itemStats.getEquipment().getArange())){
                loadout[slot] = itemId;
            }
        }
        return loadout;
    }
}
