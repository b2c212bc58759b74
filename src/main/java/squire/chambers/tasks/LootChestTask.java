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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
        name = "Loot Chest",
        priority = 50000,
        blocking = true
)
public class LootChestTask extends SquireChambersTask {
   private static String[] stringConstants;
   private static int[] intConstants;

   static {
      initIntConstants();
      initStringConstants();
   }

   @Inject
   protected LootChestTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
      super(plugin, config, client);
   }

   @Override
   public boolean run() {
      if(isTrue(this.config.pause() ? 1 : 0)) {
         return intConstants[0] != 0;
      } else if(isTrue(BankHelper.getInstance().isBusy() ? 1 : 0)) {
         return intConstants[0] != 0;
      } else if(isZero(this.client.isInInstancedRegion() ? 1 : 0)) {
         return intConstants[0] != 0;
      } else {
         this.localPlayer = Players.getLocal();
         if(isNull(this.localPlayer)) {
            return intConstants[0] != 0;
         } else {
            return isSame(RaidState.getPhase(), ChamberAction.GET_OUT) && !isTrue(this.localPlayer.getPlane())?this.executeTask():intConstants[0] != 0;
         }
      }
   }

   @Override
   public boolean executeTask() {
      if(isTrue(this.isWidgetVisible() ? 1 : 0)) {
         return this.interactNextWidget();
      } else {
         if(isTrue(Prayers.anyActive() ? 1 : 0)) {
            Prayers.disableAll();
         }

         TileObject chest = this.findNearestObject();
         if(isNotNull(chest) && isGreaterOrEqual(chest.getWorldY(), this.localPlayer.getWorldY())) {
            chest.interact(stringConstants[intConstants[0]]);
            return intConstants[1] != 0;
         } else {
            TileObject nearest = TileObjects.getNearest((x) -> {
               return isTrue(x.getName().equals(stringConstants[intConstants[10]]) ? 1 : 0) && isTrue(x.hasAction(new String[]{stringConstants[intConstants[11]]}) ? 1 : 0);
            });
            if(isNull(nearest)) {
               return intConstants[0] != 0;
            } else {
               nearest.interact(stringConstants[intConstants[1]]);
               return intConstants[1] != 0;
            }
         }
      }
   }

   private boolean interactNextWidget() {
      Widget primary = Widgets.get(intConstants[2], intConstants[3], intConstants[0]);
      Widget secondary = Widgets.get(intConstants[2], intConstants[3], intConstants[1]);
      Widget tertiary = Widgets.get(intConstants[2], intConstants[3], intConstants[4]);
      if(isNotNull(primary)) {
         if(isTrue(primary.hasAction(new String[]{stringConstants[intConstants[4]]}) ? 1 : 0)) {
            primary.interact(stringConstants[intConstants[5]]);
            return intConstants[1] != 0;
         }
      }

      if(isNotNull(tertiary)) {
         if(isTrue(tertiary.hasAction(new String[]{stringConstants[intConstants[6]]}) ? 1 : 0)) {
            tertiary.interact(stringConstants[intConstants[3]]);
            return intConstants[1] != 0;
         }
      }

      if(isNotNull(secondary)) {
         if(isTrue(secondary.hasAction(new String[]{stringConstants[intConstants[7]]}) ? 1 : 0)) {
            secondary.interact(stringConstants[intConstants[8]]);
            return intConstants[1] != 0;
         }
      }

      this.plugin.setLooted(intConstants[1] != 0);
      return intConstants[0] != 0;
   }

   private boolean isWidgetVisible() {
      Widget widget = Widgets.get(intConstants[2], intConstants[1], intConstants[9]);
      return (isNotNull(widget) && isTrue(widget.isVisible() ? 1 : 0)?intConstants[1]:intConstants[0]) != 0;
   }

   @Override
   public List<Prayer> getRequiredPrayers() {
      ArrayList list = new ArrayList();
      Prayer prayer = this.chamberState.getActivePrayer();
      if(isNull(prayer)) {
         prayer = Prayer.PROTECT_FROM_MAGIC;
      }

      List offensive = Prayers.getOffensive();
      list.add(prayer);
      "".length();
      list.addAll(offensive);
      "".length();
      return list;
   }

   @Override
   public EquipmentSetup getEquipmentSetup() {
      return null;
   }

   // Base64-decodes the input and XORs it with the repeating key.
   private static String decodeXor(String encoded, String key) {
      String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder sb = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int j = intConstants[0];
      char[] chars = decoded.toCharArray();
      int length = chars.length;
      int i = intConstants[0];

      while(isLess(i, length)) {
         char c = chars[i];
         sb.append((char)(c ^ keyChars[j % keyChars.length]));
         "".length();
         ++j;
         ++i;
         "".length();
         if(-(150 ^ 155 ^ 92 ^ 83) >= 0) {
            return null;
         }
      }

      return String.valueOf(sb);
   }

   private static String decryptAesFileA(String encoded, String passphrase) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         SecretKeySpec secretKey = new SecretKeySpec(digest.digest(passphrase.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(intConstants[4], secretKey);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decryptDes(String encoded, String passphrase) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest.digest(passphrase.getBytes(StandardCharsets.UTF_8)), intConstants[10]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(intConstants[4], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static void initIntConstants() {
      intConstants = new int[13];
      intConstants[0] = 0;
      intConstants[1] = " ".length();
      intConstants[2] = 539;
      intConstants[3] = 5;
      intConstants[4] = "  ".length();
      intConstants[5] = "   ".length();
      intConstants[6] = "   ".length() ^ 108 ^ 107;
      intConstants[7] = 6;
      intConstants[8] = 59 + 125 - 167 + 139 ^ 119 + 133 - 236 + 139;
      intConstants[9] = 11;
      intConstants[10] = 8;
      intConstants[11] = 9;
      intConstants[12] = 10;
   }

   private static void initStringConstants() {
      stringConstants = new String[intConstants[12]];
      stringConstants[intConstants[0]] = decryptDes("", "");
      stringConstants[intConstants[1]] = decryptAesFileA("", "");
      stringConstants[intConstants[4]] = decryptAesFileA("", "");
      stringConstants[intConstants[5]] = decryptAesFileA("", "");
      stringConstants[intConstants[6]] = decodeXor("", "");
      stringConstants[intConstants[3]] = decodeXor("", "");
      stringConstants[intConstants[7]] = decryptAesFileA("", "");
      stringConstants[intConstants[8]] = decryptAesFileA("", "");
      stringConstants[intConstants[10]] = decodeXor("", "");
      stringConstants[intConstants[11]] = decryptDes("", "");
   }

   private static boolean isNull(Object object) {
      return object == null;
   }

   private static boolean isSame(Object obj1, Object obj2) {
      return obj1 == obj2;
   }

   private static boolean isTrue(int value) {
      return value != 0;
   }

   private static boolean isNotNull(Object object) {
      return object != null;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean isGreaterOrEqual(int i, int j) {
      return i >= j;
   }

   private static boolean isLess(int i, int j) {
      return i < j;
   }
}
