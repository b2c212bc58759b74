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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
		name = "Tekton",
		priority = 10000,
		blocking = true,
		register = true
)
public class TektonTask extends ChamberTask
{
	private static final String[] STRINGS = new String[19];

	private final int projectileId;
	private int roomIndex = -1;
	private Room currentRoom;
	private Room nextRoom;
	int flinchCount;
	public int stuckCounter;
	private int lastAnimation;
	int waitCounter;
	int idleCounter;
	public final int poseAnimationId;
	public final int animationId;
	private int meleeCounter;

	static
	{
		STRINGS[0] = decryptWithDigestKey("", "");
		STRINGS[1] = decryptXor("", "");
		STRINGS[2] = decryptDes("", "");
		STRINGS[3] = decryptXor("", "");
		STRINGS[4] = decryptXor("", "");
		STRINGS[5] = decryptXor("", "");
		STRINGS[6] = decryptWithDigestKey("", "");
		STRINGS[7] = decryptXor("", "");
		STRINGS[8] = decryptXor("", "");
		STRINGS[9] = decryptWithDigestKey("", "");
		STRINGS[10] = decryptDes("", "");
		STRINGS[11] = decryptDes("", "");
		STRINGS[12] = decryptWithDigestKey("", "");
		STRINGS[13] = decryptXor("", "");
		STRINGS[14] = decryptDes("", "");
		STRINGS[15] = decryptWithDigestKey("", "");
		STRINGS[16] = decryptWithDigestKey("", "");
		STRINGS[17] = decryptXor("", "");
		STRINGS[18] = decryptXor("", "");
	}

