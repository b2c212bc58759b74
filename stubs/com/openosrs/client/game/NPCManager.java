// Plain stand-in for the host (the game client), not the host: see README.
package com.openosrs.client.game;

/** The host's NPC data service (injected into the test task, which does not call it). */
public class NPCManager
{
}
