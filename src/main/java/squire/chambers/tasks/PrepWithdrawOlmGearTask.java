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
import java.util.HashSet;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Prep Withdraw Olm Gear", priority = 20999, blocking = true)
public class PrepWithdrawOlmGearTask extends BaseTask {
    @Inject
    protected PrepWithdrawOlmGearTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean execute() {
        if (getStage() >= getPrepStage() && getProgress() >= requiredProgress) {

            System.out.println(Bank.Inventory.getAll().size() + "");
            HashSet<Integer> willTake = getGearItemIds();

            List<Integer> gearIdList = new ArrayList<>();  //Turn Set into int[]
            gearIdList.addAll(willTake);
            int[] gearIds = new int[willTake.size()];
            for (int i = 0; i < gearIds.length; i++) {
                gearIds[i] = gearIdList.get(i);
            }

            List<Item> itemsToWithdraw = BankHelper.getInstance().getItems(gearIds);

            //Handle Extra Items
            List<Item> limitedItems = BankHelper.getInstance().getItemsMatching(item -> item.getName().startsWith(LIMITED_ITEM_PREFIX));
            List<Item> singleItems = BankHelper.getInstance().getItemsMatching(item -> item.getName().startsWith(SINGLE_ITEM_PREFIX));
            if (!singleItems.isEmpty() && !Inventory.contains(item -> item.getName().startsWith(SINGLE_ITEM_INV_PREFIX))) {
                itemsToWithdraw.add(singleItems.get(0)); //Only one is withdrawn
            }

            //At most two in total, counting those already in the inventory
            int remaining = 2 - Inventory.getCount(item -> item.getName().startsWith(LIMITED_ITEM_INV_PREFIX));
            for (Item item : limitedItems) {
                if (remaining <= 0) {
                    break;
                } else if(item == null){
                    continue;
                }
                itemsToWithdraw.add(item);
                remaining -= item.getQuantity();
            }

            //Check if we need to go to bank
            if (itemsToWithdraw.isEmpty()) {
                if (!Locations.BANK.equals(Movement.getDestination())) {
                    System.out.println(STR_TO_BANK);
                    Movement.setDestination(Locations.BANK);
                    return true;
                }
                return false;
            }

            //Bank is open
            if (BankHelper.isOpen()) {
                //Finish Withdrawing
                if (Inventory.isFull() && BankHelper.getInstance().hasItems(gearIds)) {
                    return true;
                }

                //Withdraw Missing
                for (Item item : itemsToWithdraw) {
                    if (item == null) {
                        continue;
                    }
                    Widget itemWidget = Widgets.get(WITHDRAW_GROUP_ID,
                            WITHDRAW_CHILD_ID,
                            item.getSlot());
                    if(itemWidget == null){
                        System.out.println(BANK_ERROR_NO_ITEM);
                        continue;
                    }

                    itemWidget.interact(WITHDRAW_ACTION);
                }
                return true;
            }

            //Open Bank With Bank Booth
            TileObject bank = TileObjects.getNearest(b ->
                    b.getName().toLowerCase().contains(BANK_BOOTH) &&
                            b.hasAction(BANK_BOOTH_OPT) && ObjectFilter.accepts(b));

            if (bank == null) {
                System.out.println(NO_BANK_ERROR);
                return false;
            }

            bank.interact(BANK_BOOTH_ACTION);

            return true;
        } else {
            return false;
        }
    }

    private static String decryptXor(String encoded, String key) {
        String decoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : decoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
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

    private static String decryptDigestKey(String encoded, String key) {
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

    //Strings
    private static final String STR_TO_BANK = decryptDigestKey("", "");
    private static final String BANK_ERROR_NO_ITEM = decryptDigestKey("", "");
    private static final String WITHDRAW_ACTION = decryptDigestKey("", "");
    private static final String NO_BANK_ERROR = decryptDigestKey("", "");
    private static final String BANK_BOOTH_ACTION = decryptDes("", "");
    private static final String BANK_BOOTH = decryptDes("", "");
    private static final String BANK_BOOTH_OPT = decryptDes("", "");
    private static final String LIMITED_ITEM_INV_PREFIX = decryptDigestKey("", "");
    private static final String SINGLE_ITEM_INV_PREFIX = decryptXor("", "");
    private static final String SINGLE_ITEM_PREFIX = decryptXor("", "");
    private static final String LIMITED_ITEM_PREFIX = decryptDes("", "");

    //Bank
    private static final int WITHDRAW_GROUP_ID = 271;
    private static final int WITHDRAW_CHILD_ID = 6;
}
