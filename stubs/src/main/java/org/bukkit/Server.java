// Stand-in for the Bukkit API: what a plug-in and Bukkit ask of the server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	Player getPlayer(String name);

	void broadcastMessage(String message);
}
