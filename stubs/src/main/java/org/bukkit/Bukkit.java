// Stand-in for the Bukkit API: the static entry point, handing on to the server that set itself in.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {

	private static Server server;

	public static void setServer(Server s) {
		server = s;
	}

	/** The online player of that name, or null. */
	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	/** Sends the message to every player and the console. */
	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}
}
