// Stand-in for the Bukkit API: runs plug-ins' tasks as ticks pass, 20 a second.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

	/** Runs the task after delay ticks, then every period ticks; returns the task's id. */
	int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
}
