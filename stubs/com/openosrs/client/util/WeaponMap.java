// Plain stand-in for the host (the game client), not the host: see README.
package com.openosrs.client.util;

import java.util.HashMap;
import java.util.Map;

/** The host's weapon data: the style of each weapon id, as a run or a test gives it. */
public class WeaponMap
{
	public static final Map<Integer, WeaponStyle> StyleMap = new HashMap<>();
}
