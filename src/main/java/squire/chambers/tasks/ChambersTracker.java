/*
 * Tracks the changing state of a boss room by listening to game events (object, NPC and projectile
 * spawns, graphic changes, chat messages and game ticks) and storing what it sees in mutable
 * fields that other code reads through getters. On every game tick it rebuilds the tracked object
 * locations, looks up the room and nearby objects when either is missing, and works out which side
 * of the player the room object lies on. While the plugin reports being inside the raid, it then
 * runs tickAttack, which consumes player effects, advances the countdown, rebuilds the hazard
 * lists, steps the hint, step and stage counters, and reacts to animation changes on the two
 * tracked objects. Numbers and message strings come from static tables that the static initializer
 * fills, so initializeConstants must run before initializeStrings and before any field reads a
 * constant.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.util.Text;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

/**
 * Guice keeps one instance per injector, so the event handlers and every reader of the getters
 * share the same state.
 */
@Singleton
public class ChambersTracker
{
    /**
     * Holds the world points of graphics objects whose id is constants[25]; updateHintArrows
     * clears and refills it on every attack tick.
     */
    private final List<WorldPoint> hazardPoints = new ArrayList<>();
    public static final int nearbyObjectId;
    /**
     * -1 means unset. onNpcSpawned sets it to constants[11] (600) when a matching NPC name
     * appears, and onGameTick can overwrite it with the varbit read from constants[9].
     */
    private int primaryBit;
    /**
     * -1 means idle. Any other value is counted down by tickSteps until it reaches 1, then
     * reloaded to 4.
     */
    private int hintTicks;
    private Prayer activePrayer;
    /**
     * Ticks left while timerActive is true; it starts at constants[4] (45).
     */
    private int countdown;
    /**
     * Starts at constants[0] (10) and drops by 1 on each attack tick that sees fire graphics.
     */
    private int arrowTicks;
    private long lastTime;
    private AttackType attackType;
    /**
     * Cycles 1→2→3→1, or 1→2→3→4→1 when prayerNeeded is true; see advanceStage.
     */
    private int stage;
    private TileObject roomObject;
    private OlmAnimation lastAnimation;
    private int secondaryBit;
    /**
     * Cycles 1 to 4; each wrap back to 1 advances the stage.
     */
    private int stepCount;
    private boolean alternateFlag;
    private boolean timerActive;
    private boolean primed;
    public static final int maxWaveTicks;
    public static final int rangeObjectId;
    private boolean prayerNeeded;
    /**
     * Compiled from decodedStrings[17]. Capture group 1 is compared with player names in
     * onChatMessage.
     */
    private static final Pattern messagePattern;
    static {
        // Must run first: initializeStrings sizes and indexes its array through constants, and
        // every final id below is read from it. Neither array's declaration further down has an
        // initializer, so these assignments are not overwritten when those declarations are
        // reached.
        initializeConstants();
        initializeStrings();
        maxWaveTicks = ChambersTracker.constants[32];
        rangeObjectId = ChambersTracker.constants[5];
        nearbyObjectId = ChambersTracker.constants[6];
        roomObjectId = ChambersTracker.constants[7];
        roomObjectAltId = ChambersTracker.constants[28];
        rangedProjectileId = ChambersTracker.constants[29];
        endWaveTicks = ChambersTracker.constants[33];
        magicProjectileId = ChambersTracker.constants[31];
        nearbyObjectAltId = ChambersTracker.constants[30];
        messagePattern = Pattern.compile(ChambersTracker.decodedStrings[ChambersTracker.constants[34]]);
    }
    /**
     * Holds the world points of graphics objects whose id is constants[24]. It is rebuilt on each
     * attack tick and also cleared by one specific chat message.
     */
    private final List<WorldPoint> fireLocations = new ArrayList<>();
    final SquireChambersPlugin plugin;
    /**
     * Holds the locations of objects with id constants[5] (30022). onGameTick rebuilds it from
     * scratch, so edits from spawn and despawn events only last until the next tick.
     */
    private final List<WorldPoint> objectLocations;
    public static final int roomObjectId;
    public static final int roomObjectAltId;
    public static final int endWaveTicks;
    private TileObject nearbyObject;
    public static final int nearbyObjectAltId;
    /**
     * Entries are consumed on each attack tick and removed once their charges reach zero or below.
     */
    private final Set<PlayerState> activeEffects;
    static final int rangedProjectileId;
    static final int magicProjectileId;
    /**
     * Has 36 slots. Many entries are small numbers that serve as indexes into decodedStrings or as
     * counter values.
     */
    private static int[] constants;
    private OlmAnimation lastNearbyAnimation;
    /**
     * Has 18 slots, filled by initializeStrings. A slot can hold null if its decoder caught an
     * exception.
     */
    private static String[] decodedStrings;
    // 0 when the room object lies east of the local player, otherwise 1
    private int side;
    final Client client;
    
