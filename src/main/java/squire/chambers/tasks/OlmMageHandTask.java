package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Olm Mage Hand",
        priority = 20000
)
public class OlmMageHandTask extends SquireChambersTask {
   private static String[] stringConstants;
   private static int[] intConstants = new int[3];
   private boolean startedFlag = intConstants[0] != 0;

   @Inject
   protected OlmMageHandTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
      super(plugin, config, client);
   }

   @Override
   public boolean executeTask() {
      if(isZero(this.isExitReady() ? 1 : 0)) {
         return intConstants[0] != 0;
      } else if(isZero(this.isWaitingForNpc() ? 1 : 0)) {
         return intConstants[0] != 0;
      } else {
         this.equipSetup();
         this.ensureFirstAttackStyle();
         if(isZero(this.chamberState.getSecondaryBit())) {
            this.interactWithNpc();
            "".length();
            return intConstants[1] != 0;
         } else {
            System.out.println("Turn: " + this.isPlayerInZone() + this.chamberState.getHintTicks() + " | direction: " + this.chamberState.getRoomSide());
            List<WorldPoint> safespots;
            if(isTrue(this.isPlayerInZone() ? 1 : 0)) {
               System.out.println(stringConstants[intConstants[0]]);
               String mageHandDirection = this.getStatusText(intConstants[0] != 0);
               if(isTrue(mageHandDirection.equals(stringConstants[intConstants[1]]) ? 1 : 0) && (isZero(this.chamberState.isTimerActive()?intConstants[1]:intConstants[0]) || isGreaterOrEqual(this.chamberState.getSecondaryBit(), this.getMageThreshold()))) {
                  safespots = this.getRoomPoints(mageHandDirection);
               } else {
                  return this.interactWithNpc();
               }
            } else {
               safespots = this.getCurrentRoomPoints();
            }

            if(isZero(safespots.contains(this.localPlayer.getWorldLocation()) ? 1 : 0)) {
               WorldPoint closestSpot = safespots.stream().filter((x) -> {
                  return isTrue(Reachable.isWalkable(x) ? 1 : 0) && isZero(this.chamberState.getHazardPoints().contains(x) ? 1 : 0);
               }).min(Comparator.comparingDouble((x) -> {
                  return x.distanceTo2DHypotenuse(this.localPlayer.getWorldLocation());
               })).orElse(null);
               if(isNotNull(Movement.getDestination()) && isTrue(Movement.getDestination().equals(closestSpot) ? 1 : 0)) {
                  return intConstants[0] != 0;
               } else {
                  Movement.setDestination(closestSpot);
                  return intConstants[1] != 0;
               }
            } else {
               return intConstants[0] != 0;
            }
         }
      }
   }

   @Override
   public EquipmentSetup getEquipmentSetup() {
      return this.plugin.getMageHandSetup();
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

   public void ensureFirstAttackStyle() {
      if(isTrue(this.getEquipmentSetup().isFullyEquipped() ? 1 : 0) && isNotSame(Combat.getAttackStyle(), Combat.AttackStyle.FIRST)) {
         Combat.setAttackStyle(Combat.AttackStyle.FIRST);
      }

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
         if(null != null) {
            return null;
         }
      }

      return String.valueOf(sb);
   }

   private static String decryptBlowfish(String encoded, String passphrase) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         SecretKeySpec secretKey = new SecretKeySpec(digest.digest(passphrase.getBytes(StandardCharsets.UTF_8)), "Blowfish");
         Cipher cipher = Cipher.getInstance("Blowfish");
         cipher.init(intConstants[2], secretKey);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static void initStringConstants() {
      stringConstants = new String[intConstants[2]];
      stringConstants[intConstants[0]] = decodeXor("", "");
      stringConstants[intConstants[1]] = decryptBlowfish("", "");
   }

   private static boolean isNull(Object object) {
      return object == null;
   }

   private static boolean isNotSame(Object obj1, Object obj2) {
      return obj1 != obj2;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean isTrue(int value) {
      return value != 0;
   }

   private static boolean isGreaterOrEqual(int i, int j) {
      return i >= j;
   }

   private static boolean isNotNull(Object object) {
      return object != null;
   }

   private static boolean isLess(int i, int j) {
      return i < j;
   }

   static {
      initIntConstants();
      initStringConstants();
   }

   private static void initIntConstants() {
      intConstants[0] = 0;
      intConstants[1] = " ".length();
      intConstants[2] = "  ".length();
   }
}
