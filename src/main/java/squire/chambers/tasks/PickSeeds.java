package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pick Seeds", priority = 30000, blocking = true)
public class PickSeeds extends Task {
    private static String[] strings;
    private final SquireChambersPlugin plugin;
    private static int[] numbers;
    private final SquireChambersConfig config;

    static {
        initNumbers();
        initStrings();
    }

    private static boolean isSame(Object o, Object o1) {
        return o == o1;
    }

    // Decodes a Base64 string and decrypts it with a key derived from the digest of the given key.
    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher instance = Cipher.getInstance("");
            instance.init(numbers[5], keySpec);
            return new String(instance.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    protected int countMatchingItemsB() {
        return Inventory.getCount(item -> item.getName().startsWith(strings[numbers[5]]));
    }

    @Override
    public boolean run() {
        int stacks = numbers[0];
        int[] ids = new int[numbers[0]];
        ids[numbers[1]] = numbers[2];
        if (isGreater(Inventory.getCount(stacks != 0, ids), numbers[3])) {
            return numbers[1] != 0;
        }
        if (isSame(RaidState.getPhase(), ChamberAction.REACHED_BOTTOM)) {
            return numbers[1] != 0;
        }
        if (isAtLeast(countMatchingItemsA(), numbers[4])) {
            return numbers[1] != 0;
        }
        if (isNotNull(plugin.getCurrentRoom()) && !isZero(plugin.getCurrentRoom().containsLocatable(Players.getLocal()) ? 1 : 0)) {
            if (isNotNull(NPCs.getNearest(npc -> {
                String[] actions = new String[numbers[0]];
                actions[numbers[1]] = strings[numbers[4]];
                int result;
                if (isNonZero(npc.hasAction(actions) ? 1 : 0) && isNonZero(plugin.getCurrentRoom().containsLocatable(npc) ? 1 : 0)) {
                    result = numbers[0];
                    "".length();
                    if ("   ".length() <= "  ".length()) {
                        return ((0x6f ^ 0x77) & ~(0xdd ^ 0xc5) & 1) != 0;
                    }
                } else {
                    result = numbers[1];
                }
                return (result & 1) != 0;
            }))) {
                return numbers[1] != 0;
            }
            TileItem seedItem = TileItems.getNearest(item -> {
                int result;
                if (isEqual(item.getId(), numbers[2])
                        && isNonZero(Reachable.isInteractable(item) ? 1 : 0)
                        && isNonZero(plugin.getCurrentRoom().containsLocatable(item) ? 1 : 0)) {
                    result = numbers[0];
                    "".length();
                    if ("  ".length() <= 0) {
                        return ((0xda ^ 0xc7) & ~(0xaf ^ 0xb2) & 1) != 0;
                    }
                } else {
                    result = numbers[1];
                }
                return (result & 1) != 0;
            });
            if (isNull(seedItem)) {
                return numbers[1] != 0;
            }
            if (isNonZero(Inventory.isFull() ? 1 : 0)) {
                int[] seedIds = new int[numbers[0]];
                seedIds[numbers[1]] = numbers[2];
                if (isZero(Inventory.contains(seedIds) ? 1 : 0)) {
                    plugin.makeInventorySpace();
                    "".length();
                    return numbers[0] != 0;
                }
            }
            seedItem.interact(strings[numbers[1]]);
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    private static void initStrings() {
        strings = new String[numbers[6]];
        strings[numbers[1]] = decryptCipher("", "");
        strings[numbers[0]] = decryptCipher("", "");
        strings[numbers[5]] = decryptXor("", "");
        strings[numbers[4]] = decryptCipher("", "");
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isLess(int i, int i1) {
        return i < i1;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    // Decodes a Base64 string and XORs it with the repeating key.
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = numbers[1];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = numbers[1];
        while (isLess(i, length)) {
            char c = chars[i];
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            i++;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static void initNumbers() {
        numbers = new int[7];
        numbers[0] = " ".length();
        numbers[1] = (0x15 ^ 0x4c) & ~(0xfd ^ 0xa4);
        numbers[2] = -(0x54 ^ 0x17) & (~0x2410 & 0x75ff);
        numbers[3] = 0x9d ^ 0x85 ^ (0x4d ^ 0x50);
        numbers[4] = "   ".length();
        numbers[5] = "  ".length();
        numbers[6] = "   ".length() ^ (0x2e ^ 0x29);
    }

    private static boolean isGreater(int i, int i1) {
        return i > i1;
    }

    private static boolean isAtLeast(int i, int i1) {
        return i >= i1;
    }

    protected int countMatchingItemsA() {
        return Inventory.getCount(item -> item.getName().startsWith(strings[numbers[0]]));
    }

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }

    @Inject
    public PickSeeds(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }
}