    public int getStage() {
        return this.stage;
    }
    
    public int getHintTicks() {
        return this.hintTicks;
    }
    
    /**
     * constants[3] is 1, so this turns the timer on and reloads the countdown to 45; tickTimer
     * counts it down from there.
     */
    void startTimer() {
        this.timerActive = (ChambersTracker.constants[3] != 0);
        this.countdown = ChambersTracker.constants[4];
    }
    
    public void setCountdown(final int countdown) {
        this.countdown = countdown;
    }
    
    public List<WorldPoint> getObjectLocations() {
        return this.objectLocations;
    }
    
    /**
     * Rebuilds both point lists from the client's current graphics objects. Objects matching
     * neither id are skipped.
     */
    void updateHintArrows() {
        this.hazardPoints.clear();
        this.fireLocations.clear();
        this.client.clearHintArrow();
        for (final GraphicsObject g : this.client.getGraphicsObjects()) {
            if (g.getId() == ChambersTracker.constants[24]) {
                this.fireLocations.add(WorldPoint.fromLocal(this.client, g.getLocation()));
            }
            if (g.getId() == ChambersTracker.constants[25]) {
                this.hazardPoints.add(WorldPoint.fromLocal(this.client, g.getLocation()));
            }
        }
        // When no fire is present, arrowTicks keeps its value rather than reloading, so the count
        // resumes on the next tick that has fire. Starting from 10, ten fire ticks bring it to 0,
        // which clears the arrow and reloads 10.
        if (!this.fireLocations.isEmpty()) {
            this.arrowTicks -= ChambersTracker.constants[3];
            if (this.arrowTicks > 0) {
                return;
            }
            this.client.clearHintArrow();
            this.arrowTicks = ChambersTracker.constants[0];
        }
    }
    
    public void setPrimed(final boolean primed) {
        this.primed = primed;
    }
    
    public void setSecondaryBit(final int secondaryBit) {
        this.secondaryBit = secondaryBit;
    }
    
    public void setAttackType(final AttackType attackType) {
        this.attackType = attackType;
    }
    
    public Set<PlayerState> getActiveEffects() {
        return this.activeEffects;
    }
    
    public void setRoomObject(final TileObject roomObject) {
        this.roomObject = roomObject;
    }
    
    public void setStage(final int stage) {
        this.stage = stage;
    }
    
    public void setLastTime(final long lastTime) {
        this.lastTime = lastTime;
    }
    
    /**
     * Adds a BURN entry only inside the raid, and only for players whose current graphic equals
     * constants[22].
     */
    @Subscribe(priority = 2.14748365E9f)
    private void onGraphicChanged(final GraphicChanged event) {
        if (this.plugin.isInChambers()) {
            if (event.getActor() instanceof Player) {
                final Player player = (Player)event.getActor();
                if (player.getGraphic() == ChambersTracker.constants[22]) {
                    this.activeEffects.add(new PlayerState(player, EffectType.BURN));
                }
            }
        }
    }
    
    /**
     * Reads varbit constants[9] through Vars on every call; the result is not cached.
     */
    public int getRoomBit() {
        return Vars.getBit(ChambersTracker.constants[9]);
    }
    
    public void setLastNearbyAnimation(final OlmAnimation lastNearbyAnimation) {
        this.lastNearbyAnimation = lastNearbyAnimation;
    }
    
    /**
     * Assigns every slot from 0 through 17 exactly once, each through the index constant shown.
     * Which of the three decoders fills a slot varies from slot to slot.
     */
    private static void initializeStrings() {
        decodedStrings = new String[ChambersTracker.constants[35]];
        ChambersTracker.decodedStrings[ChambersTracker.constants[1]] = decryptWithKey("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[3]] = decryptDes("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[10]] = decodeXorBase64("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[12]] = decryptDes("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[13]] = decryptWithKey("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[14]] = decryptWithKey("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[15]] = decodeXorBase64("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[16]] = decryptWithKey("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[17]] = decryptDes("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[18]] = decryptWithKey("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[0]] = decodeXorBase64("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[19]] = decodeXorBase64("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[20]] = decryptWithKey("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[21]] = decodeXorBase64("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[23]] = decodeXorBase64("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[26]] = decryptDes("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[27]] = decodeXorBase64("", "");
        ChambersTracker.decodedStrings[ChambersTracker.constants[34]] = decryptWithKey("", "");
    }
    
