package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Gear;

public abstract class SquireChambersTask extends Task
{
    protected final SquireChambersPlugin plugin;
    protected final ChambersTracker chamberState;
    protected Player localPlayer;
    protected final SquireChambersConfig config;
    protected final Client client;
    private static String[] stringTable;
    private static int[] intTable;

    protected boolean canUseSpecialAttack()
    {
        int result;
        if (isFalse(this.chamberState.isPrimed() ? 1 : 0) && !isTrue(this.plugin.getSession().isActive() ? 1 : 0) || !isGreaterOrEqual(Combat.getSpecEnergy(), intTable[6])) {
            result = intTable[0];
        }
        else {
            result = intTable[2];
        }
        return (result & 0x1) != 0x0;
    }

    protected WorldPoint getFrontTile() {
        return this.getObjectLocation().dx(intTable[22]).dy(intTable[18]);
    }

    protected void equipSetup() {
        final EquipmentSetup equipmentSetup;
        if (isNull(equipmentSetup = this.getEquipmentSetup())) {
            return;
        }
        if (!isTrue((!equipmentSetup.isEquipped() ? 1 : 0))) {
            return;
        }
        Gear.swapTo(equipmentSetup);
    }

    protected String getStatusText(final boolean checkTargetArea) {
        if (isNull(this.chamberState.getRoomObject())) {
            return null;
        }
        final int isPlayerEast = this.isPlayerEast() ? 1 : 0;
        if (!isFalse(this.getCenterArea().contains(this.localPlayer) ? 1 : 0)) {
            return isTrue(isPlayerEast) ? SquireChambersTask.stringTable[intTable[12]] : SquireChambersTask.stringTable[intTable[17]];
        }
        if (!isFalse(this.getRightArea().contains(this.localPlayer) ? 1 : 0)) {
            return isFalse(isPlayerEast) ? SquireChambersTask.stringTable[intTable[18]] : SquireChambersTask.stringTable[intTable[19]];
        }
        if (isTrue(checkTargetArea ? 1 : 0)) {
            if (isTrue(isPlayerEast)) {
                if (!isFalse(this.getLeftArea().contains(this.localPlayer) ? 1 : 0)) {
                    return SquireChambersTask.stringTable[intTable[20]];
                }
            }
            else if (!isFalse(this.getBottomArea().contains(this.localPlayer) ? 1 : 0)) {
                return SquireChambersTask.stringTable[intTable[11]];
            }
        }
        return SquireChambersTask.stringTable[intTable[21]];
    }

    public abstract List<Prayer> getRequiredPrayers();

    protected WorldPoint getSpawnPoint() {
        return isTrue(this.isPlayerEast() ? 1 : 0) ? this.getFrontTile() : this.getBasePointAlt();
    }

    protected boolean isWaitingForNpc() {
        if (isNull(NPCs.getNearest(npc -> !isFalse(npc.getName().contains(SquireChambersTask.stringTable[intTable[25]]) ? 1 : 0) && !isFalse(npc.hasAction(SquireChambersTask.stringTable[intTable[26]]) ? 1 : 0) && isFalse(npc.isDead() ? 1 : 0)))) {
            return intTable[0] != 0;
        }
        if (isTrue(this.chamberState.isPrimed() ? 1 : 0)) {
            if (isLess(this.chamberState.getSecondaryBit(), this.getMageThreshold()) && notEquals(this.chamberState.getSecondaryBit(), intTable[3])) {
                return isFalse(this.chamberState.getPrimaryBit());
            }
            return (notEquals(this.chamberState.getPrimaryBit(), intTable[3]) && isLessOrEqual(this.chamberState.getPrimaryBit(), this.getMeleeThreshold())) ? (intTable[2] != 0) : (intTable[0] != 0);
        }
        else {
            return intTable[2] != 0;
        }
    }

