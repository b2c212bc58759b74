package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Enter Olm Room", priority = 21_000, blocking = true)
public class EnterOlmRoomTask extends SquireChambersTask {
    private static final String OBJECT_ACTION = decrypt("avbKE50q+VCgsC71LOzGsA==", "crVzS");

    @Inject
    protected EnterOlmRoomTask(SquireChambersPlugin plugin,
                              SquireChambersConfig config,
                              Client client) {
        super(plugin, config, client);
    }

    // Blowfish-decrypts a Base64 string with the MD5 of the key; null on failure
    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<Prayer> getRequiredPrayers() {
        List<Prayer> prayers = new ArrayList<>();
        Prayer protectionPrayer = chamberState.getActivePrayer();
        if (protectionPrayer == null) {
            protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
        }
        List<Prayer> offensive = Prayers.getOffensive();
        prayers.add(protectionPrayer);
        prayers.addAll(offensive);
        return prayers;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public boolean executeTask() {
        if (isExitReady()) {
            return false;
        }
        if (RaidState.getPhase() == ChamberAction.GET_OUT) {
            return false;
        }
        TileObject object = findNearestObject();
        if (object == null) {
            return false;
        }
        object.interact(OBJECT_ACTION);
        return true;
    }
}