    public void setNearbyObject(final TileObject object) {
        this.nearbyObject = object;
    }
    
    public TileObject getNearbyObject() {
        return this.nearbyObject;
    }
    
    public void setPrayerNeededFlag(final boolean prayerNeeded) {
        this.prayerNeeded = prayerNeeded;
    }
    
    /**
     * Full reset. Unlike resetRoom, it also clears the hazard and fire lists and the effects,
     * drops both object references, sets attackType to UNKNOWN, sets side to -1 and sets primed to
     * false, so the next resetRoom sets alternateFlag to true.
     */
    public void resetState() {
        this.alternateFlag = (ChambersTracker.constants[1] != 0);
        this.primed = (ChambersTracker.constants[1] != 0);
        this.prayerNeeded = (ChambersTracker.constants[1] != 0);
        this.attackType = AttackType.UNKNOWN;
        this.nearbyObject = null;
        this.roomObject = null;
        this.lastAnimation = OlmAnimation.UNKNOWN;
        this.lastNearbyAnimation = OlmAnimation.UNKNOWN;
        this.hintTicks = ChambersTracker.constants[2];
        this.stepCount = ChambersTracker.constants[3];
        this.stage = ChambersTracker.constants[3];
        this.hazardPoints.clear();
        this.fireLocations.clear();
        this.arrowTicks = ChambersTracker.constants[0];
        this.activeEffects.clear();
        this.timerActive = (ChambersTracker.constants[1] != 0);
        this.countdown = ChambersTracker.constants[4];
        this.activePrayer = null;
        this.lastTime = 0L;
        this.primaryBit = ChambersTracker.constants[2];
        this.secondaryBit = ChambersTracker.constants[2];
        this.side = ChambersTracker.constants[2];
    }
    
    public void setPrimaryBit(final int primaryBit) {
        this.primaryBit = primaryBit;
    }
    
    /**
     * Base64-decodes the first argument into UTF-8 text, then XORs each character with a key
     * character taken in turn from the second argument. The key index starts at constants[1] (0)
     * and wraps, so with a three-character key the fourth character uses the key's first character
     * again.
     */
    private static String decodeXorBase64(final String base64Key, final String data) {
        String encoded = base64Key;
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keys = data.toCharArray();
        int keyIndex = ChambersTracker.constants[1];
        for (final char c : encoded.toCharArray()) {
            result.append((char)(c ^ keys[keyIndex % keys.length]));
            ++keyIndex;
        }
        return String.valueOf(result);
    }
    
    public void setHintTicks(final int hintTicks) {
        this.hintTicks = hintTicks;
    }
    
    public int getPrimaryBit() {
        return this.primaryBit;
    }
    
