package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating food", priority = 30000)
public class EatFoodTask extends Task {
    private static String[] strings;

    boolean wasLowHealth = false;
    int eatCount = 0;

    private final VarbitTimer varbitTimer;
    private final SquireChambersPlugin plugin;

    static {
        initStrings();
    }

    @Inject
    public EatFoodTask(SquireChambersPlugin plugin) {
        varbitTimer = plugin.getVarbitTimer();
        this.plugin = plugin;
    }

    private boolean isFoodObjectNearby() {
        if (!RaidState.isInRaid())
            return false;

        Player local = Players.getLocal();
        if (RaidState.getPhaseValue() < 4) return false;
        if (local.getPlane() != 0) return false;

        TileObject nearest = TileObjects.getNearest(object -> object.getName().contains(strings[3]) && object.hasAction(strings[4]));
        if (nearest == null) return false;

        return local.getWorldY() > nearest.getWorldY();
    }

    protected boolean isAttackNotDrained() {
        return Skills.getBoostedLevel(Skill.ATTACK) + 5 >= Skills.getLevel(Skill.ATTACK);
    }

    private int getHealthThreshold() {
        Room room = plugin.getCurrentRoom();
        if (room == null || !room.containsLocatable(Players.getLocal())) return 50;
        RoomType roomType = room.getTemplate();
        if (roomType == RoomType.VASA) {
            if (NPCs.getNearest(npc -> npc.getName().contains(strings[2])) != null) {
                return 20;
            }
        } else if (roomType == RoomType.VESPULA) {
            return 0;
        }
        return 50;
    }

    @Override
    public boolean run() {
        int healthThreshold = getHealthThreshold();

        if (isFoodObjectNearby() && isAttackNotDrained() && Combat.getCurrentHealth() > healthThreshold && Combat.getHealthPercent() < 95 && varbitTimer.getRemainingTicks() < 3 && varbitTimer.getVarbitValue() > 1) {
            eatFood();
            return true;
        }

        if (isAttackNotDrained() && eatCount >= 3) {
            wasLowHealth = false;
        }

        if (Combat.getCurrentHealth() < healthThreshold) {
            if (!wasLowHealth) {
                eatCount = 0;
            }
            wasLowHealth = true;
        }

        if (!wasLowHealth)
            return false;

        if (eatCount < 3) {
            eatFood();
            eatCount++;
        } else {
            consumeItem();
        }

        return true;
    }

    protected boolean consumeItem() {
        Item potion = Inventory.getFirst(item -> (item.getName().startsWith(strings[5]) || item.getName().startsWith(strings[6])) && item.hasAction(strings[7]));
        if (potion != null) {
            potion.interact(strings[1]);
            sleep(3);
            return true;
        }
        return false;
    }

    protected boolean eatFood() {
        Item food = Inventory.getFirst(item -> item.getName().startsWith(strings[10]) && item.hasAction(strings[11]));

        if (food == null) {
            food = Inventory.getFirst(item -> item.getName().startsWith(strings[8]) && item.hasAction(strings[9]));
        }

        if (food == null) return false;

        food.interact(strings[0]);
        sleep(3);
        return true;
    }

    // Decodes the encoded string table used by this task.
    private static void initStrings() {
        strings = new String[12];
        strings[0] = decryptXor("", "");
        strings[1] = decryptXor("", "");
        strings[2] = decryptXor("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptWithDigestKey("", "");
        strings[5] = decryptXor("", "");
        strings[6] = decryptXor("", "");
        strings[7] = decryptDes("", "");
        strings[8] = decryptDes("", "");
        strings[9] = decryptWithDigestKey("", "");
        strings[10] = decryptDes("", "");
        strings[11] = decryptXor("", "");
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithDigestKey(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String encoded, String key) {
        String decoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        char[] chars = decoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            result.append((char) (chars[i] ^ keyChars[i % keyChars.length]));
        }
        return String.valueOf(result);
    }
}
