package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Dodging Fallig Crystals", priority = 21_000)
public class DodgeFallingCrystalsTask extends SquireChambersTask {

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

    @Inject
    protected DodgeFallingCrystalsTask(SquireChambersPlugin plugin,
                                       SquireChambersConfig config,
                                       Client client) {
        super(plugin, config, client);
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    private final int CRYSTAL_GRAPHIC = 1353;

    @Override
    public boolean executeTask() {
        if (!isExitReady()) {
            return false;
        }

        List<WorldPoint> crystalLocations = new ArrayList<>();
        for (GraphicsObject obj : client.getGraphicsObjects()) {

            if (obj.getId() != CRYSTAL_GRAPHIC) {
                continue;
            }

            crystalLocations.addAll(WorldPoint.fromLocal(client, obj.getLocation()).createWorldArea(1).toWorldPointList());
        }

        if (crystalLocations.isEmpty() || !crystalLocations.contains(localPlayer.getWorldLocation())) {
            return false;
        }

        WorldPoint walk = localPlayer.getWorldLocation().createWorldArea(4).toWorldPointList().stream()
                .filter(p -> Reachable.isWalkable(p) && !crystalLocations.contains(p))
                .min(Comparator.comparingInt(p -> p.distanceTo(localPlayer)))
                .orElse(null);
        Movement.setDestination(walk);

        return true;
    }
}
