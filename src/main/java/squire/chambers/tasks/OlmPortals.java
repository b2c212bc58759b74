package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Olm Portals"
        ,priority = 25000
        ,blocking = true
)
public class OlmPortals extends SquireChambersTask
{
    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Override
    public List<Prayer> getRequiredPrayers()
    {
        List<Prayer> requiredPrayers = new ArrayList<>();
        Prayer primary = chamberState.getActivePrayer();
        if(primary == null) primary = Prayer.PROTECT_FROM_MAGIC;
        List<Prayer> offensive = Prayers.getOffensive();
        requiredPrayers.add(primary);
        requiredPrayers.addAll(offensive);
        return requiredPrayers;
    }

    @Inject
    protected OlmPortals(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean executeTask()
    {
        if (!isExitReady()) return false;
        List<WorldPoint> activePortals = chamberState.getFireLocations();
        if (chamberState.getFireLocations().isEmpty()) return false;

        if (localPlayer.getWorldLocation().equals(activePortals.get(0)))
        {
            return true;
        }

        Movement.setDestination(activePortals.get(0));
        return true;
    }

}
