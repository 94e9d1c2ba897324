/*
 * Runs a three-role arena minigame on a Bukkit server, in which one archer hunts targets while
 * guards protect them. Operators store spawn, target-point, lobby and exit coordinates in
 * arena.yml through the command handler. Players join a shared list, and start() splits that list
 * into archer, targets and guards, saving, clearing and refilling each inventory. All game state
 * sits in static fields shared with the listener class, which scores deaths and may call reset().
 * Two repeating tasks registered in onEnable award target points and steer the archer's compass
 * while isRunning is true.
 */
package pl.Nornerex.main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class ArrowCraft extends JavaPlugin {
	
	/**
	 * Both YAML files are read when the class loads, before onEnable runs. Arena entries are keyed
	 * as Role.spawn.N or Target.point.N with X, Y and Z children, numbered from 1.
	 */
	static File arenaFile = new File("plugins/ArrowCraft", "arena.yml");
	static FileConfiguration arena = YamlConfiguration.loadConfiguration(arenaFile);
	static File configFile = new File("plugins/ArrowCraft", "config.yml");
	static FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
	/**
	 * Names of joined players. start() copies it, reset() removes the players it restores, and the
	 * listener removes players who die.
	 */
	static List<String> players = new ArrayList<String>();
	/**
	 * Names of players who died during a game and must be moved on respawn; the listener fills and
	 * drains it.
	 */
	static List<String> toExit = new ArrayList<String>();
	static String archerPlayer;
	static List<String> targets = new ArrayList<String>();
	static List<String> guards = new ArrayList<String>();
	/**
	 * Inventory contents saved per player name in start() before clearing, given back in reset()
	 * or on respawn.
	 */
	static HashMap<String, ItemStack[]> items = new HashMap<String, ItemStack[]>();
	/**
	 * Maps each target's name to the 1-based index of the Target.point it must reach.
	 */
	static HashMap<String, Integer> targetPoints = new HashMap<String, Integer>();
	static int remainingTargets;
	static int archerScore;
	static int targetsScore;
	/**
	 * Sum of TargetPointsRequired over the chosen targets, so two targets with a setting of 100
	 * give a goal of 200.
	 */
	static int targetsGoal;
	static boolean isRunning;
	
	
	public void onEnable(){
		
		getLogger().info("ArrowCraft enabled");
	    getServer().getPluginManager().registerEvents(new ArrowListener(), this);
		
		if(!configFile.exists()){
			
			getLogger().info("No config file found.");
			getLogger().info("Creating config file...");
			// The static config field was loaded before the file existed, so it is read again from
			// configFile after the default is written.
			saveDefaultConfig();
			config = YamlConfiguration.loadConfiguration(configFile);
			getLogger().info("Config file created.");
			
		}
		// Only broadcasts missing keys; it does not add them.
		configCheck();
		
		
		if(!arenaFile.exists()){
			
			getLogger().info("No arena file found.");
			getLogger().info("Creating arena file...");
			try {
				
				// Saving the still-empty configuration creates an empty arena.yml.
				arena.save(arenaFile);
				
				getLogger().info("Arena file created.");
				
			} catch (IOException e) {
				getLogger().info("Error while loading arena file!");
				
			}
		}
		
		//Target interval
		BukkitScheduler schedule = getServer().getScheduler();
	
		// The period is TargetPointsDelay seconds turned into ticks at 20 per second, so a delay
		// of 5 runs the check every 100 ticks.
		schedule.scheduleSyncRepeatingTask(this, new Runnable(){
			
			public void run(){
				
				if(isRunning){
				
					for(String n : targets){
						
						// Players are looked up by name on every run, so a name with no online
						// player gives null here.
						Player p = Bukkit.getPlayer(n);
						
						// Walks each point index from 1 up to the stored point count and acts only
						// on the index assigned to this target, so the indices are expected to run
						// without gaps from 1.
						for(int i = 1; i <= arena.getConfigurationSection("Target.point").getKeys(false).size(); i++){
							
							if(targetPoints.containsKey(n) && targetPoints.get(n) == i){
								
								// The point coordinates are read as whole numbers, and the
								// distance is compared with TargetRadius in blocks. A target in
								// range gains TargetPointsAward points on every run of this task,
								// so a target that stays in range keeps adding it each interval.
								if(p.getLocation().distance(new Location(p.getWorld(), arena.getInt("Target.point." + i + ".X"), arena.getInt("Target.point." + i + ".Y"), arena.getInt("Target.point." + i + ".Z"))) <= config.getInt("TargetRadius")){
									
									targetsScore = targetsScore + config.getInt("TargetPointsAward");
									
									Bukkit.broadcastMessage("Target is close to the point. Targets Score: " + targetsScore + "/" + targetsGoal);
									
									if(targetsScore >= targetsGoal){
										
										Bukkit.broadcastMessage("Targets won!");
										reset();
										
										//reset() cleared the targets list, so stop iterating over it
										return;
										
									}
								}
							}
						}
					}
				}
			}
			
		}, 0L, config.getLong("TargetPointsDelay") * 20);
		
		
		//Archer compass interval
		
		schedule.scheduleSyncRepeatingTask(this, new Runnable(){
			
			// Every 10 ticks, half a second, finds the target nearest the archer by straight-line
			// distance and points the archer's compass at it. The first target seeds the minimum
			// and is removed from the copy so it is not compared with itself.
			public void run(){
				
				if(isRunning && !targets.isEmpty()){
				
					Player archer = Bukkit.getPlayer(archerPlayer);
					// Copying keeps the removal of the seed name from changing the shared targets
					// list.
					List<String> targetsDist = new ArrayList<String>(targets);
					String closestTargetName = targetsDist.get(0);
					Player closestTarget = Bukkit.getPlayer(closestTargetName);
					targetsDist.remove(closestTargetName);
					double distance = archer.getLocation().distance(closestTarget.getLocation());
					
					for(String targ : targetsDist){
						
						if(archer.getLocation().distance(Bukkit.getPlayer(targ).getLocation()) < distance){
							
							closestTargetName = targ;
							closestTarget = Bukkit.getPlayer(closestTargetName);
							distance = archer.getLocation().distance(Bukkit.getPlayer(targ).getLocation());
							
						}
					}
					archer.setCompassTarget(closestTarget.getLocation());
					
				}else{
					
					return;
					
				}
			}
			
		}, 0L, 10L);
	
	}
	
	/**
	 * Plugin onDisable method
	 */
	public void onDisable(){
		
		if(isRunning){
			
			reset();
			
		}
		
	}
	
	/**
	 * Plugin commands
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
	
		// Matches the alias the player typed, not the registered command name.
		if(label.equalsIgnoreCase("arrowcraft")){
			
			if(sender instanceof Player){
			
				// With no arguments the command does nothing but still reports success.
				if(args.length == 0){
					
					return true;
					
				}
			
				// The set, start and list subcommands need operator status; join and leave further
				// down are open to any player.
				if(sender.isOp() && args.length != 0){
					
					//Plugin setup
					
					//Locations
					if(args[0].equalsIgnoreCase("set")  && args.length > 1){
						
						
						//Spawn point
						if(args[1].equalsIgnoreCase("spawnpoint") && args.length > 2){
							
							//Archer spawn location
							if(args[2].equalsIgnoreCase("archer")){
							
								// A new spawn gets the stored key count plus one as its index, so
								// with spawns 1 and 2 stored the next is 3; with no section yet it
								// starts at 1.
								if(arena.contains("Archer.spawn")){
									
									set((Player) sender, "Archer.spawn." + (arena.getConfigurationSection("Archer.spawn").getKeys(false).size() + 1));
									
								}else{
									
									set((Player) sender, "Archer.spawn.1");
									
								}
							}
							
							//Target spawn location
							else if(args[2].equalsIgnoreCase("target")){
								
								if(arena.contains("Target.spawn")){
									
									set((Player) sender, "Target.spawn." + (arena.getConfigurationSection("Target.spawn").getKeys(false).size() + 1));
									
								}else{
									
									set((Player) sender, "Target.spawn.1");
									
								}
							}
							
							//Guard spawn location
							else if(args[2].equalsIgnoreCase("guard")){
								
								if(arena.contains("Guard.spawn")){
									
									set((Player) sender, "Guard.spawn." + (arena.getConfigurationSection("Guard.spawn").getKeys(false).size() + 1));
									
								}else{
									
									set((Player) sender, "Guard.spawn.1");
									
								}
							}
						}
						
						//Target point
						else if(args[1].equalsIgnoreCase("targetpoint")){
							
							// Target points are numbered the same way, count plus one, so they
							// line up with the indices start() draws from.
							if(arena.contains("Target.point")){
								
								set((Player) sender, "Target.point." + (arena.getConfigurationSection("Target.point").getKeys(false).size() + 1));
								
							}else{
								
								set((Player) sender, "Target.point.1");
								
							}
							
						}
						
						//Exit
						else if(args[1].equalsIgnoreCase("exit")){
						
							set((Player) sender, "Exit");
							
						}
						
						else if(args[1].equalsIgnoreCase("lobby")){
							
							set((Player) sender, "Lobby");
							
						}
					}
					
					//Start game
					else if(args[0].equalsIgnoreCase("start") && !isRunning){
						
						// A manual start needs at least three players, one for each role, whatever
						// PlayersRequired is set to.
						if(players.size() >= 3){
							
							start();
							
						}else{
							
							sender.sendMessage("Not enough players to play");
							
						}
						
					}
					
					//Listing
					else if(args[0].equalsIgnoreCase("list") && args.length > 1){
						
						if(args[1].equalsIgnoreCase("spawnpoint") && args.length > 2){
						
							if(args[2].equalsIgnoreCase("archer")){
								
								listSpawn((Player) sender, "Archer");
								
							}
							
							else if(args[2].equalsIgnoreCase("target")){
								
								listSpawn((Player) sender, "Target");
								
							}
							
							else if(args[2].equalsIgnoreCase("guard")){
								
								listSpawn((Player) sender, "Guard");
								
							}
							
						}else if(args[1].equalsIgnoreCase("targetpoint")){
							
							list((Player) sender, "Target.point");
							
						}
						
					}
				}
				
				//Joining / leaving
				
				//Join
				if(args[0].equalsIgnoreCase("join")){
					
					
					// A join is ignored while a game runs, when a required arena location is
					// missing (locSet broadcasts which one), or when the name already joined.
					if(!isRunning && locSet() && !players.contains(sender.getName())){
						
						players.add(sender.getName());
						sender.sendMessage("Joined ArrowCraft");
						
						if(config.getBoolean("AllowLobby")){
							
							tp((Player) sender, "Lobby");
							
						}
						
						Bukkit.broadcastMessage(sender.getName() + " joined ArrowCraft. Total number of players: " + players.size() + "/" + config.getInt("PlayersRequired"));
						
						// The game starts on its own once the count reaches PlayersRequired.
						if(players.size() >= config.getInt("PlayersRequired")){
							
							start();
							
						}
					
					}
					
				}
				
				//Leave
				else if(args[0].equalsIgnoreCase("leave") && !isRunning){
					
					// Leaving is only possible between games; during a game players leave the list
					// by dying.
					players.remove(sender.getName());
					sender.sendMessage("Left ArrowCraft");
					
					if(config.getBoolean("AllowLobby")){
						
						((Player) sender).teleport(((Player) sender).getWorld().getSpawnLocation());
						
					}
				}
			}
			else{
				
				sender.sendMessage("Only player can use this command!");
				
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Method to start arrowCraft
	 */
	static void start(){
		
		// One random archer is chosen first, then targets according to ChooseMode, and every
		// player left over becomes a guard. Each player's inventory is stored in items and cleared
		// before role items are added. It reads the spawn and point sections, which join checks
		// through locSet.
		Bukkit.broadcastMessage("ArrowCraft started");
		
		isRunning = true;
		
		List<String> remainingPlayers = new ArrayList<>(players);
		//Archer
		int index = new Random().nextInt(remainingPlayers.size());
		String archer = remainingPlayers.get(index);
		archerPlayer = archer;
		remainingPlayers.remove(archer);
		Player player = Bukkit.getPlayer(archer);
		items.put(archer, player.getInventory().getContents());	
		player.getInventory().clear();
		player.sendMessage("Archer");
		
		
		// Indices are 1-based, so nextInt over the key count plus one gives 1 to n; with 3 archer
		// spawns it yields 1, 2 or 3.
		int locIndex = new Random().nextInt(arena.getConfigurationSection("Archer.spawn").getKeys(false).size()) + 1;
		tp(player, "Archer.spawn." + locIndex);
		equip(player, "archer");
		
		
		//Targets
		
		if(!config.getBoolean("TargetsSpread")){
			
			// Without TargetsSpread one spawn index is drawn here and shared by every target.
			locIndex = new Random().nextInt(arena.getConfigurationSection("Target.spawn").getKeys(false).size()) + 1;
			
		}
		
		// The 0 is replaced before use, either just below when OneTargetPoint is set or per target
		// inside the loops.
		int targetPointIndex = 0;
		
		
		if(config.getBoolean("OneTargetPoint")){
			
			// With OneTargetPoint every target is sent to this single point.
			targetPointIndex = new Random().nextInt(arena.getConfigurationSection("Target.point").getKeys(false).size()) + 1;
			
		}
		
		if(config.getString("ChooseMode").equalsIgnoreCase("default")){
			
			// Default mode makes a third of the non-archer players targets, rounded up: with 5
			// left, ceil(5 / 3.0) = 2 targets and 3 guards.
			for(int x = (int) Math.ceil(remainingPlayers.size() / 3.0); x > 0; x--){
				
				index = new Random().nextInt(remainingPlayers.size());
				String target = remainingPlayers.get(index);
				
				if(!config.getBoolean("OneTargetPoint")){
					
					targetPointIndex = new Random().nextInt(arena.getConfigurationSection("Target.point").getKeys(false).size()) + 1;
					
				}
				targets.add(target);
				targetPoints.put(target, targetPointIndex);
				remainingPlayers.remove(target);
				remainingTargets++;
				targetsGoal = targetsGoal + config.getInt("TargetPointsRequired");
				player = Bukkit.getPlayer(target);
				items.put(target, player.getInventory().getContents());
				player.getInventory().clear();
				player.sendMessage("Target " + targetPointIndex);
				
				if(config.getBoolean("TargetsSpread")){
					
					locIndex = new Random().nextInt(arena.getConfigurationSection("Target.spawn").getKeys(false).size()) + 1;
					
				}
				tp(player, "Target.spawn." + locIndex);
				equip(player, "target");
				
				// A target's compass points at its own assigned point, while the archer's compass
				// is steered by the repeating task.
				player.setCompassTarget(
						new Location(player.getWorld(),
								arena.getInt("Target.point." + targetPointIndex + ".X"),
								arena.getInt("Target.point." + targetPointIndex + ".Y"),
								arena.getInt("Target.point." + targetPointIndex + ".Z")));
				
			}
		}else if(config.getString("ChooseMode").equalsIgnoreCase("custom")){
			
			// In custom mode the number of targets comes from the Targets setting instead of the
			// one-third rule, at most every non-archer player.
			for(int x = Math.min(config.getInt("Targets"), remainingPlayers.size()); x > 0; x--){
					
				// Draws and sets up each target just as the default branch does; only the count
				// differs.
				index = new Random().nextInt(remainingPlayers.size());
				String target = remainingPlayers.get(index);
					
				if(!config.getBoolean("OneTargetPoint")){
						
					targetPointIndex = new Random().nextInt(arena.getConfigurationSection("Target.point").getKeys(false).size()) + 1;
						
				}
				targets.add(target);
				targetPoints.put(target, targetPointIndex);
				remainingPlayers.remove(target);
				remainingTargets++;
				targetsGoal = targetsGoal + config.getInt("TargetPointsRequired");
				player = Bukkit.getPlayer(target);
				items.put(target, player.getInventory().getContents());
				player.getInventory().clear();
				player.sendMessage("Target " + targetPointIndex);
					
				if(config.getBoolean("TargetsSpread")){
						
					locIndex = new Random().nextInt(arena.getConfigurationSection("Target.spawn").getKeys(false).size()) + 1;
						
				}
				
				tp(player, "Target.spawn." + locIndex);
				equip(player, "target");
					
					
				player.setCompassTarget(
						new Location(player.getWorld(),
						arena.getInt("Target.point." + targetPointIndex + ".X"),
						arena.getInt("Target.point." + targetPointIndex + ".Y"),
						arena.getInt("Target.point." + targetPointIndex + ".Z")));
				
			}
			
		}
		//Guards
		if(!config.getBoolean("GuardsSpread")){
			
			// Without GuardsSpread all guards share this one spawn index.
			locIndex = new Random().nextInt(arena.getConfigurationSection("Guard.spawn").getKeys(false).size()) + 1;
			
		}
		
		// The size is captured first because each pass removes the head of remainingPlayers and
		// shrinks the list.
		int remain = remainingPlayers.size();
		
		for(int x = 0; x < remain; x++){
			
			String guard = remainingPlayers.get(0);
			guards.add(guard);
			remainingPlayers.remove(guard);
			player = Bukkit.getPlayer(guard);
			items.put(guard, player.getInventory().getContents());
			player.getInventory().clear();
			player.sendMessage("Guard");
			
			if(config.getBoolean("GuardsSpread")){
				
				locIndex = new Random().nextInt(arena.getConfigurationSection("Guard.spawn").getKeys(false).size()) + 1;
				
			}
			tp(player, "Guard.spawn." + locIndex);
			equip(player, "guard");
			
		}
	}
	
	/**
	 * Method to teleport a Player
	 * @param p Player instance
	 * @param loc The location
	 */
	static void tp(Player p, String loc){
		
		// Builds the location from X, Y and Z under the given key in the player's current world,
		// since arena.yml stores no world; a missing key reads as 0.0.
		Location l = new Location(p.getWorld(), arena.getDouble(loc + ".X"), arena.getDouble(loc + ".Y"), arena.getDouble(loc + ".Z"));
		p.teleport(l);
	
	}
	
	/**
	 * Method to set location 
	 * @param p Player instance
	 * @param loc The location
	 */
	static void set(Player p, String loc){
		
			// Stores the player's exact coordinates under loc and saves arena.yml at once so the
			// entry lasts past a restart; a failed save is only printed.
			arena.set(loc + ".X", p.getLocation().getX());
			arena.set(loc + ".Y", p.getLocation().getY());
			arena.set(loc + ".Z", p.getLocation().getZ());
			
			try {
				
				arena.save(arenaFile);
		
			} catch (IOException e) {
			
				e.printStackTrace();
		
			}
	}
	
	/**
	 * Method to reset arrowCraft
	 */
	static void reset(){
		
		// Ends the game and clears the scores, then sends each living joined player to the exit or
		// world spawn with the inventory saved in start(). Players dead at this moment are skipped
		// here; the listener moves and refills them on respawn through toExit.
		isRunning = false;
		remainingTargets = 0;
		archerScore = 0;
		targetsScore = 0;
		targetsGoal = 0;
		
		// The loop runs over a copy because players.remove inside it would otherwise change the
		// list being iterated.
		List<String> remainingPlayers = new ArrayList<>(players);
		
		for(String playerName : remainingPlayers){
			//Teleport to exit and set items
			Player p = Bukkit.getPlayer(playerName);
			if(!p.isDead()){
				if(config.getBoolean("AllowExit")){
					
					tp(p, "Exit");
					
				}else{
					
					p.teleport(p.getWorld().getSpawnLocation());
					
				}
				p.getInventory().clear();
				p.getInventory().setArmorContents(null);
				// Puts back the contents saved when the game began and drops the saved copy.
				p.getInventory().setContents(items.get(playerName));
				items.remove(playerName);
				players.remove(playerName);
			}
		}
		remainingPlayers.clear();
		archerPlayer = null;
		targets.clear();
		guards.clear();
		targetPoints.clear();
	}
	
	/**
	 * Method to set items of arrowCraft's Player Characters
	 * @param p The Player instance to change items to
	 * @param set String name of the set (guard, archer or target)
	 */
	static void equip(Player p, String set){
		
		// Fresh item arrays are built on each call. The archer gets a compass, a bow and 32 arrows
		// plus full leather armor, a target a compass and a guard a diamond sword; any other set
		// name adds nothing. addItem adds to what is there, which is why start() clears first.
		ItemStack[] archer = {new ItemStack(Material.COMPASS), new ItemStack(Material.BOW), new ItemStack(Material.ARROW, 32)};
		ItemStack[] archerArmor = {new ItemStack(Material.LEATHER_BOOTS), new ItemStack(Material.LEATHER_LEGGINGS), new ItemStack(Material.LEATHER_CHESTPLATE), new ItemStack(Material.LEATHER_HELMET)};
		ItemStack[] target = {new ItemStack(Material.COMPASS)};
		ItemStack[] guard = {new ItemStack(Material.DIAMOND_SWORD)};
		if(set.equalsIgnoreCase("archer")){
		
			p.getInventory().addItem(archer);
			p.getInventory().setArmorContents(archerArmor);
			
		}
		else if(set.equalsIgnoreCase("target")){
			
			p.getInventory().addItem(target);
			
		}
		else if(set.equalsIgnoreCase("guard")){
			
			p.getInventory().addItem(guard);
			
		}
	}
	
	/**
	 * Method to check config.yml file
	 **/
	static void configCheck(){
		
		// The keys read elsewhere in this class; a missing one is reported to everyone online.
		String[] entries = new String[]{"AllowLobby", "AllowExit", "PlayersRequired", "ChooseMode", "Targets", "TargetPointsRequired", "TargetPointsDelay", "TargetPointsAward", "TargetsSpread", "GuardsSpread", "OneTargetPoint"};
		
		for(String entry : entries){
			
			if(!config.contains(entry)){   
				
				Bukkit.broadcastMessage("Config file missing entry: " + entry + ". Add that entry to config file or delete config.yml to recreate config");
				
			}  
		}	
	}
	
	/**
	 * Method to check if all necessary locations are set
	 * @return true if all neccessary locations are set
	 **/
	static boolean locSet(){
		
		// The four spawn and point sections are always required, Lobby and Exit only when
		// AllowLobby or AllowExit is on. It returns false at the first missing key, so only that
		// key is broadcast.
		List<String> locs = new ArrayList<String>();
		
		for(String name : new String[]{"Target.spawn", "Guard.spawn", "Archer.spawn", "Target.point"}){
			
			locs.add(name);
			
		}
		
		if(config.getBoolean("AllowLobby")){
			
			locs.add("Lobby");
			
		}
		
		if(config.getBoolean("AllowExit")){
			
			locs.add("Exit");
			
		}
		
		for(String loc : locs){
			
			if(!arena.contains(loc)){
				
				Bukkit.broadcastMessage("Arena file missing location: " + loc);
				
				return false;
				
			}
		}
		
		return true;
	}
	
	/**
	 * Method for listing spawnpoints (can be used only for spawn points)
	 * @param p The Player instance to use the command
	 * @param loc The location name
	 */
	static void listSpawn(Player p, String loc){
		
		p.sendMessage("List of all locations for " + loc + " spawnpoint");
	
		// Prints entries 1 to the key count of loc.spawn, so the section must exist and its
		// indices should have no gaps.
		for(int i = 1; i <= arena.getConfigurationSection(loc + ".spawn").getKeys(false).size(); i++){
			
			p.sendMessage(i + ":");
			p.sendMessage("X: " + arena.getDouble(loc + ".spawn." + i + ".X"));
			p.sendMessage("Y: " + arena.getDouble(loc + ".spawn." + i + ".Y"));
			p.sendMessage("Z: " + arena.getDouble(loc + ".spawn." + i + ".Z"));
			p.sendMessage("");
		
		}
		
	}
	
	/**
	 * Method for listing points
	 * @param p The Player instance to use the command
	 * @param loc The location name
	 */
	static void list(Player p, String loc){
		
		p.sendMessage("List of all locations for " + loc);
	
		// Same listing as listSpawn, but loc is the full section path, such as Target.point.
		for(int i = 1; i <= arena.getConfigurationSection(loc).getKeys(false).size(); i++){
				
			p.sendMessage(i + ":");
			p.sendMessage("X: " + arena.getDouble(loc + "." + i + ".X"));
			p.sendMessage("Y: " + arena.getDouble(loc + "." + i + ".Y"));
			p.sendMessage("Z: " + arena.getDouble(loc + "." + i + ".Z"));
			p.sendMessage("");
		
		}
	}
}
