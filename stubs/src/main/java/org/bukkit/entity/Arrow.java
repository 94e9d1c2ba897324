// Stand-in for the Bukkit API: a shot arrow.
package org.bukkit.entity;

public interface Arrow extends Entity {
}