    protected List<WorldPoint> resolveRoomPoints(final String roomName) {
        if (isNull(this.chamberState.getRoomObject())) {
            return null;
        }
        final boolean isPlayerEast = this.isPlayerEast();
        // match the room name against the decoded names, hash first
        int roomIndex = intTable[3];
        switch (roomName.hashCode()) {
            case -2021012075:
                if (roomName.equals(SquireChambersTask.stringTable[intTable[13]])) {
                    roomIndex = intTable[0];
                }
                break;
            case -1691410980:
                if (roomName.equals(SquireChambersTask.stringTable[intTable[15]])) {
                    roomIndex = intTable[4];
                }
                break;
            case 2332679:
                if (roomName.equals(SquireChambersTask.stringTable[intTable[14]])) {
                    roomIndex = intTable[2];
                }
                break;
            case 77974012:
                if (roomName.equals(SquireChambersTask.stringTable[intTable[10]])) {
                    roomIndex = intTable[5];
                }
                break;
            default:
                break;
        }
        switch (roomIndex) {
            case 0: {
                if (isTrue(this.getLeftArea().contains(this.localPlayer) ? 1 : 0)) {
                    return this.getCenterArea().toWorldPointList();
                }
                final List<WorldPoint> worldPointList = this.getRightArea().toWorldPointList();
                worldPointList.addAll(this.getCenterArea().toWorldPointList());
                return worldPointList;
            }
            case 1: {
                return isTrue(isPlayerEast ? 1 : 0) ? this.getLeftArea().toWorldPointList() : this.getBottomArea().toWorldPointList();
            }
            case 2: {
                return isFalse(isPlayerEast ? 1 : 0) ? this.getCenterArea().toWorldPointList() : this.getRightArea().toWorldPointList();
            }
            case 3: {
                return isFalse(isPlayerEast ? 1 : 0) ? this.getLeftArea().toWorldPointList() : this.getBottomArea().toWorldPointList();
            }
            default: {
                System.out.println("" + roomName);
                System.out.println(SquireChambersTask.stringTable[intTable[16]]);
                return null;
            }
        }
    }

    private static boolean notEquals(final int n, final int n2) {
        return n != n2;
    }

    protected WorldPoint getObjectLocation() {
        return this.findNearestObject().getWorldLocation();
    }

    public abstract boolean executeTask();

    protected TileObject findNearestObject() {
        return TileObjects.getNearest(tileObject -> !isFalse(tileObject.getName().contains(SquireChambersTask.stringTable[intTable[33]]) ? 1 : 0) && !isFalse(tileObject.hasAction(SquireChambersTask.stringTable[intTable[34]]) ? 1 : 0));
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    @Inject
    protected SquireChambersTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        this.plugin = plugin;
        this.config = config;
        this.client = client;
        this.chamberState = plugin.getChambersTracker();
    }

    protected WorldPoint getAdjustedPoint() {
        int direction;
        if (isTrue(this.isPlayerEast() ? 1 : 0)) {
            direction = intTable[2];
        }
        else {
            direction = intTable[3];
        }
        return isTrue(this.isPlayerEast() ? 1 : 0) ? this.getSpawnPoint().dx(direction * intTable[0]).dy(direction * intTable[1]) : this.getSpawnPoint().dx(direction * intTable[0]).dy(direction * intTable[7]);
    }