    /**
     * Only GAMEMESSAGE and SPAM messages are handled. The prefix check below applies to both
     * types; everything after it applies only to GAMEMESSAGE.
     */
    @Subscribe(priority = 2.14748365E9f)
    public void onChatMessage(final ChatMessage event) {
        final String message = event.getMessage();
        if (event.getType() != ChatMessageType.GAMEMESSAGE && event.getType() != ChatMessageType.SPAM) {
            return;
        }
        if (message.startsWith(ChambersTracker.decodedStrings[ChambersTracker.constants[13]])) {
            this.fireLocations.clear();
            return;
        }
        if (event.getType() == ChatMessageType.GAMEMESSAGE) {
            final Matcher matcher = ChambersTracker.messagePattern.matcher(event.getMessage());
            if (matcher.matches()) {
                // Every player whose sanitized name equals capture group 1 gets its own TELEPORT
                // entry.
                for (final Player player : this.client.getPlayers()) {
                    final String playerName = player.getName();
                    if (playerName != null && Text.sanitize(playerName).equals(Text.sanitize(matcher.group(ChambersTracker.constants[3])))) {
                        this.activeEffects.add(new PlayerState(player, EffectType.TELEPORT));
                    }
                }
            }
            final String text = Text.standardize(event.getMessageNode().getValue());
            // Starts at -1, so text that matches none of the cases leaves attack type and prayer
            // unchanged.
            int messageKind = ChambersTracker.constants[2];
            // hashCode is only a quick filter; each case confirms with equals against a decoded
            // string. For example, text equal to decodedStrings[12] gives kind 7, which selects
            // PROTECT_FROM_MISSILES. Kinds 0 to 8 are each produced by exactly one case.
            switch (text.hashCode()) {
                case -127344230: {
                    if (text.equals(ChambersTracker.decodedStrings[ChambersTracker.constants[20]])) {
                        messageKind = ChambersTracker.constants[16];
                    }
                    break;
                }
                case -103006838: {
                    if (text.equals(ChambersTracker.decodedStrings[ChambersTracker.constants[21]])) {
                        messageKind = ChambersTracker.constants[17];
                    }
                    break;
                }
                case 1947752869: {
                    if (text.equals(ChambersTracker.decodedStrings[ChambersTracker.constants[0]])) {
                        messageKind = ChambersTracker.constants[14];
                    }
                    break;
                }
                case 1486918970: {
                    if (text.equals(ChambersTracker.decodedStrings[ChambersTracker.constants[17]])) {
                        messageKind = ChambersTracker.constants[12];
                    }
                    break;
                }
                case 569920040: {
                    if (text.equals(ChambersTracker.decodedStrings[ChambersTracker.constants[16]])) {
                        messageKind = ChambersTracker.constants[10];
                    }
                    break;
                }
                case -1272924347: {
                    if (text.equals(ChambersTracker.decodedStrings[ChambersTracker.constants[15]])) {
                        messageKind = ChambersTracker.constants[3];
                    }
                    break;
                }
                case -525042198: {
                    if (text.equals(ChambersTracker.decodedStrings[ChambersTracker.constants[18]])) {
                        messageKind = ChambersTracker.constants[13];
                    }
                    break;
                }
                case -2064703836: {
                    if (text.equals(ChambersTracker.decodedStrings[ChambersTracker.constants[14]])) {
                        messageKind = ChambersTracker.constants[1];
                    }
                    break;
                }
                case -2094114081: {
                    if (text.equals(ChambersTracker.decodedStrings[ChambersTracker.constants[19]])) {
                        messageKind = ChambersTracker.constants[15];
                    }
                    break;
                }
            }
            // Kinds 0 to 2 set the attack type; kinds 3 to 8 set the prayer, two kinds per prayer.
            switch (messageKind) {
                case 0: {
                    this.setAttackType(AttackType.ACID);
                    break;
                }
                case 1: {
                    this.setAttackType(AttackType.CRYSTAL);
                    break;
                }
                case 2: {
                    this.setAttackType(AttackType.FLAME);
                    break;
                }
                case 3:
                case 4: {
                    this.setActivePrayer(Prayer.PROTECT_FROM_MELEE);
                    break;
                }
                case 5:
                case 6: {
                    this.setActivePrayer(Prayer.PROTECT_FROM_MAGIC);
                    break;
                }
                case 7:
                case 8: {
                    this.setActivePrayer(Prayer.PROTECT_FROM_MISSILES);
                    break;
                }
            }
        }
    }
    
    public void setActivePrayer(final Prayer activePrayer) {
        this.activePrayer = activePrayer;
    }
    
    public int getSecondaryBit() {
        return this.secondaryBit;
    }
    
    /**
     * Has the same effect as the timer running out in tickTimer: the timer turns off and the
     * countdown returns to 45.
     */
    void stopTimer() {
        this.timerActive = (ChambersTracker.constants[1] != 0);
        this.countdown = ChambersTracker.constants[4];
    }
    
    /**
     * Field values match those set by resetState, except for the lists and effects, which are
     * created empty here. The static initializer has already filled constants by the time any
     * constructor runs.
     */
    @Inject
    public ChambersTracker(final SquireChambersPlugin plugin, final Client client) {
        this.objectLocations = new ArrayList<WorldPoint>();
        this.activeEffects = new HashSet<PlayerState>();
        this.arrowTicks = ChambersTracker.constants[0];
        this.primed = (ChambersTracker.constants[1] != 0);
        this.alternateFlag = (ChambersTracker.constants[1] != 0);
        this.prayerNeeded = (ChambersTracker.constants[1] != 0);
        this.attackType = AttackType.UNKNOWN;
        this.nearbyObject = null;
        this.lastNearbyAnimation = OlmAnimation.UNKNOWN;
        this.roomObject = null;
        this.lastAnimation = OlmAnimation.UNKNOWN;
        this.hintTicks = ChambersTracker.constants[2];
        this.stepCount = ChambersTracker.constants[3];
        this.stage = ChambersTracker.constants[3];
        this.timerActive = (ChambersTracker.constants[1] != 0);
        this.countdown = ChambersTracker.constants[4];
        this.activePrayer = null;
        this.lastTime = 0L;
        this.primaryBit = ChambersTracker.constants[2];
        this.secondaryBit = ChambersTracker.constants[2];
        this.side = ChambersTracker.constants[2];
        this.plugin = plugin;
        this.client = client;
    }
    
