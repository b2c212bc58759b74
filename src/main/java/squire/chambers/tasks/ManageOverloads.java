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

@TaskDesc(name = "Manage Overloads", priority = 30000, blocking = true)
public class ManageOverloads extends Task {
    private final SquireChambersConfig config;
    private static String[] strings;
    private final SquireChambersPlugin plugin;
    private static int[] numbers;

    static {
        initNumbers();
        initStrings();
    }

    // Decodes a Base64 string and decrypts it with a key derived from the digest of the given key.
    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher instance = Cipher.getInstance("");
            instance.init(numbers[4], keySpec);
            return new String(instance.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isAtMost(int i, int i1) {
        return i <= i1;
    }

    private static void initNumbers() {
        numbers = new int[6];
        numbers[0] = 55 + 95 - 94 + 82 ^ 121 + 29 - 109 + 101;
        numbers[1] = (0x7f ^ 0x32) & ~(0x57 ^ 0x1a);
        numbers[2] = " ".length();
        numbers[3] = -(0x26 ^ 0x37) & (~0xd29 & 0x5f3d);
        numbers[4] = "  ".length();
        numbers[5] = "   ".length();
    }

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }

    @Override
    public boolean run() {
        if (isAtMost(RaidState.getPhaseValue(), numbers[0]) && !isZero(Players.getLocal().getPlane())) {
            int[] ids = new int[numbers[2]];
            ids[numbers[1]] = numbers[3];
            if (isNonZero(Inventory.contains(ids) ? 1 : 0)) {
                return numbers[1] != 0;
            }
            if (isNotNull(NPCs.getNearest(npc -> {
                String[] actions = new String[numbers[2]];
                actions[numbers[1]] = strings[numbers[5]];
                int result;
                if (isNonZero(npc.hasAction(actions) ? 1 : 0) && isNonZero(plugin.getCurrentRoom().containsLocatable(npc) ? 1 : 0)) {
                    result = numbers[2];
                    "".length();
                    if (((0xac ^ 0xbe ^ (0x6e ^ 0x41)) & (9 ^ 0x43 ^ (0x2d ^ 0x5a) ^ -" ".length())) >= " ".length()) {
                        return ((193 + 145 - 302 + 187 ^ 48 + 17 - -22 + 55)
                                & (0x3e ^ 0x3a ^ (0x64 ^ 0x31) ^ -" ".length()) & 1) != 0;
                    }
                } else {
                    result = numbers[1];
                }
                return (result & 1) != 0;
            }))) {
                return numbers[1] != 0;
            }
            TileItem groundItem = TileItems.getNearest(item -> {
                int result;
                if (isEqual(item.getId(), numbers[3])
                        && isNonZero(Reachable.isInteractable(item) ? 1 : 0)
                        && isNonZero(plugin.getCurrentRoom().containsLocatable(item) ? 1 : 0)) {
                    result = numbers[2];
                    "".length();
                    if (((0xdb ^ 0x89) & ~(0x76 ^ 0x24)) != 0) {
                        return ((0x83 ^ 0x88) & ~(1 ^ 0xa) & 1) != 0;
                    }
                } else {
                    result = numbers[1];
                }
                return (result & 1) != 0;
            });
            if (isNull(groundItem)) {
                return numbers[1] != 0;
            }
            if (isNonZero(Inventory.isFull() ? 1 : 0)) {
                plugin.makeInventorySpace();
                "".length();
                return numbers[2] != 0;
            }
            groundItem.interact(strings[numbers[1]]);
            return numbers[2] != 0;
        }
        return numbers[1] != 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    @Inject
    public ManageOverloads(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    protected int countMatchingItemsA() {
        return Inventory.getCount(item -> item.getName().startsWith(strings[numbers[2]]));
    }

    protected int countMatchingItemsB() {
        return Inventory.getCount(item -> item.getName().startsWith(strings[numbers[4]]));
    }

    private static boolean isLess(int i, int i1) {
        return i < i1;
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
            if (" ".length() == 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static void initStrings() {
        strings = new String[numbers[0]];
        strings[numbers[1]] = decryptCipher("", "");
        strings[numbers[2]] = decryptCipher("", "");
        strings[numbers[4]] = decryptCipher("", "");
        strings[numbers[5]] = decryptXor("", "");
    }
}
