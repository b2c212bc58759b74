package squire.chambers.tasks;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Items;

/**
 * The raid's private storage: what it holds, and the player's inventory as the storage shows it beside (items).
 */
public class BankHelper
{
	public static final ChamberItems items = new ChamberItems();
	private static final BankHelper INSTANCE = new BankHelper();
	private final Items storage = new Items(InventoryID.BANK, item -> true);

	public static BankHelper getInstance()
	{
		return INSTANCE;
	}

	public static boolean isOpen()
	{
		return Bank.isOpen();
	}

	/** The player is walking or acting, so the storage is not to be touched. */
	public boolean isBusy()
	{
		return Players.getLocal() != null && (Players.getLocal().isMoving() || Players.getLocal().isAnimating());
	}

	public List<Item> getEntries()
	{
		return storage.all(item -> true);
	}

	public List<Item> getItems(int... ids)
	{
		return storage.all(ids);
	}

	public List<Item> getItemsMatching(Predicate<Item> predicate)
	{
		return storage.all(predicate);
	}

	/** The storage holds every one of the ids. */
	public boolean hasItems(int... ids)
	{
		return Arrays.stream(ids).allMatch(storage::exists);
	}
}
