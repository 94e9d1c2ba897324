// Stand-in for the Bukkit API: the item types the plug-in hands out.
package org.bukkit;

public enum Material {
	COMPASS, BOW, ARROW, LEATHER_BOOTS, LEATHER_LEGGINGS, LEATHER_CHESTPLATE, LEATHER_HELMET, DIAMOND_SWORD
}
