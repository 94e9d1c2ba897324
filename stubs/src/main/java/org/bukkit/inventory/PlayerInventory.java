// Stand-in for the Bukkit API: a player's 36 slots and 4 armour slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {

	private final ItemStack[] slots = new ItemStack[36];
	private final ItemStack[] armor = new ItemStack[4];

	/** A copy of the slots. */
	public ItemStack[] getContents() {
		return slots.clone();
	}

	/** Empties the slots; armour is cleared apart. */
	public void clear() {
		setContents(null);
	}

	/** Puts the items in the slots from the first on; null empties them. */
	public void setContents(ItemStack[] items) {
		fill(slots, items);
	}

	private static void fill(ItemStack[] to, ItemStack[] items) {
		Arrays.fill(to, null);
		if (items != null) {
			System.arraycopy(items, 0, to, 0, Math.min(items.length, to.length));
		}
	}

	/** Puts each item into the first free slot. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int free = Arrays.asList(slots).indexOf(null);
			if (free >= 0) {
				slots[free] = item;
			}
		}
	}

	/** A copy of boots, leggings, chestplate and helmet. */
	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	/** Sets boots, leggings, chestplate and helmet; null clears them. */
	public void setArmorContents(ItemStack[] items) {
		fill(armor, items);
	}
}
