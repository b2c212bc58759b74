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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Tightrope", priority = 10000, blocking = true)
public class TightropeTask extends ChamberTask
{
	// Encoded string table, decoded once when the class loads
	private static final String[] STRINGS = new String[32];

	static
	{
		STRINGS[0] = xorDecode("", "");
		STRINGS[1] = desDecode("", "");
		STRINGS[2] = xorDecode("", "");
		STRINGS[3] = cipherDecode("", "");
		STRINGS[4] = xorDecode("", "");
		STRINGS[5] = cipherDecode("", "");
		STRINGS[6] = xorDecode("", "");
		STRINGS[7] = cipherDecode("", "");
		STRINGS[8] = xorDecode("", "");
		STRINGS[9] = xorDecode("", "");
		STRINGS[10] = desDecode("", "");
		STRINGS[11] = xorDecode("", "");
		STRINGS[12] = desDecode("", "");
		STRINGS[13] = cipherDecode("", "");
		STRINGS[14] = xorDecode("", "");
		STRINGS[15] = cipherDecode("", "");
		STRINGS[16] = desDecode("", "");
		STRINGS[17] = cipherDecode("", "");
		STRINGS[18] = xorDecode("", "");
		STRINGS[19] = desDecode("", "");
		STRINGS[20] = xorDecode("", "");
		STRINGS[21] = xorDecode("", "");
		STRINGS[22] = cipherDecode("", "");
		STRINGS[23] = xorDecode("", "");
		STRINGS[24] = cipherDecode("", "");
		STRINGS[25] = cipherDecode("", "");
		STRINGS[26] = cipherDecode("", "");
		STRINGS[27] = cipherDecode("", "");
		STRINGS[28] = cipherDecode("", "");
		STRINGS[29] = cipherDecode("", "");
		STRINGS[30] = cipherDecode("", "");
		STRINGS[31] = xorDecode("", "");
	}

	private final int startDelay;
	private final int endDelay;
	private Room currentRoom;
	private Room nextRoom;

	private int roomIndex = -1;

	@Inject
	protected TightropeTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
		startDelay = 29742;
		endDelay = 7603;
	}

	@Override
	public boolean canStart()
	{
		currentRoom = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();

		return currentRoom.template == RoomType.TIGHTROPE;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		if (config.tightropeBody()) {
			NPC vasas = NPCs.getNearest(STRINGS[19]);
			NPC ichs = NPCs.getNearest(STRINGS[20]);

			if (vasas != null && ichs == null) {
				int bodyUntradeable = EquipmentLookup.olmLeftHandSetup().get(EquipmentInventorySlot.BODY);
				return EquipmentLookup.toEquipmentSetup(EquipmentLookup.loadoutFor(RoomType.TIGHTROPE)).derive(EquipmentInventorySlot.BODY, bodyUntradeable);
			}
		}

		return EquipmentLookup.toEquipmentSetup(EquipmentLookup.loadoutFor(RoomType.TIGHTROPE));
	}

	@Override
	public boolean execute()
	{
		TileObject Error = TileObjects.getNearest(o -> o.getName().contains(STRINGS[30]) && o.hasAction(STRINGS[31]));

		if (Error == null)
		{
			return moveToNextRoom();
		}

		if (Inventory.contains(STRINGS[0]))
		{
			if (!Reachable.isInteractable(Error))
			{
				TileObject Tar = TileObjects.getNearest(obj -> obj.getName().contains(STRINGS[28]) && obj.hasAction(STRINGS[29]));
				if (Tar != null)
				{
					Tar.interact(STRINGS[2]);
					return false;
				}
			}
			else
			{
				Error.interact(STRINGS[1]);
				return true;
			}
		}

		if(localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().contains(STRINGS[3]) && !localPlayer.getInteracting().isDead())
		{
			return false;
		}

		NPC Nearest = NPCs.getNearest((n)->{ return n.getName().contains(STRINGS[27]) && currentRoom.containsLocatable(n) && n.getInteracting() != null;});
		if (Nearest != null)
		{
			Nearest.interact(STRINGS[4]);
			return true;
		}

		NPC Error2 = NPCs.getNearest(STRINGS[5]);
		NPC Nearest1 = NPCs.getNearest(STRINGS[6]);
		if (Nearest1 != null)
		{
			System.out.println(STRINGS[7]);
			Nearest1.interact(STRINGS[8]);
			return true;
		}

		if (Error2 != null)
		{
			System.out.println(STRINGS[9]);
			Error2.interact(STRINGS[10]);
			return true;
		}

        TileObject tightropePassage = TileObjects.getNearest(STRINGS[11]);
		if (tightropePassage != null)
        {
            if (Reachable.isWalkable(tightropePassage.getWorldLocation()))
            {
                if (Inventory.isFull())
                {
                    plugin.makeInventorySpace();
                    return true;
                }
                tightropePassage.interact(STRINGS[12]);
                System.out.println(STRINGS[13]);
                return true;
            }

        }

		TileObject Next = TileObjects.getNearest((x) -> { return x.getName().contains(STRINGS[25]) && x.hasAction(STRINGS[26]); });

		if (Next == null)
		{
			System.out.println(STRINGS[14]);
			return false;
		}

		Next.interact(STRINGS[15]);
		return true;
	}

	private boolean moveToNextRoom()
	{
		if (Reachable.isWalkable(currentRoom.headPoint))
		{
			if (Movement.getDestination() == null ||
				!Movement.getDestination().equals(nextRoom.tailPoint))
			{
				Movement.setDestination(nextRoom.tailPoint);
				return true;
			}

			return false;
		}

		TileObject tightrope = findTightropeObject();
		if (tightrope == null)
		{
			return false;
		}

		if (localPlayer.isMoving() || localPlayer.isAnimating())
		{
			return false;
		}

		tightrope.interact(STRINGS[21]);

		return true;
	}

	private TileObject findTightropeObject()
	{
		return TileObjects.getNearest(o -> o.getName().equals(STRINGS[22])
			&& o.hasAction(STRINGS[23]) && currentRoom.containsLocatable(o));
	}

	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();

		NPC vasas = NPCs.getNearest(STRINGS[16]);
		NPC ichs = NPCs.getNearest(STRINGS[17]);

		if (vasas == null && ichs == null)
		{
			return null;
		}

		NPC ranger = NPCs.getNearest((n) -> { return n.getName().contains(STRINGS[24]) && n.getInteracting() != null && n.getInteracting().equals(Players.getLocal());});

		Prayer toAdd;

		if (ichs != null || (ranger != null && !ranger.getName().contains(STRINGS[18])))
		{
			toAdd = Prayer.PROTECT_FROM_MAGIC;
		}
		else
		{
			toAdd = Prayer.PROTECT_FROM_MISSILES;
		}

		List<Prayer> offensive = Prayers.getOffensive();


		prayers.add(toAdd);
		prayers.addAll(offensive);

		return prayers;
	}

	private static String xorDecode(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray())
		{
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	private static String desDecode(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String cipherDecode(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