	@Inject
	protected TektonTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
		this.projectileId = 660;
		this.flinchCount = 0;
		this.stuckCounter = 0;
		this.lastAnimation = -1;
		this.waitCounter = 0;
		this.idleCounter = 0;
		this.poseAnimationId = 7473;
		this.animationId = 7488;
		this.meleeCounter = 0;
	}

	@Override
	public boolean canStart()
	{
		this.currentRoom = this.plugin.getCurrentRoom();
		this.roomIndex = this.plugin.getRoomIndex();
		this.nextRoom = this.plugin.getNextRoom();

		return this.currentRoom.template == RoomType.TEKTON;
	}

	@Override
	public boolean execute()
	{

		if (this.pickUpLoot())
		{
			return true;
		}

		final WorldPoint basePoint = AttackPoint.TEKTON_START.toWorldPoint(this.currentRoom);

		TileObject obstacle = TileObjects.getNearest(o -> o.getName().contains(STRINGS[17]) && o.hasAction(STRINGS[18]));
		if (!Reachable.isWalkable(basePoint))
		{
			if (obstacle == null)
			{
				return this.moveOrInteractObject();
			}
			obstacle.interact(STRINGS[0]);
			return true;
		}

		NPC boss = NPCs.getNearest(n -> n.getName().contains(STRINGS[16]));
		if (boss == null)
		{
			return this.moveOrInteractObject();
		}

		this.ensureThirdAttackStyle();

		if (boss.getAnimation() == ANIMATION_ID
				|| boss.getAnimation() == ANIMATION_JUMPING_UP)
		{
			this.stuckCounter++;
			System.out.println(this.stuckCounter);
			if (this.stuckCounter <= 1)
			{
				boss.interact(STRINGS[1]);
				return true;
			}
			else if (!this.config.flinchTekton())
			{
				Movement.setDestination(getFrontTileB());
				return true;
			}
			else if (this.stuckCounter <= 2 && this.config.flinchTekton())
			{
				Movement.setDestination(this.localPlayer.getWorldArea().getMeleeTiles(this.client).stream().filter(Reachable::isWalkable).max(Comparator.comparingInt(p -> boss.getWorldArea().distanceTo(p))).orElse(null));
				return true;
			}
		}

		this.stuckCounter = 0;

		if (boss.isMoving() && boss.getWorldArea().distanceTo(this.localPlayer) > 2)
		{
			final WorldPoint base = AttackPoint.TEKTON_START.toWorldPoint(this.currentRoom);

			Projectile projectileAtBase = Projectiles.getNearest(projectile -> this.projectileId == projectile.getId() && WorldPoint.fromLocal(this.client, projectile.getTarget()).distanceTo(base) <= 1);
			if (projectileAtBase != null)
			{
				return false;
			}

			Movement.setDestination(base);
			return true;
		}

		if (boss.getPoseAnimation() == this.poseAnimationId)
		{
			WorldPoint dest;
			if (obstacle != null)
			{
				dest = this.findSafeTile();

				Movement.setDestination(dest);
				return true;
			}
			else
			{
				dest = basePoint.createWorldArea(5).toWorldPointList()
						.stream()
						.filter(p ->
								Reachable.isWalkable(p) && boss.getWorldArea().distanceTo(p) == 4)
						.min(Comparator.comparingDouble(p -> p.distanceTo2DHypotenuse(basePoint)))
						.orElse(null);
				if (dest == null)
				{
					return false;
				}
			}

			Movement.setDestination(dest);
			return true;
		}

		this.toggleSpecIfNeeded();

		if (boss.isMoving())
		{
			if (localPlayer.getInteracting() != null && localPlayer.getInteracting().equals(boss))
			{
				return false;
			}
			boss.interact(STRINGS[2]);
			return true;
		}


		if (!this.config.flinchTekton())
		{
			WorldPoint front = this.getFrontTileA();
			if (front == null)
			{
				return false;
			}
			if (this.getNpcAdjacentTiles().contains(this.localPlayer.getWorldLocation()))
			{
				this.idleCounter = 0;
				this.flinchCount++;
				if (this.flinchCount == 1)
				{
					boss.interact(STRINGS[3]);
					return true;
				}
				Movement.setDestination(front);
				return true;
			}
			this.flinchCount = 0;
			WorldPoint side = this.getFrontTileB();
			if (side == null || this.localPlayer.isMoving())
			{
				return false;
			}

			if (this.localPlayer.isMoving())
			{
				return false;
			}

			Movement.setDestination(side);
			return true;
		}

		int tektonAnimation = boss.getAnimation();

		if (boss.getWorldArea().getMeleeTiles(this.client).contains(this.localPlayer.getWorldLocation()))
		{
			System.out.println(STRINGS[4]);
			this.meleeCounter = 0;
			Movement.setDestination(this.localPlayer.getWorldArea().getMeleeTiles(this.client).stream().filter(Reachable::isWalkable).max(Comparator.comparingInt(p -> boss.getWorldArea().distanceTo(p))).orElse(null));
			System.out.println(STRINGS[5]);
			return true;
		}

		System.out.println("" + (this.lastAnimation) + "" + tektonAnimation + "" + boss.getAnimationFrame());
		if (boss.getAnimation() != -1 && boss.getAnimationFrame() >= 9 && this.meleeCounter > 0)
		{
			this.lastAnimation = boss.getAnimation();
			boss.interact(STRINGS[6]);
		}

		this.meleeCounter++;

		return true;
	}

	private TileObject findExitObject()
	{
		return TileObjects.getNearest(o -> o.getName().equals(STRINGS[12]) && o.hasAction(STRINGS[13]) && this.currentRoom.containsLocatable(o));
	}

	private static final int ANIMATION_ID = 7488;
	private static final int ANIMATION_JUMPING_UP = 7478;

	// nearest walkable tile outside the projectiles' target areas, ties broken by the euclidian distance to the start tile
	private WorldPoint findSafeTile()
	{
		WorldPoint start = AttackPoint.TEKTON_START.toWorldPoint(this.currentRoom);
		List<WorldPoint> area = this.localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList();

		List<Projectile> proj = Projectiles.getAll(this.projectileId);

		List<WorldPoint> targetedTiles = new ArrayList<>();

		for (Projectile p : proj)
		{
			targetedTiles.addAll(WorldPoint.fromLocal(this.client, p.getTarget()).createWorldArea(1).toWorldPointList());
		}

		return area.stream().filter(p -> Reachable.isWalkable(p) && !targetedTiles.contains(p))
				.min(Comparator.comparingInt((WorldPoint o) -> o.distanceTo(this.localPlayer)).thenComparingDouble(o -> o.distanceTo2DHypotenuse(start)))
				.orElse(null);
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		if (Combat.getSpecEnergy() >= 50 && EquipmentLookup.specialWeaponLoadout() != null)
		{
			return EquipmentLookup.toEquipmentSetup(EquipmentLookup.specialWeaponLoadout());
		}
		return EquipmentLookup.toEquipmentSetup(EquipmentLookup.loadoutFor(RoomType.TEKTON));
	}

	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayer = new ArrayList<>();

		if (NPCs.getNearest(x -> x.getName().contains(STRINGS[14])) == null)
		{
			return null;
		}

		List<Prayer> offensivePrayers = Prayers.getOffensive();

		prayer.add(Prayer.PROTECT_FROM_MELEE);
		prayer.addAll(offensivePrayers);
		return prayer;
	}

	public void ensureThirdAttackStyle()
	{
		if (this.getEquipmentSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.THIRD && Equipment.contains(22978, 11889))
		{
			Combat.setAttackStyle(Combat.AttackStyle.THIRD);
		}
	}

	private List<WorldPoint> getNpcAdjacentTiles()
	{
		NPC npc = NPCs.getNearest(n -> n.getName().contains(STRINGS[11]));
		if (npc == null)
		{
			return null;
		}

		WorldPoint location = npc.getWorldLocation();

		return List.of
				(
						location.dx(4).dy(3),
						location.dx(3).dy(-1),
						location.dx(-1).dy(0),
						location.dx(0).dy(4)
				);
	}

	private WorldPoint getFrontTileA()
	{
		NPC npc = NPCs.getNearest(n -> n.getName().contains(STRINGS[10]));
		if (npc == null)
		{
			return null;
		}
		WorldPoint location = npc.getWorldLocation();
		System.out.println(npc.getOrientation());

		switch (this.orientationToSlot(npc.getOrientation()))
		{
			case 0:
				return location.dx(4).dy(3);
			case 512:
				return location.dx(3).dy(-1);
			case 1024:
				return location.dx(-1).dy(0);
			case 1536:
				return location.dx(0).dy(4);
			default:
				return null;
		}
	}

	private WorldPoint getFrontTileB()
	{
		NPC npc = NPCs.getNearest(n -> n.getName().contains(STRINGS[9]));
		if (npc == null)
		{
			return null;
		}
		WorldPoint location = npc.getWorldLocation();

		switch (this.orientationToSlot(npc.getOrientation()))
		{
			case 0:
				return location.dx(3).dy(-1);
			case 512:
				return location.dx(-1).dy(0);
			case 1024:
				return location.dx(0).dy(4);
			case 1536:
				return location.dx(4).dy(3);
			default:
				return null;
		}
	}

	private int orientationToSlot(int orientation)
	{
		for (int i = 0; i < 4; i++)
		{
			int currentAngle = i * 512;
			if (this.isWithin(orientation, currentAngle, 100))
			{
				return currentAngle;
			}
		}
		return -1;
	}

	private boolean isWithin(int number, int target, int range)
	{
		if (target == 0)
		{
			// orientation wraps at 2048, so the 0 slot also matches values near the top
			return !(number <= 2047 - range && number >= range);
		}
		return number >= target - range && number <= target + range;
	}

	private boolean moveOrInteractObject()
	{
		if (Reachable.isWalkable(this.currentRoom.headPoint))
		{
			Movement.setDestination(this.nextRoom.tailPoint);
			return true;
		}

		TileObject exitEntity;

		exitEntity = this.findExitObject();

		if (exitEntity == null)
		{
			return false;
		}

		if (!this.localPlayer.isMoving() && !this.localPlayer.isAnimating())
		{
			exitEntity.interact(STRINGS[8]);
			return true;
		}
		return false;
	}

	private boolean restoreRunEnergy(int minRunEnergy)
	{
		Item bestRestoreEnergy = Inventory.getFirst(x -> x.getName().startsWith(STRINGS[15]));
		if (bestRestoreEnergy == null)
		{
			return false;
		}

		if (Movement.getRunEnergy() > minRunEnergy)
		{
			return false;
		}

		bestRestoreEnergy.interact(STRINGS[7]);
		return true;
	}

	private boolean toggleSpecIfNeeded()
	{
		int minSpec = 50;

		if (Combat.getSpecEnergy() < minSpec)
		{
			return false;
		}

		Item specWep = EquipmentLookup.findSpecialWeapon();
		if (specWep == null)
		{
			return false;
		}

		boolean wielding = Equipment.contains(specWep.getId());

		if (!wielding)
		{
			return false;
		}

		Combat.toggleSpec();

		return true;
	}

	// string table decoders
	private static String decryptDes(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptWithDigestKey(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptXor(String data, String key)
	{
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : data.toCharArray())
		{
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}
}
