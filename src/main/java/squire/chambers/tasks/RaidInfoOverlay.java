package squire.chambers.tasks;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.MenuAction;
import net.runelite.client.game.WorldService;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class RaidInfoOverlay extends OverlayPanel {
    private static final String title;

    private final SquireChambersPlugin plugin;
    private final Client client;
    private boolean enabled = intConstants[0] != 0;
    private final WorldService worldService;

    private final SquireChambersConfig config;
    private static final int initialValue;

    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
        initialValue = intConstants[0];
        title = stringConstants[intConstants[15]];
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    // Extrapolates the value to a per-hour rate since the plugin started, truncated to int range.
    public long estimateHourlyLong(int value) {
        Duration duration = Duration.between(this.plugin.getStarted(), Instant.now());
        if (isZero(duration.isZero() ? 1 : 0)) {
            return (int) ((double) ((long) value) * (double) Duration.ofHours(intConstants[1]).toMillis() / (double) duration.toMillis());
        }
        return 0L;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[16]];
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[1]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[3]] = decryptDes("", "");
        stringConstants[intConstants[6]] = xorDecode("", "");
        stringConstants[intConstants[7]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[8]] = decryptDes("", "");
        stringConstants[intConstants[9]] = xorDecode("", "");
        stringConstants[intConstants[10]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[11]] = xorDecode("", "");
        stringConstants[intConstants[12]] = decryptDes("", "");
        stringConstants[intConstants[2]] = xorDecode("", "");
        stringConstants[intConstants[14]] = decryptDes("", "");
        stringConstants[intConstants[15]] = xorDecode("", "");
    }

    @Inject
    private RaidInfoOverlay(final Client client, final SquireChambersPlugin plugin, final SquireChambersConfig config, final WorldService worldService) {
        super(plugin);
        setPosition(OverlayPosition.BOTTOM_LEFT);
        setPriority(OverlayPriority.LOW);

        this.client = client;
        this.plugin = plugin;
        this.config = config;
        this.worldService = worldService;

        addMenuEntry(MenuAction.RUNELITE_OVERLAY_CONFIG, stringConstants[intConstants[0]], stringConstants[intConstants[1]]);
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == '\u0000';
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        if (isNonZero(this.plugin.isPaintDisabled() ? 1 : 0)) {
            return null;
        }

        this.panelComponent.setBorder(new Rectangle(intConstants[2], intConstants[2], intConstants[2], intConstants[2]));
        this.panelComponent.getChildren().add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(stringConstants[intConstants[3]]).build());

        this.panelComponent.setPreferredSize(new Dimension(intConstants[4] + intConstants[5], intConstants[0]));

        this.panelComponent.getChildren().add(LineComponent.builder().left(stringConstants[intConstants[6]]).right(stringConstants[intConstants[7]]).build());

        Duration timerDuration = Duration.between(this.plugin.getStarted(), Instant.now());
        this.panelComponent.getChildren().add(LineComponent.builder().left(stringConstants[intConstants[8]]).right(Time.format(timerDuration)).build());

        this.panelComponent.getChildren().add(LineComponent.builder().left(stringConstants[intConstants[9]]).right(this.plugin.getManager().getCurrentTask()).build());

        if (isZero(this.config.extraInfo() ? 1 : 0)) {
            return super.render(graphics);
        }

        double hourlyValue = estimateHourly(this.plugin.getTracker().getEventCount());
        List<LayoutableRenderableEntity> children = this.panelComponent.getChildren();
        LineComponent.LineComponentBuilder builder = LineComponent.builder().left(stringConstants[intConstants[10]]);
        String formatText = stringConstants[intConstants[11]];
        Object[] args = new Object[intConstants[3]];
        args[intConstants[0]] = this.plugin.getTracker().getEventCount();
        args[intConstants[1]] = hourlyValue;
        children.add(builder.right(String.format(formatText, args)).build());

        long hourlyLong = estimateHourlyLong(this.plugin.getTracker().getTotalAmount());
        List<LayoutableRenderableEntity> children2 = this.panelComponent.getChildren();
        LineComponent.LineComponentBuilder builder2 = LineComponent.builder().left(stringConstants[intConstants[12]]);
        String formatText2 = stringConstants[intConstants[2]];
        Object[] args2 = new Object[intConstants[3]];
        args2[intConstants[0]] = this.plugin.getTracker().getTotalAmount() / intConstants[13];
        args2[intConstants[1]] = hourlyLong / 1000L;
        children2.add(builder2.right(String.format(formatText2, args2)).build());

        this.panelComponent.getChildren().add(LineComponent.builder().left("" + this.plugin.getDisplayState().getLeftText()).right("" + this.plugin.getDisplayState().getRightText()).build());
        this.panelComponent.getChildren().add(LineComponent.builder().left("" + BankHelper.getInstance().getEntries().size()).right(stringConstants[intConstants[14]]).build());
        this.panelComponent.getChildren().add(LineComponent.builder().left("" + this.plugin.getPrimaryStatus()).right("" + this.plugin.getSecondaryStatus()).build());

        return super.render(graphics);
    }

    private static boolean isLessThan(int value1, int value2) {
        return value1 < value2;
    }

    private static void initIntConstants() {
        intConstants = new int[17];
        intConstants[0] = (0x25 ^ 0x66 ^ (0x33 ^ 0x29)) & (0xD7 ^ 0x94 ^ (0x5D ^ 0x47) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = 0x65 ^ 0x6F;
        intConstants[3] = "  ".length();
        intConstants[4] = 111 + 173 - 201 + 110;
        intConstants[5] = 0xC ^ 0x18;
        intConstants[6] = "   ".length();
        intConstants[7] = 0x64 ^ 0x60;
        intConstants[8] = 0x9C ^ 0x99;
        intConstants[9] = 0x68 ^ 0x6E;
        intConstants[10] = 0x52 ^ 0x54 ^ " ".length();
        intConstants[11] = 0 ^ 8;
        intConstants[12] = 0x6F ^ 0x5A ^ (0x4A ^ 0x76);
        intConstants[13] = -(~0x1320 & 0x7B35) & (~0x401 & 0x6FFD);
        intConstants[14] = 99 + 176 - 247 + 152 ^ 23 + 144 - 79 + 103;
        intConstants[15] = 5 ^ 0x40 ^ (0x25 ^ 0x6C);
        intConstants[16] = 0xE6 ^ 0xA5 ^ (0x77 ^ 0x39);
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];

        for (char inputChar : input.toCharArray()) {
            decoded.append((char) (inputChar ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(decoded);
    }

    // Extrapolates the value to a per-hour rate since the plugin started.
    public double estimateHourly(int amount) {
        Duration duration = Duration.between(this.plugin.getStarted(), Instant.now());
        if (isZero(duration.isZero() ? 1 : 0)) {
            return (double) ((long) amount) * (double) Duration.ofHours(intConstants[1]).toMillis() / (double) duration.toMillis();
        }
        return 0.0;
    }

    private static String decryptWithDigestKey(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
