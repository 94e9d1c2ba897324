// Stand-in for the Bukkit API: a player who is online.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends Entity, CommandSender {

	/** A copy of where the player stands. */
	Location getLocation();

	World getWorld();

	PlayerInventory getInventory();

	void teleport(Location location);

	void setCompassTarget(Location location);

	boolean isDead();
}
