// Stand-in for the Bukkit API: a world, known here only by its spawn.
package org.bukkit;

public class World {

	private final double x, y, z;

	public World(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Location getSpawnLocation() {
		return new Location(this, x, y, z);
	}
}
