/*
 * Keeps a sixteen-slot grid of room types and world positions, laid out as 32-tile squares four
 * across and two rows deep on each of two planes, placed from an origin point and a rotation that
 * gives the origin's own slot. setLayout attaches a PathChain, fills empty slots from each node's
 * symbol and picks a display label from a static table. The combat, layout, code-string and
 * Vespula queries walk that chain's nodes in order, so setLayout must come first. The static
 * initialiser builds integer and string tables once, and instance array sizes read from them.
 */
package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Tile;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class RoomGrid {
    /**
     * Twenty-six entries (ints[10]) copied from the string table in the static block; setLayout
     * matches their prefixes against the layout's display string.
     */
    private static final String[] labels;
    /**
     * Twenty-eight entries (ints[30]); entry 0 is the regex that splits labels and entry 1 the
     * separator between codes.
     */
    private static String[] strings;
    private static int[] ints;

    /**
     * Both arrays hold sixteen slots (ints[0]); they are indexed by the same slot number, and a
     * position is stored only when setRoom is called for that slot.
     */
    private RoomType[] rooms = new RoomType[ints[0]];
    private WorldPoint[] points = new WorldPoint[ints[0]];
    private PathChain layout;
    private String label;
    private WorldPoint origin;
    private int rotation;

    /**
     * Scans only slots whose position was stored by setRoom, unlike findLocalSlot, which computes
     * every slot's position whether or not it holds a room.
     */
    public int findPlayerSlot() {
        int i = ints[1];
        while (i < getPoints().length) {
            // A slot's area runs 32 tiles east and north of its stored point; the first slot whose
            // area holds the local player wins.
            if (getPoints()[i] != null && isNonZero(new WorldArea(getPoints()[i], 32, 32).contains(Players.getLocal()) ? 1 : 0)) {
                return i;
            }
            i++;
        }

        // -1 (ints[9]) means the player is in no stored slot.
        return ints[9];
    }

    /**
     * Finds the slot's south-west corner the same way getPointAt does, converts it to scene
     * coordinates and reads the chunk type of the tile there.
     */
    public ChunkType getChunkForIndex(int index) {
        int originColumn = getRotation() % 4;
        int originRow;
        // Rotations 4 to 7 within each group of eight put the origin in row 1. For example,
        // rotation 5 gives origin column 1 and row 1; index 2 gives column 2 and row 0, so the
        // corner lies 32 tiles east and 32 tiles north of the origin.
        if (isGreater(getRotation() % 8, 3)) {
            originRow = ints[2];
        } else {
            originRow = ints[1];
        }

        int column = index % 4;
        int row;
        if (isGreater(index % 8, 3)) {
            row = ints[2];
        } else {
            row = ints[1];
        }

        int plane;
        // Indexes 8 to 15 read scene plane 2 and the rest plane 3; the origin's own plane is not
        // used here.
        if (isGreater(index, 7)) {
            plane = ints[7];
        } else {
            plane = ints[5];
        }

        int columnOffset = column - originColumn;
        int rowOffset = row - originRow;
        int worldX = this.getOrigin().getX() + columnOffset * 32;
        int worldY = this.getOrigin().getY() - rowOffset * 32;
        int sceneX = worldX - Static.getClient().getBaseX();
        int sceneY = worldY - Static.getClient().getBaseY();
        // Scene coordinates below 1 are raised to 1, so a slot west or south of the loaded scene
        // reads a tile on its edge instead of indexing below zero.
        if (sceneX < ints[2]) {
            sceneX = ints[2];
        }

        if (sceneY < ints[2]) {
            sceneY = ints[2];
        }

        return this.getChunkFromTile(Static.getClient().getScene().getTiles()[plane][sceneX][sceneY]);
    }

    /**
     * Rooms, points and layout stay empty until setRoom or setLayout is called.
     */
    public RoomGrid(WorldPoint origin, int rotation) {
        this.origin = origin;
        this.rotation = rotation;
    }

    public RoomType[] getRooms() {
        return this.rooms;
    }

    public WorldPoint[] getPoints() {
        return this.points;
    }

    /**
     * Base64-decodes the input, reads the bytes as UTF-8 text and XORs each character with the
     * key's characters in turn, restarting the key when it runs out.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = encoded.toCharArray();
        int length = chars.length;

        for (int i = 0; i < length; ++i) {
            char c = chars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(builder);
    }

    /**
     * Returns the first of slots 0 to 15 whose computed 32x32 area contains the local player, or
     * -1 if none does.
     */
    public int findLocalSlot() {
        int index = ints[1];

        while (index < ints[0]) {
            WorldPoint point = this.getPointAt(index);
            WorldArea area = new WorldArea(point, 32, 32);
            if (area.contains(Players.getLocal())) {
                return index;
            }

            ++index;
        }

        return ints[9];
    }

    public int getRotation() {
        return this.rotation;
    }

    public WorldPoint getOrigin() {
        return this.origin;
    }

    static {
        // The integer table must be filled first, because the string table and the label table are
        // both sized and indexed through it.
        initIntTable();
        initStringTable();
        // Each label slot takes one string-table entry through a fixed pairing of indexes.
        labels = new String[ints[10]];
        labels[ints[1]] = strings[ints[7]];
        labels[ints[2]] = strings[ints[5]];
        labels[ints[7]] = strings[ints[3]];
        labels[ints[5]] = strings[ints[11]];
        labels[ints[3]] = strings[ints[12]];
        labels[ints[11]] = strings[ints[6]];
        labels[ints[12]] = strings[ints[4]];
        labels[ints[6]] = strings[ints[13]];
        labels[ints[4]] = strings[ints[14]];
        labels[ints[13]] = strings[ints[15]];
        labels[ints[14]] = strings[ints[16]];
        labels[ints[15]] = strings[ints[17]];
        labels[ints[16]] = strings[ints[18]];
        labels[ints[17]] = strings[ints[19]];
        labels[ints[18]] = strings[ints[0]];
        labels[ints[19]] = strings[ints[20]];
        labels[ints[0]] = strings[ints[21]];
        labels[ints[20]] = strings[ints[22]];
        labels[ints[21]] = strings[ints[23]];
        labels[ints[22]] = strings[ints[24]];
        labels[ints[23]] = strings[ints[25]];
        labels[ints[24]] = strings[ints[26]];
        labels[ints[25]] = strings[ints[27]];
        labels[ints[26]] = strings[ints[28]];
        labels[ints[27]] = strings[ints[10]];
        labels[ints[28]] = strings[ints[29]];
    }

    /**
     * An index at or above sixteen is ignored silently; a negative index throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setRoom(RoomType room, int index) {
        if (index < this.rooms.length) {
            this.rooms[index] = room;
            // The position is stored together with the room, which is how findPlayerSlot learns
            // which slots to test.
            this.points[index] = this.getPointAt(index);
        }
    }

    /**
     * Walks the layout's nodes in order and gives each combat slot the next replacement, so the
     * array lines up with getCombatRooms and needs at least as many entries as it returns. Stored
     * positions are not changed.
     */
    public void replaceCombatRooms(RoomType[] replacements) {
        int next = ints[1];
        Iterator iterator = this.layout.getNodes().iterator();

        while (iterator.hasNext()) {
            PathNode node = (PathNode) iterator.next();
            if (node != null) {
                // Every node's slot must already hold a room, as setLayout ensures for slots below
                // sixteen; an empty slot throws NullPointerException here.
                if (RoomCategory.COMBAT == this.rooms[node.getIndex()].getCategory()) {
                    this.rooms[node.getIndex()] = replacements[next];
                    ++next;
                }
            }
        }

    }

    /**
     * Returns combat rooms in layout order; a room visited by two nodes appears twice.
     */
    public RoomType[] getCombatRooms() {
        ArrayList combatRooms = new ArrayList();
        for (Iterator iterator = this.layout.getNodes().iterator(); iterator.hasNext(); ) {
            PathNode node = (PathNode) iterator.next();
            if (node != null) {
                if (RoomCategory.COMBAT == this.rooms[node.getIndex()].getCategory()) {
                    combatRooms.add(this.rooms[node.getIndex()]);
                }
            }
        }

        return (RoomType[]) combatRooms.toArray(new RoomType[0]);
    }

    /**
     * Counts UNKNOWN_PUZZLE as a puzzle, unlike isKnownPuzzleRoom.
     */
    public boolean isPuzzleRoom(RoomType room) {
        switch (room) {
            case CRABS:
            case ICE_DEMON:
            case TIGHTROPE:
            case THIEVING:
            case UNKNOWN_PUZZLE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Empty slots are skipped, so the list can be shorter than the node count.
     */
    public List<RoomType> getLayoutRooms() {
        ArrayList layoutRooms = new ArrayList();
        Iterator iterator = this.getLayout().getNodes().iterator();

        while (iterator.hasNext()) {
            PathNode node = (PathNode) iterator.next();
            RoomType room = this.getRoom(node.getIndex());
            if (room != null) {
                layoutRooms.add(room);
            }
        }

        return layoutRooms;
    }

    public RoomType getRoom(int index) {
        return this.rooms[index];
    }

    /**
     * Scene coordinates divided by 8 index the 8x8 instance template chunks; a chunk with no
     * matching type reads as RAIDS_EMPTY.
     */
    public ChunkType getChunkFromTile(Tile tile) {
        ChunkType chunkType = ChunkType.fromTemplateChunk(Static.getClient().getInstanceTemplateChunks()[tile.getPlane()][tile.getSceneLocation().getX() / 8][tile.getSceneLocation().getY() / 8]);
        return chunkType == null ? ChunkType.RAIDS_EMPTY : chunkType;
    }

    public PathChain getLayout() {
        return this.layout;
    }

    /**
     * A null layout leaves the grid unchanged, including its label and rooms.
     */
    public void setLayout(PathChain layout) {
        if (layout == null) {
            return;
        }
        int length = labels.length;
        int i = ints[1];

        while (i < length) {
            String entry = labels[i];
            // When several labels start with the display string, the last match in table order
            // sets the label.
            if (entry.startsWith(layout.toDisplayString())) {
                // The label is the trimmed second piece after splitting on string-table entry 0,
                // so a matching entry must contain that separator or this throws
                // ArrayIndexOutOfBoundsException.
                this.label = entry.split(strings[ints[1]])[ints[2]].trim();
            }

            ++i;
        }

        this.layout = layout;

        for (int index = ints[1]; index < this.rooms.length; ++index) {
            if (layout.findByIndex(index) == null) {
                continue;
            }

            // Slots that already hold a room keep it; only empty slots are filled from the node's
            // symbol through its category.
            if (this.rooms[index] == null) {
                RoomType room = RoomCategory.fromSymbol(layout.findByIndex(index).getCharacter()).toRoomType();
                this.setRoom(room, index);
            }
        }

    }

    /**
     * Joins the codes of combat and puzzle rooms in layout order, each followed by string-table
     * entry 1, then drops the final two characters.
     */
    String combatCodeString() {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = this.getLayoutRooms().iterator();

        while (true) {
            RoomType room;
            do {
                if (!iterator.hasNext()) {
                    String codes = String.valueOf(builder);
                    // With no combat or puzzle room the builder is empty and substring(0, -2)
                    // throws StringIndexOutOfBoundsException.
                    return codes.substring(ints[1], codes.length() - ints[7]);
                }

                room = (RoomType) iterator.next();
            } while (room.getCategory() != RoomCategory.COMBAT && room.getCategory() != RoomCategory.PUZZLE);

            builder.append(room.getCode()).append(strings[ints[2]]);
        }
    }

    /**
     * True only when a known puzzle room comes before Vespula in layout order. For example, START,
     * then TIGHTROPE, then VESPULA returns true, and START, then VESPULA, then CRABS returns
     * false.
     */
    public boolean canDoVespula() {
        List layoutRooms = this.getLayoutRooms();
        if (!layoutRooms.contains(RoomType.VESPULA)) {
            return false;
        }

        // START, SCAVENGERS, FARMING and END are passed over; any other room that is neither
        // Vespula nor a known puzzle is skipped as well.
        for (int i = ints[1]; i < layoutRooms.size(); ++i) {
            RoomType room = (RoomType) layoutRooms.get(i);
            if (room == RoomType.START) {
                continue;
            }

            if (room == RoomType.SCAVENGERS) {
                continue;
            }

            if (room == RoomType.FARMING) {
                continue;
            }

            if (room == RoomType.END) {
                continue;
            }

            if (room == RoomType.VESPULA) {
                return false;
            }

            if (this.isKnownPuzzleRoom(room)) {
                return true;
            }
        }

        return false;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * UNKNOWN_PUZZLE is excluded, so only identified puzzles count.
     */
    public boolean isKnownPuzzleRoom(RoomType room) {
        switch (room) {
            case CRABS:
            case ICE_DEMON:
            case THIEVING:
            case TIGHTROPE:
                return true;
            case UNKNOWN_PUZZLE:
            default:
                return false;
        }
    }

    /**
     * The key is the first eight bytes of the key text's digest; any failure prints its stack
     * trace and returns null.
     */
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE; the input is Base64-decoded before decryption and the
            // output is read as UTF-8.
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as decryptDes, but the whole digest is the key; failures also print and return
     * null.
     */
    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One character per slot, sixteen in all: the category symbol of the slot's room, or a space
     * (code 32) for an empty slot.
     */
    public String toCodeString() {
        StringBuilder builder = new StringBuilder();
        int length = this.rooms.length;
        int i = ints[1];

        while (i < length) {
            RoomType room = this.rooms[i];
            if (room != null) {
                builder.append(room.getCategory().getSymbol());
            } else {
                builder.append((char) ints[8]);
            }

            ++i;
        }

        return String.valueOf(builder);
    }

    // Rooms sit in a grid of 32-tile squares, four columns wide and two rows per floor;
    // indexes above 7 lie one plane lower. The rotation gives the origin's own slot.
    private WorldPoint getPointAt(int index) {
        // The origin's column, row and plane come from the rotation exactly as a slot's come from
        // its index.
        int rotation = this.getRotation();
        int originColumn = rotation % 4;
        int originRow;
        if (isGreater(rotation % 8, 3)) {
            originRow = ints[2];
        } else {
            originRow = ints[1];
        }

        int originPlane;
        if (isGreater(rotation, 7)) {
            originPlane = ints[7];
        } else {
            originPlane = ints[5];
        }

        WorldPoint origin = this.getOrigin();
        int column = index % 4;
        int row;
        if (isGreater(index % 8, 3)) {
            row = ints[2];
        } else {
            row = ints[1];
        }

        int plane;
        if (isGreater(index, 7)) {
            plane = ints[7];
        } else {
            plane = ints[5];
        }

        int columnOffset = column - originColumn;
        int rowOffset = row - originRow;
        // Indexes above 7 sit on plane 2 and the rest on plane 3, so the offset is 0 or ±1. For
        // example, rotation 9 puts the origin in column 1, row 0, plane 2; index 4 is column 0,
        // row 1, plane 3, giving a point 32 tiles west, 32 tiles south and one plane above the
        // origin.
        int planeOffset = plane - originPlane;
        int x = origin.getX() + columnOffset * 32;
        int y = origin.getY() - rowOffset * 32;
        int worldPlane = origin.getPlane() + planeOffset;
        return new WorldPoint(x, y, worldPlane);
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * Fills twenty-eight entries, each decoded by one of the three decoding helpers.
     */
    private static void initStringTable() {
        strings = new String[ints[30]];
        strings[ints[1]] = decryptCipher("", "");
        strings[ints[2]] = decodeXor("", "");
        strings[ints[7]] = decryptDes("", "");
        strings[ints[5]] = decryptCipher("", "");
        strings[ints[3]] = decodeXor("", "");
        strings[ints[11]] = decryptDes("", "");
        strings[ints[12]] = decodeXor("", "");
        strings[ints[6]] = decodeXor("", "");
        strings[ints[4]] = decodeXor("", "");
        strings[ints[13]] = decodeXor("", "");
        strings[ints[14]] = decodeXor("", "");
        strings[ints[15]] = decryptDes("", "");
        strings[ints[16]] = decryptDes("", "");
        strings[ints[17]] = decryptCipher("", "");
        strings[ints[18]] = decodeXor("", "");
        strings[ints[19]] = decodeXor("", "");
        strings[ints[0]] = decryptDes("", "");
        strings[ints[20]] = decryptDes("", "");
        strings[ints[21]] = decodeXor("", "");
        strings[ints[22]] = decryptCipher("", "");
        strings[ints[23]] = decryptDes("", "");
        strings[ints[24]] = decodeXor("", "");
        strings[ints[25]] = decryptCipher("", "");
        strings[ints[26]] = decryptDes("", "");
        strings[ints[27]] = decodeXor("", "");
        strings[ints[28]] = decodeXor("", "");
        strings[ints[10]] = decryptCipher("", "");
        strings[ints[29]] = decodeXor("", "");
    }

    /**
     * Called first in the static block; every other table index and both instance array sizes read
     * these values.
     */
    private static void initIntTable() {
        ints = new int[31];
        ints[0] = 16;
        ints[1] = 0;
        ints[2] = 1;
        ints[3] = 4;
        ints[4] = 8;
        ints[5] = 3;
        ints[6] = 7;
        ints[7] = 2;
        ints[8] = 32;
        ints[9] = -1;
        ints[10] = 26;
        ints[11] = 5;
        ints[12] = 6;
        ints[13] = 9;
        ints[14] = 10;
        ints[15] = 11;
        ints[16] = 12;
        ints[17] = 13;
        ints[18] = 14;
        ints[19] = 15;
        ints[20] = 17;
        ints[21] = 18;
        ints[22] = 19;
        ints[23] = 20;
        ints[24] = 21;
        ints[25] = 22;
        ints[26] = 23;
        ints[27] = 24;
        ints[28] = 25;
        ints[29] = 27;
        ints[30] = 28;
    }
}
