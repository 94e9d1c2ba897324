// Stand-in for the Bukkit API: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private String name;
	private Server server;
	private Logger logger;

	/** Sets the plug-in in: the server calls this with the name from plugin.yml before onEnable. */
	public final void init(String name, Server server) {
		this.name = name;
		this.server = server;
		logger = new Logger(name, null) {
			@Override
			public void log(LogRecord record) {
				System.out.println("[" + getName() + "] " + record.getMessage());
			}
		};
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Logger getLogger() {
		return logger;
	}

	public Server getServer() {
		return server;
	}

	/** Copies the jar's config.yml to plugins/NAME/config.yml when that file is missing. */
	public void saveDefaultConfig() {
		Path file = Path.of("plugins", name, "config.yml");
		if (Files.exists(file)) {
			return;
		}
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.createDirectories(file.getParent());
			Files.copy(in, file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
