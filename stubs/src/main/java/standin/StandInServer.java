// Stand-in for a Minecraft server: no blocks, physics or network. It loads plugins/*.jar from the
// folder it runs in and lets a person act as players from its console, one line at a time.
// At stop, after the plug-ins are disabled, it prints each player as look does.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

	private interface Action {
		void run() throws Exception;
	}

	private record Handler(Listener listener, Method method) {
	}

	private record Task(Runnable runnable, long first, long period) {
	}

	private final World world = new World(0, 64, 0);
	private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Handler> handlers = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private long now;

	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public boolean isOp() {
			return true;
		}

		public void sendMessage(String message) {
			System.out.println("[console] " + message);
		}
	};

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		Bukkit.setServer(server);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			safely(() -> server.load(jar));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			String[] words = line.trim().split("\\s+");
			if (!words[0].isEmpty() && !words[0].startsWith("#")) {
				safely(() -> server.console(words));
			}
		}
		for (JavaPlugin plugin : server.plugins) {
			safely(plugin::onDisable);
		}
		server.players.values().forEach(StandInServer::look);
	}

	/** Prints what a plug-in or a console line threw; the server goes on. */
	private static void safely(Action action) {
		try {
			action.run();
		} catch (Throwable e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			System.out.println("[error] " + cause);
			cause.printStackTrace();
		}
	}

	/** Reads the jar's plugin.yml, loads its main class, sets it in and enables it. */
	@SuppressWarnings("resource")
	private void load(File jar) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<?, ?> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.init((String) description.get("name"), this);
		plugin.onEnable();
		plugins.add(plugin);
		if (description.get("commands") instanceof Map<?, ?> labels) {
			labels.keySet().forEach(label -> commands.put(label.toString().toLowerCase(), plugin));
		}
	}

	private void console(String[] w) throws Exception {
		switch (w[0]) {
			case "login" -> players.put(w[1], new OnlinePlayer(w[1], w.length > 2 && w[2].equals("op"), world.getSpawnLocation()));
			case "move" -> player(w[1]).location = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
			case "give" -> player(w[1]).inventory.addItem(new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1));
			case "hit", "shoot" -> damage(w[0].equals("hit") ? player(w[1]) : new Arrow() {}, player(w[2]), Double.parseDouble(w[3]));
			case "respawn" -> {
				OnlinePlayer p = player(w[1]);
				if (!p.dead) {
					return;
				}
				p.location = call(new PlayerRespawnEvent(p, world.getSpawnLocation())).getRespawnLocation();
				p.health = 20;
				p.dead = false;
			}
			case "tick" -> tick(Long.parseLong(w[1]));
			case "look" -> look(player(w[1]));
			default -> {
				if (w[0].startsWith("/")) {
					command(console, w, 0);
				} else if (w.length > 1 && w[1].startsWith("/")) {
					command(player(w[0]), w, 1);
				} else {
					System.out.println("Unknown line: " + String.join(" ", w));
				}
			}
		}
	}

	private OnlinePlayer player(String name) {
		return Objects.requireNonNull(players.get(name), () -> "No player " + name);
	}

	private static void look(OnlinePlayer p) {
		System.out.println("[look] " + p.name + " at " + p.location + ", health " + p.health + (p.dead ? ", dead" : ", alive") + ", inventory "
				+ items(p.inventory.getContents()) + ", armour " + items(p.inventory.getArmorContents()) + ", compass " + p.compass);
	}

	private static List<ItemStack> items(ItemStack[] slots) {
		return Arrays.stream(slots).filter(Objects::nonNull).collect(Collectors.toCollection(ArrayList::new));
	}

	private void command(CommandSender sender, String[] w, int at) {
		String label = w[at].substring(1);
		JavaPlugin plugin = commands.get(label.toLowerCase());
		if (plugin == null) {
			sender.sendMessage("Unknown command");
		} else {
			// The boolean from onCommand is dropped, so nothing is sent on false. Bukkit sends the
			// command's usage text from plugin.yml to the sender when onCommand returns false.
			plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(w, at + 1, w.length));
		}
	}

	/** A living victim loses the event's damage; at 0 health or less it dies and drops what the handlers leave. */
	private void damage(Entity damager, OnlinePlayer victim, double amount) {
		if (victim.dead) {
			return;
		}
		victim.health -= call(new EntityDamageByEntityEvent(damager, victim, amount)).getDamage();
		if (victim.health > 0) {
			return;
		}
		victim.dead = true;
		List<ItemStack> drops = items(victim.inventory.getContents());
		drops.addAll(items(victim.inventory.getArmorContents()));
		call(new PlayerDeathEvent(victim, drops));
		victim.inventory.clear();
		victim.inventory.setArmorContents(null);
		System.out.println("[dropped] " + victim.name + ": " + (drops.isEmpty() ? "nothing" : drops));
	}

	private <E> E call(E event) {
		for (Handler h : handlers) {
			if (h.method.getParameterTypes()[0].isInstance(event)) {
				safely(() -> h.method.invoke(h.listener, event));
			}
		}
		return event;
	}

	private void tick(long count) {
		for (long end = now + count; now < end; now++) {
			for (Task t : List.copyOf(tasks)) {
				if (now >= t.first && (now - t.first) % t.period == 0) {
					safely(t.runnable::run);
				}
			}
		}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found, the plugin argument is ignored and handlers run in
		// registration order. Bukkit also registers a listener's non-public handler methods and
		// orders handlers by EventHandler priority.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(listener, method));
			}
		}
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, now + delay, Math.max(period, 1)));
		return tasks.size();
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public Player getPlayer(String name) {
		// Looks up the exact, case-sensitive name only; Bukkit's getPlayer(String) also matches
		// names case-insensitively and by prefix.
		return players.get(name);
	}

	@Override
	public void broadcastMessage(String message) {
		// Prints one console line and calls no player's sendMessage; Bukkit delivers the message
		// to each online player too and returns how many received it.
		System.out.println("[broadcast] " + message);
	}

	/** A player at the console's command: 20 health, an empty inventory, a place in the world. */
	private static class OnlinePlayer implements Player {

		private final String name;
		private final boolean op;
		private final PlayerInventory inventory = new PlayerInventory();
		private Location location, compass;
		private double health = 20;
		private boolean dead;

		OnlinePlayer(String name, boolean op, Location spawn) {
			this.name = name;
			this.op = op;
			location = compass = spawn;
		}

		public String getName() {
			return name;
		}

		public boolean isOp() {
			return op;
		}

		public void sendMessage(String message) {
			System.out.println("[to " + name + "] " + message);
		}

		public Location getLocation() {
			return location;
		}

		public World getWorld() {
			return location.getWorld();
		}

		public PlayerInventory getInventory() {
			return inventory;
		}

		public void teleport(Location to) {
			location = to;
		}

		public void setCompassTarget(Location target) {
			compass = target;
		}

		public boolean isDead() {
			return dead;
		}
	}
}
