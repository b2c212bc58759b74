// Plain stand-in for the host (the game client), not the host: see README.
package gg.squire.client.util;

/** The host's log: one line on standard out. */
public class Log
{
	public static void info(String s) { System.out.println("[info] " + s); }
	public static void warn(String s) { System.out.println("[warn] " + s); }
	public static void error(String s) { System.out.println("[error] " + s); }
}
