// Plain stand-in for the host (the game client), not the host: see README.
package com.openosrs.client.util;

public enum WeaponStyle
{
	MELEE, RANGE, MAGIC
}