    private static String decodeXorString(final String s, final String s2) {
        final String decoded = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] key = s2.toCharArray();
        int keyIndex = intTable[0];
        for (final char c : decoded.toCharArray()) {
            // key characters are cycled over the decoded text
            sb.append((char) (c ^ key[keyIndex % key.length]));
            keyIndex++;
        }
        return String.valueOf(sb);
    }

    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }

    protected WorldArea getActiveArea() {
        return (isTrue(this.isPlayerEast() ? 1 : 0) ? this.getRightArea() : this.getCenterArea());
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    protected boolean shouldAttackNpc() {
        if (isNull(NPCs.getNearest(npc -> !isFalse(npc.getName().contains(SquireChambersTask.stringTable[intTable[29]]) ? 1 : 0) && !isFalse(npc.hasAction(SquireChambersTask.stringTable[intTable[30]]) ? 1 : 0) && isFalse(npc.isDead() ? 1 : 0)))) {
            return intTable[0] != 0;
        }
        return isTrue(this.chamberState.isPrimed() ? 1 : 0) ? ((isLessOrEqual(this.chamberState.getPrimaryBit(), this.getMeleeThreshold()) && notEquals(this.chamberState.getPrimaryBit(), intTable[3]) && (!isLess(this.chamberState.getSecondaryBit(), this.getMageThreshold()) || !notEquals(this.chamberState.getSecondaryBit(), intTable[3]))) ? (intTable[0] != 0) : (intTable[2] != 0)) : (intTable[2] != 0);
    }

    protected WorldPoint getOffsetPoint() {
        return this.getObjectLocation().dx(intTable[22]).dy(intTable[11]);
    }

    protected boolean interactWithNpc() {
        final NPC nearest = NPCs.getNearest(npc -> !isFalse(npc.getName().contains(SquireChambersTask.stringTable[intTable[23]]) ? 1 : 0) && !isFalse(npc.hasAction(SquireChambersTask.stringTable[intTable[24]]) ? 1 : 0));
        if (isNull(nearest)) {
            System.out.println(SquireChambersTask.stringTable[intTable[1]]);
            return intTable[0] != 0;
        }
        System.out.println(SquireChambersTask.stringTable[intTable[7]]);
        nearest.interact(SquireChambersTask.stringTable[intTable[8]]);
        return intTable[2] != 0;
    }

    protected WorldArea getTargetArea() {
        return isTrue(this.isPlayerEast() ? 1 : 0) ? this.getLeftArea() : this.getBottomArea();
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), intTable[14]), "DES");
            final Cipher instance;
            (instance = Cipher.getInstance("DES")).init(intTable[4], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    protected WorldArea getLeftArea() {
        return new WorldArea(this.getObjectLocation().dx(intTable[9]).dy(intTable[2]), intTable[10], intTable[10]);
    }

    protected WorldPoint getWestTile() {
        return this.getObjectLocation().dx(intTable[8]);
    }

    protected boolean isPlayerEast() {
        return (isLess(this.chamberState.getRoomObject().getWorldX(), this.localPlayer.getWorldX()) ? (intTable[2] != 0) : (intTable[0] != 0));
    }

    protected List<WorldPoint> getRoomPoints(final String roomName) {
        return this.resolveRoomPoints(roomName);
    }

    protected WorldArea getRightArea() {
        return new WorldArea(this.getObjectLocation().dx(intTable[9]).dy(intTable[11]), intTable[10], intTable[7]);
    }

    protected boolean interactWithAltNpc() {
        final NPC nearest = NPCs.getNearest(npc -> !isFalse(npc.getName().contains(SquireChambersTask.stringTable[intTable[27]]) ? 1 : 0) && !isFalse(npc.hasAction(SquireChambersTask.stringTable[intTable[28]]) ? 1 : 0));
        if (isNull(nearest)) {
            System.out.println(SquireChambersTask.stringTable[intTable[4]]);
            return intTable[0] != 0;
        }
        nearest.interact(SquireChambersTask.stringTable[intTable[5]]);
        return intTable[2] != 0;
    }

    private static boolean isFalse(final int n) {
        return n == 0;
    }

    protected boolean isPlayerInZone() {
        return (isTrue(this.getCurrentRoomPoints().contains(this.localPlayer.getWorldLocation()) ? 1 : 0) && isEqual(this.chamberState.getHintTicks(), intTable[2])) ? (intTable[2] != 0) : (intTable[0] != 0);
    }

    protected WorldArea getFallbackArea() {
        return isTrue(this.isPlayerEast() ? 1 : 0) ? this.getCenterArea() : this.getRightArea();
    }

    private static void initIntTable() {
        (SquireChambersTask.intTable = new int[36])[0] = 0;
        SquireChambersTask.intTable[1] = (0x36 ^ 0x32);
        SquireChambersTask.intTable[2] = " ".length();
        SquireChambersTask.intTable[3] = -" ".length();
        SquireChambersTask.intTable[4] = "  ".length();
        SquireChambersTask.intTable[5] = "   ".length();
        SquireChambersTask.intTable[6] = 50;
        SquireChambersTask.intTable[7] = (0x4E ^ 0x4B);
        SquireChambersTask.intTable[8] = 6;
        SquireChambersTask.intTable[9] = -(0x34 ^ 0x30);
        SquireChambersTask.intTable[10] = 10;
        SquireChambersTask.intTable[11] = 17;
        SquireChambersTask.intTable[12] = 12;
        SquireChambersTask.intTable[13] = 7;
        SquireChambersTask.intTable[14] = 8;
        SquireChambersTask.intTable[15] = (0xA0 ^ 0xA9);
        SquireChambersTask.intTable[16] = 11;
        SquireChambersTask.intTable[17] = 13;
        SquireChambersTask.intTable[18] = 14;
        SquireChambersTask.intTable[19] = 15;
        SquireChambersTask.intTable[20] = 16;
        SquireChambersTask.intTable[21] = 18;
        SquireChambersTask.intTable[22] = -"   ".length();
        SquireChambersTask.intTable[23] = 19;
        SquireChambersTask.intTable[24] = 20;
        SquireChambersTask.intTable[25] = 21;
        SquireChambersTask.intTable[26] = 22;
        SquireChambersTask.intTable[27] = 23;
        SquireChambersTask.intTable[28] = 24;
        SquireChambersTask.intTable[29] = 25;
        SquireChambersTask.intTable[30] = 26;
        SquireChambersTask.intTable[31] = 27;
        SquireChambersTask.intTable[32] = 28;
        SquireChambersTask.intTable[33] = 29;
        SquireChambersTask.intTable[34] = 30;
        SquireChambersTask.intTable[35] = 31;
    }

    protected int getMageThreshold() {
        return this.config.mageThreshold();
    }

    protected List<WorldPoint> getCurrentRoomPoints() {
        if (isNull(this.chamberState.getRoomObject())) {
            return null;
        }
        return this.resolveRoomPoints(this.chamberState.getRoomName());
    }

    protected WorldPoint getDiagonalPoint() {
        int direction;
        if (isTrue(this.isPlayerEast() ? 1 : 0)) {
            direction = intTable[2];
        }
        else {
            direction = intTable[3];
        }
        return this.getSpawnPoint().dx(direction * intTable[0]).dy(direction * intTable[5]);
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    protected WorldPoint getWestTileAlt() {
        return this.getObjectLocation().dx(intTable[8]);
    }

    private static void initStringTable() {
        (SquireChambersTask.stringTable = new String[intTable[35]])[intTable[0]] = decodeXorString("", "");
        SquireChambersTask.stringTable[intTable[2]] = decryptDes("", "");
        SquireChambersTask.stringTable[intTable[4]] = decryptAesEmpty("", "");
        SquireChambersTask.stringTable[intTable[5]] = decryptAesEmpty("", "");
        SquireChambersTask.stringTable[intTable[1]] = decryptAesEmpty("", "");
        SquireChambersTask.stringTable[intTable[7]] = decodeXorString("", "");
        SquireChambersTask.stringTable[intTable[8]] = decryptDes("", "");
        SquireChambersTask.stringTable[intTable[13]] = decryptDes("", "");
        SquireChambersTask.stringTable[intTable[14]] = decryptAesEmpty("", "");
        SquireChambersTask.stringTable[intTable[15]] = decodeXorString("", "");
        SquireChambersTask.stringTable[intTable[10]] = decryptAesEmpty("", "");
        SquireChambersTask.stringTable[intTable[16]] = decryptDes("", "");
        SquireChambersTask.stringTable[intTable[12]] = decryptDes("", "");
        SquireChambersTask.stringTable[intTable[17]] = decodeXorString("", "");
        SquireChambersTask.stringTable[intTable[18]] = decryptAesEmpty("", "");
        SquireChambersTask.stringTable[intTable[19]] = decryptDes("", "");
        SquireChambersTask.stringTable[intTable[20]] = decryptAesEmpty("", "");
        SquireChambersTask.stringTable[intTable[11]] = decryptAesEmpty("", "");
        SquireChambersTask.stringTable[intTable[21]] = decodeXorString("", "");
        SquireChambersTask.stringTable[intTable[23]] = decryptDes("", "");
        SquireChambersTask.stringTable[intTable[24]] = decryptAesEmpty("", "");
        SquireChambersTask.stringTable[intTable[25]] = decodeXorString("", "");
        SquireChambersTask.stringTable[intTable[26]] = decryptDes("", "");
        SquireChambersTask.stringTable[intTable[27]] = decodeXorString("", "");
        SquireChambersTask.stringTable[intTable[28]] = decryptAesEmpty("", "");
        SquireChambersTask.stringTable[intTable[29]] = decodeXorString("", "");
        SquireChambersTask.stringTable[intTable[30]] = decryptAesEmpty("", "");
        SquireChambersTask.stringTable[intTable[31]] = decryptAesEmpty("", "");
        SquireChambersTask.stringTable[intTable[32]] = decryptAesEmpty("", "");
        SquireChambersTask.stringTable[intTable[33]] = decryptDes("", "");
        SquireChambersTask.stringTable[intTable[34]] = decryptAesEmpty("", "");
    }

    protected WorldArea getBasePoint() {
        return new WorldArea(this.getObjectLocation().dx(intTable[9]).dy(intTable[10]), intTable[10], intTable[4]);
    }

    public abstract EquipmentSetup getEquipmentSetup();

    protected boolean isExitReady() {
        if (isSameRef(RaidState.getPhase(), ChamberAction.GET_OUT)) {
            return intTable[0] != 0;
        }
        final TileObject object;
        if (isNull(object = this.findNearestObject())) {
            return intTable[0] != 0;
        }
        final Player local;
        if (isNull(local = Players.getLocal())) {
            return intTable[0] != 0;
        }
        return (isGreater(local.getWorldY(), object.getWorldY()) ? (intTable[2] != 0) : (intTable[0] != 0));
    }

    protected boolean interactWithNamedNpc() {
        final NPC nearest = NPCs.getNearest(npc -> npc.getName().equals(SquireChambersTask.stringTable[intTable[31]]) && !isFalse(npc.hasAction(SquireChambersTask.stringTable[intTable[32]]) ? 1 : 0));
        if (isNull(nearest)) {
            System.out.println(SquireChambersTask.stringTable[intTable[0]]);
            return intTable[0] != 0;
        }
        nearest.interact(SquireChambersTask.stringTable[intTable[2]]);
        return intTable[2] != 0;
    }

    protected WorldPoint getWestTileAlt2() {
        return this.getObjectLocation().dx(intTable[8]);
    }

    protected WorldArea getOppositeArea() {
        return isTrue(this.isPlayerEast() ? 1 : 0) ? this.getBottomArea() : this.getLeftArea();
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isLessOrEqual(final int n, final int n2) {
        return n <= n2;
    }

    protected int getMeleeThreshold() {
        return this.config.meleeThreshold();
    }

    private static boolean isSameRef(final Object o, final Object o2) {
        return o == o2;
    }

    protected WorldArea getBottomArea() {
        return new WorldArea(this.getObjectLocation().dx(intTable[9]).dy(intTable[12]), intTable[10], intTable[10]);
    }

    protected WorldPoint getBasePointAlt() {
        return this.getObjectLocation().dx(intTable[1]).dy(intTable[14]);
    }

    private static String decryptAesEmpty(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance;
            (instance = Cipher.getInstance("")).init(intTable[4], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    protected WorldArea getCenterArea() {
        return new WorldArea(this.getObjectLocation().dx(intTable[9]).dy(intTable[2]), intTable[10], intTable[7]);
    }

    protected WorldPoint getNorthPoint() {
        return this.getObjectLocation().dx(intTable[1]).dy(intTable[7]);
    }

    public boolean run() {
        if (isTrue(this.config.pause() ? 1 : 0)) {
            return intTable[0] != 0;
        }
        if (isFalse(this.client.isInInstancedRegion() ? 1 : 0)) {
            return intTable[0] != 0;
        }
        if (isNull(this.localPlayer = Players.getLocal())) {
            return intTable[0] != 0;
        }
        if (!isGreaterOrEqual(RaidState.getPhaseValue(), intTable[1]) || isTrue(this.localPlayer.getPlane())) {
            return intTable[0] != 0;
        }
        return this.executeTask();
    }

    static {
        initIntTable();
        initStringTable();
    }
}
