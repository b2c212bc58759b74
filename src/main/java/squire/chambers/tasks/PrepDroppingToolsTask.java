package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
		name = "Prep Dropping Tools",
		priority = 21000,
		blocking = true
)
public class PrepDroppingToolsTask extends BaseTask
{
    private static int[] itemIds;


    private static boolean isGreaterOrEqual(int left, int right) {
        return left >= right;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }


    static {
        initItemIds();
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static void initItemIds()
    {
        itemIds = new int[21];
        itemIds[0] = (0xAA ^ 0xAC ^ (0x43 ^ 0x67)) & (0x74 ^ 0x15
                ^ (0x71 ^ 0x32)
                ^ -" ".length());
        itemIds[1] = 0xED ^ 0x81 ^ (0x65 ^ 0x3);
        itemIds[2] = -(~0x4C06 & 0x4E57) & (~2 & 0x53FF);
        itemIds[3] = " ".length();
        itemIds[4] = -(~0x1326 & 0x3F77) & (~0 & 0x7DFF);
        itemIds[5] = "  ".length();
        itemIds[6] = ~0x10 & 0x51BE;
        itemIds[7] = "   ".length();
        itemIds[8] = -(~0x10A8 & 0x59AB) & (~0x2000 & 0x7DDF);
        itemIds[9] = 0 ^ 0x7A ^ (0x26 ^ 0x58);
        itemIds[10] = ~0x2C07 & 0x2FBF;
        itemIds[11] = 0xCB ^ 0xA2 ^ (0x32 ^ 0x5E);
        itemIds[12] = -(~0x1026 & 0x3B27) & (~0x4000 & 0x7FDF);
        itemIds[13] = 0x47 ^ 0x5A ^ (0xDB ^ 0xC0);
        itemIds[14] = ~0x2A9E & 0x7BDF;
        itemIds[15] = 0x7F ^ 0x78;
        itemIds[16] = -(~0x50BC & 0x7CFC) & (~0x80 & 0x7DFF);
        itemIds[17] = 0x3C ^ 0x71 ^ (0xDC ^ 0x99);
        itemIds[18] = -(~0x988 & 0xB99) & (~0x840 & 0x5BFB);
        itemIds[19] = 0x76 ^ 0x7F;
        itemIds[20] = -(~0xA & 0x81B) & (~0x400 & 0x5DBC);
    }


    @Inject
    protected PrepDroppingToolsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean execute()
    {
        if (!isGreaterOrEqual(getStage(), maxStage) || isLessThan(getProgress(), requiredProgress)) {
            return itemIds[0] != 0;
        }
        // The tool item ids sit at the even indices 2..20
        if (isZero(Inventory.contains(itemIds[2], itemIds[4], itemIds[6], itemIds[8], itemIds[10], itemIds[12],
                itemIds[14], itemIds[16], itemIds[18],
                itemIds[20])
                ? 1
                : 0)) {
            return itemIds[0] != 0;
        }
        Inventory.dropAll(itemIds[2], itemIds[4], itemIds[6], itemIds[8], itemIds[10], itemIds[12], itemIds[14],
                itemIds[16], itemIds[18], itemIds[20]);
        return itemIds[3] != 0;
    }
}