    public void reset() {
        this.resetState();
    }
    
    /**
     * Always sets hintTicks to 4 and stepCount to 1. Only then is the stage chosen: REE animations
     * give 2, CRYSTALS and LIGHTNING give 3, TEKTON animations give 4 when prayerNeeded is true
     * and 1 otherwise, and VESPULA animations give 1. Any other animation leaves the stage
     * unchanged.
     */
    public void applyAnimation(final OlmAnimation animation) {
        this.hintTicks = ChambersTracker.constants[13];
        this.stepCount = ChambersTracker.constants[3];
        switch (animation) {
            case REE_HANDS:
            case REE_POISON: {
                this.stage = ChambersTracker.constants[10];
                break;
            }
            case CRYSTALS:
            case LIGHTNING: {
                this.stage = ChambersTracker.constants[12];
                break;
            }
            case TEKTON_BARRIER:
            case TEKTON_METEORS: {
                this.stage = (this.prayerNeeded ? ChambersTracker.constants[13] : ChambersTracker.constants[3]);
                break;
            }
            case VESPULA_ROOT:
            case VESPULA: {
                this.stage = ChambersTracker.constants[3];
                break;
            }
        }
    }
    
    /**
     * Acts only when the room object's animation differs from the one stored last time.
     */
    private void updateAnimation() {
        if (this.roomObject == null) {
            return;
        }
        final int animationId = ObjectAnimation.getAnimationId(this.roomObject);
        final OlmAnimation animation = OlmAnimation.fromId(animationId);
        if (animation == this.lastAnimation) {
            return;
        }
        switch (animation) {
            case HELLION_PREPARE:
            case HELLION_ACTIVE: {
                // Sets 6 (constants[15]) when alternateFlag is true and 8 (constants[17])
                // otherwise, and restarts the step and stage counters at 1.
                this.hintTicks = (this.alternateFlag ? ChambersTracker.constants[15] : ChambersTracker.constants[17]);
                this.stepCount = ChambersTracker.constants[3];
                this.stage = ChambersTracker.constants[3];
                break;
            }
            case HELLION:
            case VESPULA_PREPARE:
            case VESPULA_FINAL: {
                // Stays true until resetState, the constructor or the setter clears it; this
                // changes how advanceStage and applyAnimation choose stages.
                this.prayerNeeded = true;
                break;
            }
            case TEKTON_ANVIL:
            case TEKTON_ENRAGED_IN:
            case TEKTON: {
                this.resetHintTicks();
                break;
            }
        }
        // Runs after the switch, so when it returns true it replaces any hintTicks value set above
        // with 4.
        if (animation.needsReset()) {
            this.resetHintTicks();
        }
        // Recorded even when no case matched, so the same animation is not handled again on later
        // ticks.
        this.lastAnimation = animation;
    }
    
    /**
     * tickSteps runs before the animation handlers. A hintTicks value set by a newly seen
     * animation is therefore first decremented on the following tick.
     */
    public void tickAttack() {
        this.processEffects();
        this.tickTimer();
        this.updateHintArrows();
        this.tickSteps();
        this.updateAnimation();
        this.updateNearbyAnimation();
    }
    
    public List<WorldPoint> getHazardPoints() {
        return this.hazardPoints;
    }
    
    public void setLastAnimation(final OlmAnimation lastAnimation) {
        this.lastAnimation = lastAnimation;
    }
    
    /**
     * Index 20 is 0x83 ^ 0x8F = 12. Values 2 to 18 at various indexes serve both as decodedStrings
     * indexes and as counter and message-kind values.
     */
    private static void initializeConstants() {
        (ChambersTracker.constants = new int[36])[1] = 0;
        ChambersTracker.constants[0] = 10;
        ChambersTracker.constants[3] = 1;
        ChambersTracker.constants[2] = -1;
        ChambersTracker.constants[4] = 45;
        ChambersTracker.constants[5] = 30022;
        ChambersTracker.constants[6] = 29884;
        ChambersTracker.constants[7] = 29881;
        ChambersTracker.constants[8] = 19857417;
        ChambersTracker.constants[9] = 6099;
        ChambersTracker.constants[10] = 2;
        ChambersTracker.constants[11] = 600;
        ChambersTracker.constants[12] = 3;
        ChambersTracker.constants[13] = 4;
        ChambersTracker.constants[14] = 5;
        ChambersTracker.constants[15] = 6;
        ChambersTracker.constants[16] = 7;
        ChambersTracker.constants[17] = 8;
        ChambersTracker.constants[18] = 9;
        ChambersTracker.constants[19] = 11;
        ChambersTracker.constants[20] = (0x83 ^ 0x8F);
        ChambersTracker.constants[21] = 13;
        ChambersTracker.constants[22] = 1351;
        ChambersTracker.constants[23] = 14;
        ChambersTracker.constants[24] = 1359;
        ChambersTracker.constants[25] = 1363;
        ChambersTracker.constants[26] = 15;
        ChambersTracker.constants[27] = 16;
        ChambersTracker.constants[28] = 29880;
        ChambersTracker.constants[29] = 1340;
        ChambersTracker.constants[30] = 29883;
        ChambersTracker.constants[31] = 1339;
        ChambersTracker.constants[32] = 29886;
        ChambersTracker.constants[33] = 29887;
        ChambersTracker.constants[34] = 17;
        ChambersTracker.constants[35] = 18;
    }
    
