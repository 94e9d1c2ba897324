/*
 * Applies game rules through Bukkit events, using the static state kept in ArrowCraft. Arrow hits
 * on joined players get a fixed high damage, and deaths during a game update roles, the archer
 * score and win checks. Each dead player is put in toExit so the respawn handler can move them and
 * give back their saved inventory.
 */
package pl.Nornerex.main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class ArrowListener implements Listener {
	
	@EventHandler
	public void onPlayerHit(EntityDamageByEntityEvent event){
		
		// Applies to any joined player, whether or not a game is running.
		if(event.getEntity() instanceof Player && ArrowCraft.players.contains(((Player) event.getEntity()).getName())){
			
			if(event.getDamager() instanceof Arrow){
				
				// 50 is well above the 20 health points of a default player, so a single arrow
				// usually kills.
				event.setDamage(50);
				
			}
		}
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event){
		
		if(ArrowCraft.isRunning && ArrowCraft.players.contains(event.getEntity().getName())){
			
			// Clearing drops keeps role items from being left on the ground.
			event.getDrops().clear();
			
			ArrowCraft.toExit.add(event.getEntity().getName());
			
			// A target's death adds 100 to the archer score and ends the game once
			// remainingTargets reaches 0; a guard's death takes 150 away; the archer's death gives
			// the win to the guards.
			if(ArrowCraft.targets.contains(event.getEntity().getName())){
				
				ArrowCraft.targets.remove(event.getEntity().getName());
				ArrowCraft.archerScore = ArrowCraft.archerScore + 100;
				ArrowCraft.remainingTargets = ArrowCraft.remainingTargets - 1;
				
				if(ArrowCraft.remainingTargets == 0){
					
					Bukkit.broadcastMessage("Archer won!");
					ArrowCraft.reset();
					
				}else{
				
					Bukkit.broadcastMessage("Target down. Remaining targets: " + ArrowCraft.remainingTargets);
					
				}
				
			}
			
			else if(ArrowCraft.guards.contains(event.getEntity().getName())){
				
				ArrowCraft.guards.remove(event.getEntity().getName());
				ArrowCraft.archerScore = ArrowCraft.archerScore - 150;
				Bukkit.broadcastMessage("Guard down.");
				
			}
			
			else if(ArrowCraft.archerPlayer.equalsIgnoreCase(event.getEntity().getName()))
			
			{
				
				Bukkit.broadcastMessage("Guards won!");
				
				ArrowCraft.reset();
				
			}
			// Runs after any reset() above, so the dead player leaves the list either way.
			ArrowCraft.players.remove(event.getEntity().getName());
			
		}
	}

	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event){
	
		Player p = event.getPlayer();
		
		if(ArrowCraft.toExit.contains(p.getName())){
			
			ArrowCraft.toExit.remove(p.getName());
			
			// With AllowExit the respawn location is replaced by the exit. Otherwise it is the world
			// spawn.
			if(ArrowCraft.config.getBoolean("AllowExit")){
				
				event.setRespawnLocation(new Location (event.getPlayer().getWorld(), ArrowCraft.arena.getDouble("Exit.X"), ArrowCraft.arena.getDouble("Exit.Y"), ArrowCraft.arena.getDouble("Exit.Z")));
				
			}else{
				
				event.setRespawnLocation(p.getWorld().getSpawnLocation());
				
			}
			
			// Refills the inventory saved in start().
			p.getInventory().clear();
			p.getInventory().setArmorContents(null);
			p.getInventory().setContents(ArrowCraft.items.get(p.getName()));
			
			
		}
	} 
}
