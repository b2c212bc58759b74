// Plain stand-in for the host (the bot API), not the host: see README.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Projectile;
import net.unethicalite.client.Static;

/** Projectiles in flight; nearest is the first in flight, as a projectile has no tile of its own here. */
public class Projectiles
{
	public static List<Projectile> getAll(int... ids)
	{
		return Query.all(Static.getClient().projectiles, p -> Query.in(p.getId(), ids));
	}

	public static List<Projectile> getAll(Predicate<Projectile> filter)
	{
		return Query.all(Static.getClient().projectiles, filter);
	}

	public static Projectile getNearest(Predicate<Projectile> filter)
	{
		return Static.getClient().projectiles.stream().filter(filter).findFirst().orElse(null);
	}
}