    public boolean isAlternateFlag() {
        return this.alternateFlag;
    }
    
    /**
     * Both name checks are made independently, so one NPC can set both fields to 600.
     */
    @Subscribe(priority = 2.14748365E9f)
    public void onNpcSpawned(final NpcSpawned event) {
        final NPC npc = event.getNpc();
        if (npc == null || npc.getName() == null) {
            return;
        }
        if (npc.getName().contains(ChambersTracker.decodedStrings[ChambersTracker.constants[10]])) {
            this.primaryBit = ChambersTracker.constants[11];
        }
        if (npc.getName().contains(ChambersTracker.decodedStrings[ChambersTracker.constants[12]])) {
            this.secondaryBit = ChambersTracker.constants[11];
        }
    }
    
    public AttackType getAttackType() {
        return this.attackType;
    }
    
    /**
     * The eight attack animations go through applyAnimation; TEKTON_ENRAGED_START starts the timer
     * and the two later enraged animations stop it. Any other animation is only recorded.
     */
    private void updateNearbyAnimation() {
        if (this.nearbyObject == null) {
            return;
        }
        final OlmAnimation nearbyAnimation = OlmAnimation.fromId(ObjectAnimation.getAnimationId(this.nearbyObject));
        if (nearbyAnimation == this.lastNearbyAnimation) {
            return;
        }
        switch (nearbyAnimation) {
            case TEKTON_BARRIER:
            case TEKTON_METEORS:
            case CRYSTALS:
            case LIGHTNING:
            case VESPULA:
            case VESPULA_ROOT:
            case REE_HANDS:
            case REE_POISON: {
                this.applyAnimation(nearbyAnimation);
                break;
            }
            case TEKTON_ENRAGED_START: {
                this.startTimer();
                break;
            }
            case TEKTON_ENRAGED_OUT:
            case TEKTON_ENRAGED_END: {
                this.stopTimer();
                break;
            }
        }
        this.lastNearbyAnimation = nearbyAnimation;
    }
    
    public OlmAnimation getLastNearbyAnimation() {
        return this.lastNearbyAnimation;
    }
    
    /**
     * Returns decodedStrings[15] when there is no room object. Otherwise it splits the current
     * animation's enum name by the regex in decodedStrings[16] and returns the last piece (index
     * length - 1, since constants[3] is 1); a name with no separator is returned whole.
     */
    public String getRoomName() {
        if (this.roomObject == null) {
            return ChambersTracker.decodedStrings[ChambersTracker.constants[26]];
        }
        final String[] words = OlmAnimation.fromId(ObjectAnimation.getAnimationId(this.roomObject)).name().split(ChambersTracker.decodedStrings[ChambersTracker.constants[27]]);
        return words[words.length - ChambersTracker.constants[3]];
    }
    
