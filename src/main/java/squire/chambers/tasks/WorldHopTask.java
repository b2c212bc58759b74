package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

@TaskDesc(
		name = "Hopping to different world",
		priority = Integer.MAX_VALUE - 99,
		blocking = true,
		register = true)
public class WorldHopTask extends ChambersTask {

	private static int[] intConstants;
	private static String[] stringConstants;

	static {
		initIntConstants();
		initStringConstants();
	}

	private static void initIntConstants() {
		intConstants = new int[11];
		intConstants[0] = 0 & ((0 ^ 4 ^ (7 & 7)) ^ (-1));
		intConstants[1] = 1;
		intConstants[2] = 2;
		intConstants[3] = 2 + 1;
		intConstants[4] = 4;
		intConstants[5] = 40;
		intConstants[6] = 5;
		intConstants[7] = 6;
		intConstants[8] = 600;
		intConstants[9] = 7;
		intConstants[10] = 8;
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[9]];
		stringConstants[intConstants[0]] = decodeXor("", "");
		stringConstants[intConstants[1]] = decryptDesEmptyKey("",
				"");
		stringConstants[intConstants[2]] = decodeXor("",
				"");
		stringConstants[intConstants[3]] = decryptDesEmptyKey("",
				"");
		stringConstants[intConstants[4]] = decryptDes("",
				"");
		stringConstants[intConstants[6]] = decryptDesEmptyKey("",
				"");
		stringConstants[intConstants[7]] = decodeXor("", "");
	}

	@Inject
	public WorldHopTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
		this.plugin = plugin;
		this.config = config;
	}

	// World the player was on while last inside an instanced region
	private World lastWorld;

	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		final StringBuilder stringBuilder = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyCharIndex = intConstants[0];

		for (final char character : encoded.toCharArray()) {
			stringBuilder.append((char) (character ^ keyChars[keyCharIndex++ % keyChars.length]));
		}

		return String.valueOf(stringBuilder);
	}

	private static String decryptDes(String data, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("")
									.digest(key.getBytes(StandardCharsets.UTF_8)),
							intConstants[10]),
					"DES"
			);

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[2], secretKeySpec);

			return new String(
					cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDesEmptyKey(String data, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Subscribe
	private void onGameTick(GameTick event) {

		if (Static.getClient().isInInstancedRegion()) {
			lastWorld = Worlds.getCurrentWorld();
		}

	}

	@Override
	public boolean executeStep() {
		if (!config.enableHopping()) {
			return intConstants[0] != 0;
		}
		if (Game.getState() != GameState.LOGGED_IN) {
			return intConstants[0] != 0;
		}

		Log.info(stringConstants[intConstants[0]]);
		World currentWorld = Worlds.getCurrentWorld();

		if (currentWorld == null) {
			Log.info(stringConstants[intConstants[1]]);
			return intConstants[1] != 0;
		}
		if (lastWorld != null && currentWorld.getId() != lastWorld.getId()) {
			Log.info(stringConstants[intConstants[2]]);
			return intConstants[0] != 0;
		}

		World nextWorld = pickWorld(currentWorld);

		if (nextWorld == null) {
			Log.info(stringConstants[intConstants[3]]);
			return intConstants[1] != 0;
		}

		if (!Worlds.isHopperOpen()) {
			Log.info(stringConstants[intConstants[4]]);
			Worlds.openHopper();
			return intConstants[1] != 0;
		}

		lastWorld = currentWorld;
		sleep(150 - 150 + intConstants[5]);
		Worlds.hopTo(nextWorld);
		Log.info(stringConstants[intConstants[6]]);

		return intConstants[1] != 0;
	}

	// Uses the configured world list if set, otherwise falls back through ever looser filters
	private World pickWorld(World current) {
		String worlds = config.worldsHopping();
		if (!worlds.isEmpty()) {
			String[] worldList = worlds.split(stringConstants[intConstants[7]]);

			return Worlds.getRandom(world ->
					world.getId() != current.getId()
							&& Stream.of(worldList).anyMatch(s -> String.valueOf(world.getId()).equals(s))
			);

		}

		World world = Worlds.getRandom(w ->
				w.getId() != current.getId()
						&& w.isNormal()
						&& w.isMembers()
						&& Objects.equals(w.getLocation(), current.getLocation())
						&& w.getPlayerCount() < (intConstants[8])
		);
		if (world == null) {
			world = Worlds.getRandom(w -> w.getId() != current.getId()
					&& w.isNormal()
					&& w.isMembers()
					&& Objects.equals(w.getLocation(), current.getLocation()));

			if (world == null) {
				world = Worlds.getRandom(w -> w.getId() != current.getId()
						&& w.isNormal());
			}
		}
		return world;
	}

}
