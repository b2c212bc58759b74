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
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Vasa", priority = 10000, blocking = true)
public class VasaTask extends ChamberTask {

    private NPC vasaNpc;
    private NPC secondaryNpc;
    private static String[] strings;
    private static int[] constants;

    private Room currentRoom;
    private Room nextRoom;

    private static String decryptDes(String j,String k){
        try{SecretKeySpec keySpec=new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)),constants[14]),"DES");Cipher cipher=Cipher.getInstance("DES");cipher.init(constants[4],keySpec);return new String(cipher.doFinal(Base64.getDecoder().decode(j.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);} catch (Exception e){e.printStackTrace();}
        return null;}
    private int lastAttackTick = constants[0];
    private int roomIndex = constants[0];

    private static boolean isLessThan(int j,int k){return j<k;}

    // Player position at the last attack on Vasa
    private WorldPoint lastAttackPosition = new WorldPoint(constants[1], constants[1], constants[1]);

    static {
        initConstants();
        initStrings();
    }

    private static boolean isAtMost(int j,int k){return j<=k;}

    private static boolean isSameRef(Object j,Object k){return j==k;}
    private static void initStrings(){strings=new String[constants[25]];strings[constants[1]]=decodeXor("","");strings[constants[2]]=decryptDes("","");strings[constants[4]]=decryptDes("","");strings[constants[6]]=decodeXor("","");strings[constants[7]]=decryptDes("","");strings[constants[9]]=decryptDes("","");strings[constants[10]]=decryptDes("","");strings[constants[13]]=decrypt("","");strings[constants[14]]=decrypt("","");strings[constants[15]]=decrypt("","");strings[constants[16]]=decodeXor("","");strings[constants[17]]=decryptDes("","");strings[constants[18]]=decryptDes("","");strings[constants[19]]=decodeXor("","");strings[constants[20]]=decryptDes("","");strings[constants[3]]=decodeXor("","");strings[constants[5]]=decrypt("","");strings[constants[21]]=decrypt("","");strings[constants[22]]=decrypt("","");strings[constants[23]]=decryptDes("","");strings[constants[24]]=decodeXor("","");}

    @Inject
    protected VasaTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public List<Prayer> getPrayers() {
        List prayers = new ArrayList<>();
        NPC currentVasa = NPCs.getNearest(npc -> npc.getName().contains(strings[constants[23]]));
        if (isNull(currentVasa)) {
            return null;
        }
        prayers.add(Prayer.PROTECT_FROM_MISSILES);
        prayers.addAll(Prayers.getOffensive());
        return prayers;
    }

    private static boolean isNull(Object j){return j==null;}

    private boolean interactTargetObject() {
        TileObject targetObject = TileObjects.getNearest(obj -> obj.getName().toLowerCase().contains(strings[constants[17]]) && obj.hasAction(strings[constants[18]]));
        if (isNull(targetObject)) {
            System.out.println(strings[constants[13]]);
            return constants[1] != 0;
        }
        targetObject.interact(strings[constants[14]]);
        return constants[2] != 0;
    }

    private static boolean isNotNull(Object j){return j!=null;}

    private boolean avoidProjectiles(boolean useMelee) {
        vasaNpc = findVasaNpc();

        if (isNull(vasaNpc)) {
            return constants[1] != 0;
        }

        // Check if the path to the melee tile crosses Vasa
        if (useMelee && isPathNearVasa()) {
            System.out.println(strings[constants[4]]);
            WorldPoint meleeTile = findMeleeTile();
            Movement.setDestination(meleeTile);
            return constants[2] != 0;
        }

        if (client.getTickCount() - lastAttackTick > constants[2]) {

            // Click Vasa
            vasaNpc.interact(strings[constants[6]]);

            lastAttackTick = client.getTickCount();
            lastAttackPosition = localPlayer.getWorldLocation();
            System.out.println(strings[constants[7]]);
            return constants[2] != 0;
        }

        List<WorldPoint> forbidden = new ArrayList<>();
        forbidden.addAll(lastAttackPosition.createWorldArea(constants[2]).toWorldPointList());

        // Collect ALL projectile target tiles to check safety
        for (Projectile projectile : Projectiles.getAll(constants[8])) {
            if (projectile == null) continue;
            forbidden.addAll(WorldPoint.fromLocal(client, projectile.getTarget()).createWorldArea(constants[2]).toWorldPointList());
        }

        // If we are inside the forbidden zone, we must move
        if (forbidden.contains(localPlayer.getWorldLocation())) {

            // Smart movement
            if (useMelee) {
                WorldPoint meleeTile = findMeleeTile();

                int minDist = config.vasaToggle() ? constants[9] : constants[7];

                Movement.setDestination(
                        localPlayer.getWorldLocation().createWorldArea(constants[4])
                                .toWorldPointList().stream().filter(t ->
                                        Reachable.isWalkable(t) && !forbidden.contains(t)
                                )
                                .min(
                                        Comparator.comparingInt((WorldPoint worldPoint) -> Math.abs(minDist - vasaNpc.getWorldArea().distanceTo(worldPoint)))
                                                .thenComparingInt(loc -> loc.distanceToPath(client, meleeTile))
                                )
                                .orElse(null)
                );
                return constants[2] != 0;
            }

            Movement.setDestination(
                    localPlayer.getWorldLocation().createWorldArea(constants[4])
                            .toWorldPointList().stream().filter(t ->
                                    Reachable.isWalkable(t) && !forbidden.contains(t)
                            )
                            .min(Comparator.comparingInt(loc -> Math.abs(constants[7]- vasaNpc.getWorldArea().distanceTo(loc))))
                            .orElse(null)
            );
            return constants[2] != 0;
        }

        // Standing on a safe tile: attack Vasa again
        vasaNpc.interact(strings[constants[9]]);
        return constants[2] != 0;
    }

    private boolean pickUpItem() {
        if (Inventory.isFull()) {
            return constants[1] != 0;
        }

        TileItem item = TileItems.getNearest(i ->
                i.getName().startsWith(strings[constants[16]]) && currentRoom.containsLocatable(i)
                        && Reachable.isInteractable(i));

        if (isNull(item)) {
            return constants[1] != 0;
        }

        item.interact(strings[constants[15]]);
        return constants[2] != 0;
    }

    private static boolean isGreaterThan(int j,int k){return j>k;}

    @Override
    public boolean canStart() {
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();

        return isSameRef(currentRoom.template, RoomType.VASA) ? constants[2] != 0 : constants[1] != 0;
    }

    @Override
    public boolean execute() {
        if (isAtMost(localPlayer.distanceTo(currentRoom.tailPoint), constants[2]) && interactTargetObject()) {
            return constants[2] != 0;
        }
        int phase = CrystalTracker.getCrystalState();
        System.out.println("" + CrystalTracker.getCrystalState());

        NPC nearbyNpc = NPCs.getNearest(f -> f.getName().contains(strings[constants[24]]) && currentRoom.containsLocatable(f));
        if(isNotNull(nearbyNpc)){
            Movement.setDestination(nearbyNpc.getWorldArea().getRandom());
            return constants[2] != 0;
        }

        switch (phase) {
            case 0:
                if (pickUpItem()) {return constants[2] != 0;}
                return handleApproach();
            case 1:
                return handleFlank();
            case 2:
                return avoidProjectiles(constants[2] != 0);
            case 3:
                return handleCombat();
            case 4:
                return avoidProjectiles(constants[1] != 0);
        }

        return constants[2] != 0;
    }

    private boolean handleApproach() {
        if (Reachable.isWalkable(currentRoom.headPoint)) {
            if(isNotNull(Movement.getDestination()) && Movement.getDestination().equals(nextRoom.tailPoint)){
                return constants[1] != 0;
            }
            Movement.setDestination(nextRoom.tailPoint);
            return constants[2] != 0;
        }

        TileObject targetObject = findTargetObject();

        if (isNull(targetObject)) {
            Movement.setDestination(currentRoom.origin.dx(constants[5]).dy(constants[5]));
            return constants[2] != 0;
        }

        // If we are moving or animating, just wait
        if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
            targetObject.interact(strings[constants[2]]);
            return constants[2] != 0;
        }

        return constants[1] != 0;
    }

    private boolean handleFlank() {
        NPC vasa = findVasaNpc();
        if (isNull(vasa)) return constants[1] != 0;

        if (vasa.getAnimation() != constants[0]) {
            System.out.print(strings[constants[10]]);
            return constants[1] != 0;
        }

        if (isLessThan(vasa.getWorldArea().distanceTo(localPlayer), constants[6])) {
            WorldPoint safeTile = localPlayer.getWorldLocation()
                    .createWorldArea(constants[4])
                    .toWorldPointList()
                    .stream()
                    .filter(Reachable::isWalkable)
                    .max(Comparator.<WorldPoint>comparingInt(loc -> vasa.getWorldArea().distanceTo(loc))
                            .thenComparingDouble(loc -> -localPlayer.distanceTo(loc)))
                    .orElse(null);

            if (isNull(safeTile)) {
                return constants[1] != 0;
            }
            Movement.setDestination(safeTile);
            return constants[2] != 0;
        }

        return constants[1] != 0;
    }

    private boolean handleCombat() {
        NPC vasa = findNearestVasaNpc();
        NPC target = findVasaNpc();

        if (isNull(vasa) || isNull(target)) {
            return constants[1] != 0;
        }

        if (vasa.isDead()) {
            Movement.setDestination(currentRoom.origin.dx(constants[3]).dy(constants[3]));
            return constants[2] != 0;
        }

        ensureAttackStyle();

        if (isNotNull(localPlayer.getInteracting()) && localPlayer.getInteracting().equals(vasa)) {
            return constants[1] != 0;
        }

        WorldPoint meleeTile = findMeleeTile();
        if (isNull(meleeTile)) {
            return constants[1] != 0;
        }
        if (localPlayer.distanceTo(meleeTile) > constants[4]) {
            Movement.setDestination(meleeTile);
            return constants[2] != 0;
        }
        vasa.interact(strings[constants[1]]);
        return constants[2] != 0;
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(obj -> obj.getName().equals(strings[constants[21]]) && obj.hasAction(strings[constants[22]]) && currentRoom.containsLocatable(obj));
    }

    private NPC findVasaNpc() {
        return NPCs.getNearest(npc -> npc.getName().contains(strings[constants[19]]) && npc.hasAction(strings[constants[20]]) && currentRoom.containsLocatable(npc));
    }

    private NPC findNearestVasaNpc() {
        return NPCs.getNearest(npc -> npc.getName().contains(strings[constants[3]]) && npc.hasAction(strings[constants[5]]) && currentRoom.containsLocatable(npc));
    }

    private boolean isPathNearVasa() {
        if (isNull(findNearestVasaNpc())) {
            return constants[1] != 0;
        }
        WorldPoint meleeTile = findMeleeTile();
        if (isNull(meleeTile)) {
            return constants[1] != 0;
        }
        for (WorldPoint step : localPlayer.getWorldLocation().pathTo(client, meleeTile)) {
            if (vasaNpc.getWorldArea().contains(step)) {
                return constants[2] != 0;
            }
        }
        return constants[1] != 0;
    }

    private static boolean isNotEqual(int j,int k){return j!=k;}
    private static String decodeXor(String encoded,String key){encoded=new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);StringBuilder r=new StringBuilder();char[] kc=key.toCharArray();int kp=constants[1];for(char d:encoded.toCharArray())r.append((char)(d^kc[kp++%kc.length]));return String.valueOf(r);}

    private static boolean isZero(int a) {
        return a == 0;
    }

    private static boolean isNonZero(int j) {
        return j != 0;
    }

    private WorldPoint findMeleeTile() {
        NPC vasa = findNearestVasaNpc();
        if (isNull(vasa)) return null;

        List<WorldPoint> meleeTiles = vasa.getWorldArea().getMeleeTiles(Static.getClient())
                .stream()
                .filter(Reachable::isWalkable)
                .collect(Collectors.toList());

        if (meleeTiles.isEmpty()) return null;

        WorldPoint first = meleeTiles.get(constants[1]);
        // Tiles sharing a row or column with the first melee tile
        List<WorldPoint> alignedTiles = meleeTiles.stream()
                .filter(tile -> tile.getWorldX() == first.getWorldX() || tile.getWorldY() == first.getWorldY())
                .collect(Collectors.toList());

        meleeTiles.removeAll(alignedTiles);

        if (meleeTiles.size() < alignedTiles.size()) {
            return alignedTiles.get(constants[1]);
        }

        return meleeTiles.get(constants[1]);
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return EquipmentLookup.toEquipmentSetup(EquipmentLookup.loadoutFor(RoomType.VASA));
    }

    private static boolean isEqual(int j,int k){return j==k;}
    private static String decrypt(String j, String k) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)),
                    ""
            );
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], keySpec);
            return new String(cipher.doFinal(
                    Base64.getDecoder().decode(j.getBytes(StandardCharsets.UTF_8))
            ), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNotSameRef(Object j,Object k){return j!=k;}

    private void refreshPosition() {
        WorldPoint origin = currentRoom.origin;
    }

    public void ensureAttackStyle() {
        if (getEquipmentSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.FIRST && Equipment.contains(constants[11], constants[12])) {
            Combat.setAttackStyle(Combat.AttackStyle.FIRST);
        }
    }

    private void reset() {
    }

    private static void initConstants () {
        constants = new int[26];
        constants[0] = -1;
        constants[1] = 0;
        constants[2] = 1;
        constants[3] = 15;
        constants[4] = 2;
        constants[5] = 16;
        constants[6] = 3;
        constants[7] = 4;
        constants[8] = 1329;
        constants[9] = 5;
        constants[10] = 6;
        constants[11] = 22978;
        constants[12] = 11889;
        constants[13] = 7;
        constants[14] = 8;
        constants[15] = 9;
        constants[16] = 10;
        constants[17] = 11;
        constants[18] = 12;
        constants[19] = 13;
        constants[20] = 14;
        constants[21] = 17;
        constants[22] = 18;
        constants[23] = 19;
        constants[24] = 20;
        constants[25] = 21;
    }
}