    /**
     * The digest of the key is cut to constants[17] (8) bytes, the DES key length, and
     * constants[10] (2) is Cipher.DECRYPT_MODE. Any exception is printed and null is returned.
     */
    private static String decryptDes(final String encryptedData, final String secretKey) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), ChambersTracker.constants[17]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ChambersTracker.constants[10], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Stage 3 wraps to 1 unless prayerNeeded is true, and stage 4 always wraps to 1. For example,
     * with prayerNeeded true, stage 3 becomes 4 and the next call returns it to 1.
     */
    public void advanceStage() {
        if ((this.stage == ChambersTracker.constants[12] && !this.prayerNeeded) || this.stage == ChambersTracker.constants[13]) {
            this.stage = ChambersTracker.constants[3];
        }
        else {
            ++this.stage;
        }
    }
    
    public List<WorldPoint> getFireLocations() {
        return this.fireLocations;
    }
    
    /**
     * While active, the countdown falls by 1 per attack tick. Starting from 45, it hits 0 on the
     * 45th tick, which turns the timer off and reloads 45.
     */
    void tickTimer() {
        if (!this.timerActive) {
            return;
        }
        this.countdown -= ChambersTracker.constants[3];
        if (this.countdown <= 0) {
            this.timerActive = (ChambersTracker.constants[1] != 0);
            this.countdown = ChambersTracker.constants[4];
        }
    }
    
    public boolean isTimerActive() {
        return this.timerActive;
    }
    
    public boolean isPrimed() {
        return this.primed;
    }
    
    /**
     * Prints the previous value and reloads 4 only when hintTicks is not already 4.
     */
    public void resetHintTicks() {
        if (this.hintTicks != ChambersTracker.constants[13]) {
            System.out.println(new StringBuilder().append(this.getHintTicks()).toString());
            this.hintTicks = ChambersTracker.constants[13];
        }
    }
    
    public boolean isPrayerNeeded() {
        return this.prayerNeeded;
    }
    
    /**
     * Only id constants[7] clears the room object; the alternate room id from onObjectSpawned does
     * not. For id 30022, List.remove drops only the first entry equal to the location.
     */
    @Subscribe(priority = 2.14748365E9f)
    public void onObjectDespawned(final GameObjectDespawned event) {
        if (event.getGameObject() == null) {
            return;
        }
        final int id = event.getGameObject().getId();
        if (id == ChambersTracker.constants[7]) {
            this.setRoomObject(null);
        }
        if (id == ChambersTracker.constants[5]) {
            this.objectLocations.remove(event.getGameObject().getWorldLocation());
        }
    }
    
    public TileObject getRoomObject() {
        return this.roomObject;
    }
    
    public int getRoomSide() {
        return this.side;
    }
    
    public void setAlternateFlag(final boolean alternate) {
        this.alternateFlag = alternate;
    }
    
    /**
     * The literal case ids equal constants[7] and [28], constants[30] and [6], and constants[5].
     */
    @Subscribe(priority = 2.14748365E9f)
    public void onObjectSpawned(final GameObjectSpawned event) {
        if (event.getGameObject() == null) {
            return;
        }
        switch (event.getGameObject().getId()) {
            case 29881:
            case 29880: {
                // resetRoom runs only when no room object is held, so a replacement spawn while
                // one is tracked keeps the current counters.
                if (this.getRoomObject() == null) {
                    this.resetRoom();
                }
                this.setRoomObject(event.getGameObject());
                break;
            }
            case 29883:
            case 29884: {
                this.setNearbyObject(event.getGameObject());
                break;
            }
            case 30022: {
                System.out.println(ChambersTracker.decodedStrings[ChambersTracker.constants[23]]);
                this.objectLocations.add(event.getGameObject().getWorldLocation());
                break;
            }
        }
    }
    
    /**
     * alternateFlag becomes the inverse of primed before primed is set to true. After resetState,
     * the first call therefore sets alternateFlag to true and later calls set it to false. The
     * lists, effects, object references, side and attack type are left untouched.
     */
    public void resetRoom() {
        this.alternateFlag = !this.primed;
        this.primed = (ChambersTracker.constants[3] != 0);
        this.hintTicks = ChambersTracker.constants[2];
        this.stepCount = ChambersTracker.constants[3];
        this.stage = ChambersTracker.constants[3];
        this.timerActive = (ChambersTracker.constants[1] != 0);
        this.countdown = ChambersTracker.constants[4];
        this.activePrayer = null;
        this.lastTime = 0L;
        this.lastAnimation = OlmAnimation.UNKNOWN;
        this.lastNearbyAnimation = OlmAnimation.UNKNOWN;
        this.primaryBit = ChambersTracker.constants[2];
        this.secondaryBit = ChambersTracker.constants[2];
    }
    
    public void setRoomSide(final int side) {
        this.side = side;
    }
    
    public OlmAnimation getLastAnimation() {
        return this.lastAnimation;
    }
    
    /**
     * A value of 1 reloads 4 and advances the step counter, -1 stays idle, and anything else is
     * decremented. Starting from 4, the counter goes 4→3→2→1, then reloads, so a step happens
     * every fourth tick.
     */
    public void tickSteps() {
        if (this.hintTicks == ChambersTracker.constants[3]) {
            this.hintTicks = ChambersTracker.constants[13];
            this.tickStepsCounter();
        }
        else if (this.hintTicks != ChambersTracker.constants[2]) {
            --this.hintTicks;
        }
    }
    
    /**
     * Uses the full digest of the second argument as the key and decrypts the Base64-decoded first
     * argument with mode constants[10] (2). Exceptions are printed and null is returned.
     */
    private static String decryptWithKey(final String encryptedKey, final String plainKey) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(plainKey.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(ChambersTracker.constants[10], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedKey.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    public Prayer getActivePrayer() {
        return this.activePrayer;
    }
    
    /**
     * From stepCount 1, four calls are needed to wrap back to 1 and advance the stage. At one call
     * per four ticks, a stage lasts 16 ticks.
     */
    public void tickStepsCounter() {
        if (this.stepCount == ChambersTracker.constants[13]) {
            this.stepCount = ChambersTracker.constants[3];
            this.advanceStage();
        }
        else {
            ++this.stepCount;
        }
    }
    
    /**
     * Every effect is consumed once, then any effect with zero or fewer charges is removed; the
     * lambda yields true through constants[3] and false through constants[1].
     */
    void processEffects() {
        if (this.activeEffects.size() > 0) {
            this.activeEffects.forEach(PlayerState::consume);
            this.activeEffects.removeIf(effect -> (effect.getCharges() <= 0) ? (ChambersTracker.constants[3] != 0) : (ChambersTracker.constants[1] != 0));
        }
    }
    
    public int getStepCount() {
        return this.stepCount;
    }
    
    public void setTimerActive(final boolean value) {
        this.timerActive = value;
    }
    
    public long getLastTime() {
        return this.lastTime;
    }
    
    /**
     * Cases 1340 and 1339 equal rangedProjectileId and magicProjectileId. Unlike onGraphicChanged,
     * this handler does not check isInChambers. Case 1354 adds ACID only when the projectile
     * targets a player.
     */
    @Subscribe(priority = 2.14748365E9f)
    public void onProjectileSpawned(final ProjectileSpawned event) {
        final Projectile projectile = event.getProjectile();
        switch (projectile.getId()) {
            case 1340: {
                this.setActivePrayer(Prayer.PROTECT_FROM_MISSILES);
                break;
            }
            case 1339: {
                this.setActivePrayer(Prayer.PROTECT_FROM_MAGIC);
                break;
            }
            case 1354: {
                final Actor target = projectile.getInteracting();
                if (target instanceof Player) {
                    this.getActiveEffects().add(new PlayerState((Player)target, EffectType.ACID));
                    break;
                }
                break;
            }
        }
    }
    
    public void setStepCount(final int stepCount) {
        this.stepCount = stepCount;
    }
    
    public int getCountdown() {
        return this.countdown;
    }
    
    /**
     * The event bus runs higher-priority subscribers first, so this handler's priority sits just
     * below the one used by this class's other handlers.
     */
    @Subscribe(priority = 2.1464836E9f)
    public void onGameTick(final GameTick event) {
        final List<TileObject> objects = TileObjects.getAll(new int[] { ChambersTracker.constants[5] });
        this.objectLocations.clear();
        for (final TileObject o : objects) {
            this.objectLocations.add(o.getWorldLocation());
        }
        // getNearest may find nothing, in which case the reference stays null and the lookup is
        // retried next tick.
        if (this.nearbyObject == null) {
            this.setNearbyObject(TileObjects.getNearest(new int[] { ChambersTracker.constants[6] }));
        }
        // While no room object is found, resetRoom runs on every tick and side is not updated.
        // Once primed is true, repeated calls keep alternateFlag false.
        if (this.roomObject == null) {
            this.setRoomObject(TileObjects.getNearest(new int[] { ChambersTracker.constants[7] }));
            this.resetRoom();
        }
        else if (this.roomObject.getWorldX() > Players.getLocal().getWorldX()) {
            this.side = ChambersTracker.constants[1];
        }
        else {
            this.side = ChambersTracker.constants[3];
        }
        // Object and side tracking above run even outside the raid; only the attack-tick work is
        // gated.
        if (this.plugin.isInChambers()) {
            this.tickAttack();
        }
        // When the widget's text contains decodedStrings[0] or decodedStrings[1], the matching
        // field takes the current value of varbit constants[9]; both fields read the same varbit.
        final Widget widget = this.client.getWidget(ChambersTracker.constants[8]);
        String value;
        if (widget != null && widget.isVisible()) {
            value = widget.getText();
            if (value.contains(ChambersTracker.decodedStrings[ChambersTracker.constants[1]])) {
                this.primaryBit = Vars.getBit(ChambersTracker.constants[9]);
            }
            if (value.contains(ChambersTracker.decodedStrings[ChambersTracker.constants[3]])) {
                this.secondaryBit = Vars.getBit(ChambersTracker.constants[9]);
            }
        }
    }
}
