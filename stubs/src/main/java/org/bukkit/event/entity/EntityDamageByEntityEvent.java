// Stand-in for the Bukkit API: one entity strikes another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent {

	private final Entity damager;
	private final Entity entity;
	private double damage;

	public EntityDamageByEntityEvent(Entity damager, Entity entity, double damage) {
		this.damager = damager;
		this.entity = entity;
		this.damage = damage;
	}

	/** The one struck. */
	public Entity getEntity() {
		return entity;
	}

	public Entity getDamager() {
		return damager;
	}

	public double getDamage() {
		return damage;
	}

	public void setDamage(double damage) {
		this.damage = damage;
	}
}
