/*
 * Launches the built plug-in jar inside the server from the stubs jar as a child process, writes
 * scripted console lines to its standard input and asserts on what it prints. start gives each
 * server a fresh folder and can edit its config.yml first. send returns only the output caused by
 * its own lines, because it waits for the reply to a trailing /sync. stop reads whatever is left
 * until the process closes its output. Every process is destroyed after each test; join builds the
 * script that brings players in and named pulls player names out of role messages.
 */
package pl.Nornerex.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in jar in the stand-in server, feeding console lines and reading what it prints. */
@Timeout(60)
class ArrowCraftIT {

	/** An op sets the archer, target and guard spawns at X 10, 20, 30, the target point at 40, the exit at 50 and the lobby at 60. */
	static final String ARENA = """
			login op op
			move op 10 64 0
			op /arrowcraft set spawnpoint archer
			move op 20 64 0
			op /arrowcraft set spawnpoint target
			move op 30 64 0
			op /arrowcraft set spawnpoint guard
			move op 40 64 0
			op /arrowcraft set targetpoint
			move op 50 64 0
			op /arrowcraft set exit
			move op 60 64 0
			op /arrowcraft set lobby
			""";

	/**
	 * JUnit creates this folder per test and deletes it afterwards; start makes its own subfolder
	 * in it, so one test may start several servers without them sharing files.
	 */
	@TempDir
	Path tmp;
	/**
	 * Holds every server started in the current test, including earlier ones that a second start
	 * call no longer talks to, so kill can end them all.
	 */
	final List<Process> started = new ArrayList<>();
	/**
	 * dir, in and out always refer to the most recent start; an earlier server in the same test
	 * keeps running but gets no further input.
	 */
	Path dir;
	PrintWriter in;
	BufferedReader out;

	/** Starts the server in a new folder; each pair of strings replaces a line of the jar's config.yml, written there first. */
	String start(String... config) throws IOException {
		dir = Files.createTempDirectory(tmp, "server");
		Files.createDirectories(dir.resolve("plugins/ArrowCraft"));
		// Needs the plug-in already packaged at target/ArrowCraft.jar; Files.copy throws if it is
		// missing, failing the test before any server runs.
		Files.copy(Path.of("target/ArrowCraft.jar"), dir.resolve("plugins/ArrowCraft.jar"));
		// With no pairs no config.yml is written, so the plug-in starts on an empty folder and has
		// to create its own.
		if (config.length > 0) {
			String text = Files.readString(Path.of("src/main/resources/config.yml"));
			for (int i = 0; i < config.length; i += 2) {
				// Each pair is plain text replacement of every occurrence; a first string that is
				// absent changes nothing, and an odd count throws at config[i + 1]. For example,
				// ("Targets: 1\n", "") deletes that whole line, which
				// enableNamesMissingConfigEntry relies on.
				text = text.replace(config[i], config[i + 1]);
			}
			Files.writeString(dir.resolve("plugins/ArrowCraft/config.yml"), text);
		}
		// The server jar path is made absolute because the process runs with dir as its working
		// folder, where the relative path would not resolve.
		Process server = new ProcessBuilder("java", "-jar", Path.of("stubs/target/bukkit-stand-in.jar").toAbsolutePath().toString())
				.directory(dir.toFile()).redirectErrorStream(true).start();
		started.add(server);
		in = new PrintWriter(server.getOutputStream(), true);
		out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// Sending an empty line only adds the sync marker, so this returns everything printed
		// while the plug-in was enabled.
		return send("");
	}

	/** Feeds the lines and returns what the server printed for them, up to an unknown console command. */
	String send(String lines) throws IOException {
		// The server handles input lines in order, and /sync matches no registered command. Its
		// "Unknown command" reply therefore arrives only after all earlier lines have been
		// processed.
		in.println(lines + "\n/sync");
		StringBuilder printed = new StringBuilder();
		// A fed line that is itself an unknown console command ends the read early. If the process
		// dies, readLine gives null and equals throws, while the class timeout bounds a hang.
		for (String line = out.readLine(); !line.equals("[console] Unknown command"); line = out.readLine()) {
			printed.append(line).append('\n');
		}
		return printed.toString();
	}

	/** Feeds stop and returns the rest of the output. */
	String stop() throws IOException {
		// On stop the server disables the plug-ins, prints a look line for each player and exits,
		// closing the stream so the loop ends at null.
		in.println("stop");
		StringBuilder printed = new StringBuilder();
		for (String line = out.readLine(); line != null; line = out.readLine()) {
			printed.append(line).append('\n');
		}
		return printed.toString();
	}

	@AfterEach
	void kill() {
		started.forEach(Process::destroy);
	}

	/** Lines that log in and join players p1 to pN, each first given the item, if any. */
	static String join(int count, String item) {
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			// For example, join(2, "bow") gives login p1, give p1 bow, p1 /arrowcraft join, then
			// the same three lines for p2, each ending in a newline.
			lines.append("login p" + i + "\n" + (item == null ? "" : "give p" + i + " " + item + "\n") + "p" + i + " /arrowcraft join\n");
		}
		return lines.toString();
	}

	/** The players told the role: Archer, Target \d+ or Guard. */
	static List<String> named(String printed, String role) {
		List<String> names = new ArrayList<>();
		// role is inserted as a regex fragment, so "Target \\d+" matches numbered target messages.
		// MULTILINE makes ^ and $ match at each printed line.
		Matcher m = Pattern.compile("^\\[to (\\w+)\\] " + role + "$", Pattern.MULTILINE).matcher(printed);
		while (m.find()) {
			names.add(m.group(1));
		}
		return names;
	}

	String look(String name) throws IOException {
		return send("look " + name);
	}

	@Test
	void enableOnEmptyFolderCreatesConfigAndArena() throws IOException {
		String printed = start();
		assertTrue(printed.contains("[ArrowCraft] ArrowCraft enabled"), printed);
		assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(dir.resolve("plugins/ArrowCraft/config.yml")));
		assertTrue(Files.exists(dir.resolve("plugins/ArrowCraft/arena.yml")));
		assertFalse(printed.contains("Config file missing entry"), printed);
	}

	@Test
	void enableNamesMissingConfigEntry() throws IOException {
		assertTrue(start("Targets: 1\n", "").contains("[broadcast] Config file missing entry: Targets."));
	}

	@Test
	void opSetsLocationsAndOthersCannot() throws IOException {
		start();
		// The second archer spawn is stored under index 2. p1 is not op, so its two set commands
		// must leave the file unchanged.
		send(ARENA + "move op 11 65 1\nop /arrowcraft set spawnpoint archer\nlogin p1\nmove p1 70 64 0\np1 /arrowcraft set spawnpoint archer\np1 /arrowcraft set exit");
		YamlConfiguration arena = YamlConfiguration.loadConfiguration(dir.resolve("plugins/ArrowCraft/arena.yml").toFile());
		String spots = "";
		for (String path : List.of("Archer.spawn.1", "Archer.spawn.2", "Archer.spawn.3", "Target.spawn.1", "Guard.spawn.1", "Target.point.1", "Exit", "Lobby")) {
			spots += arena.getDouble(path + ".X") + " " + arena.getDouble(path + ".Y") + " " + arena.getDouble(path + ".Z") + ", ";
		}
		// Archer.spawn.3 was never set and reads back as zeros, which shows that only two archer
		// spawns exist.
		assertEquals("10.0 64.0 0.0, 11.0 65.0 1.0, 0.0 0.0 0.0, 20.0 64.0 0.0, 30.0 64.0 0.0, 40.0 64.0 0.0, 50.0 64.0 0.0, 60.0 64.0 0.0, ", spots);
	}

	@Test
	void listPrintsNumberedSpots() throws IOException {
		start();
		String printed = send(ARENA + "move op 11 65 1\nop /arrowcraft set spawnpoint archer\nop /arrowcraft list spawnpoint archer\nop /arrowcraft list targetpoint");
		assertTrue(printed.contains("""
				[to op] List of all locations for Archer spawnpoint
				[to op] 1:
				[to op] X: 10.0
				[to op] Y: 64.0
				[to op] Z: 0.0
				[to op]\s
				[to op] 2:
				[to op] X: 11.0
				[to op] Y: 65.0
				[to op] Z: 1.0
				[to op]\s
				[to op] List of all locations for Target.point
				[to op] 1:
				[to op] X: 40.0
				"""), printed);
	}

	@Test
	void joinNeedsArenaAndCountsPlayerOnce() throws IOException {
		start();
		// Before the arena is set, join is refused and the broadcast names Target.spawn as the
		// missing location.
		assertEquals("[broadcast] Arena file missing location: Target.spawn\n", send("login p1\np1 /arrowcraft join"));
		// p1 joins twice, but the expected totals of 1 and then 2 show that the second join is not
		// counted.
		String printed = send(ARENA + "p1 /arrowcraft join\np1 /arrowcraft join\nlook p1\nlogin p2\np2 /arrowcraft join");
		assertTrue(printed.contains("[to p1] Joined ArrowCraft\n[broadcast] p1 joined ArrowCraft. Total number of players: 1/4\n[look] p1 at 60.0 64.0 0.0"), printed);
		assertTrue(printed.endsWith("Total number of players: 2/4\n"), printed);
	}

	@Test
	void consoleCannotJoin() throws IOException {
		start();
		assertEquals("[console] Only player can use this command!\n", send("/arrowcraft join"));
	}

	@Test
	void leaveSendsToWorldSpawnAndUncounts() throws IOException {
		start();
		assertTrue(send(ARENA + join(1, null) + "p1 /arrowcraft leave").endsWith("[to p1] Left ArrowCraft\n"));
		// The world spawn is 0 64 0, so leaving moves p1 away from the lobby at 60.
		assertTrue(look("p1").contains("at 0.0 64.0 0.0"));
		assertTrue(send("login p2\np2 /arrowcraft join").endsWith("Total number of players: 1/4\n"));
	}

	@Test
	void opStartNeedsThreePlayers() throws IOException {
		start();
		assertTrue(send(ARENA + join(2, null) + "op /arrowcraft start").endsWith("[to op] Not enough players to play\n"));
		assertTrue(send("login p3\np3 /arrowcraft join\nop /arrowcraft start").contains("[broadcast] ArrowCraft started"));
	}

	@Test
	void roundStartsAtPlayersRequiredAndDealsRolesAndGear() throws IOException {
		// Raising PlayersRequired to 7 makes the seventh join start the round by itself, with no
		// start command.
		start("PlayersRequired: 4", "PlayersRequired: 7");
		String printed = send(ARENA + join(7, "bow"));
		assertTrue(printed.contains("Total number of players: 6/7\n[to p7] Joined ArrowCraft\n[broadcast] p7 joined ArrowCraft. Total number of players: 7/7\n"
				+ "[broadcast] ArrowCraft started\n"), printed);
		List<String> archers = named(printed, "Archer"), targets = named(printed, "Target \\d+"), guards = named(printed, "Guard");
		assertEquals(List.of(1, 2, 4), List.of(archers.size(), targets.size(), guards.size()));
		// The bow given before joining is absent from this inventory, so the plug-in replaced the
		// archer's items; later tests check that it is returned.
		assertTrue(look(archers.get(0)).contains("at 10.0 64.0 0.0, health 20.0, alive, inventory [COMPASS x1, BOW x1, ARROW x32], "
				+ "armour [LEATHER_BOOTS x1, LEATHER_LEGGINGS x1, LEATHER_CHESTPLATE x1, LEATHER_HELMET x1]"));
		for (String target : targets) {
			// Each target's compass points at the target point set at X 40.
			assertTrue(look(target).contains("at 20.0 64.0 0.0, health 20.0, alive, inventory [COMPASS x1], armour [], compass 40.0 64.0 0.0"));
		}
		for (String guard : guards) {
			assertTrue(look(guard).contains("at 30.0 64.0 0.0, health 20.0, alive, inventory [DIAMOND_SWORD x1], armour []"));
		}
		// A second server in the same test; custom mode with Targets 3 must deal exactly three
		// target roles to the seven players.
		start("ChooseMode: default", "ChooseMode: custom", "Targets: 1", "Targets: 3", "PlayersRequired: 4", "PlayersRequired: 7");
		assertEquals(3, named(send(ARENA + join(7, null)), "Target \\d+").size());
	}

	@Test
	void targetNearPointScoresAwardUntilGoal() throws IOException {
		start("TargetPointsAward: 10", "TargetPointsAward: 25");
		// All three players are moved because roles are random. At 4 blocks from the point nothing
		// is scored, while at 1 block one award of 25 is scored per 100 ticks.
		assertFalse(send(ARENA + join(3, null) + "op /arrowcraft start\nmove p1 44 64 0\nmove p2 44 64 0\nmove p3 44 64 0\ntick 100").contains("Score"));
		String printed = send("move p1 41 64 0\nmove p2 41 64 0\nmove p3 41 64 0\ntick 100");
		assertEquals("[broadcast] Target is close to the point. Targets Score: 25/50\n", printed);
		assertTrue(send("tick 100").endsWith("Targets Score: 50/50\n[broadcast] Targets won!\n"));
		// After the targets win, further ticks print nothing, so scoring has stopped.
		assertEquals("", send("tick 100"));
	}

	@Test
	void archerCompassPointsAtNearestTarget() throws IOException {
		start("ChooseMode: default", "ChooseMode: custom", "Targets: 1", "Targets: 3");
		// p1 is at 100, p2 at 200 and p3 at 400. For an archer p2, p1 is 100 away and p3 is 200
		// away, so its compass points to 100; any other archer's nearest target is p2 at 200.
		String printed = send(ARENA + join(3, null) + "op /arrowcraft start\nmove p1 100 64 0\nmove p2 200 64 0\nmove p3 400 64 0\ntick 10");
		assertFalse(printed.contains("[error]"), printed);
		// The two others are the targets: p2 is nearest to p1 and p3, p1 to p2.
		String archer = named(printed, "Archer").get(0);
		assertTrue(look(archer).endsWith("compass " + (archer.equals("p2") ? 100.0 : 200.0) + " 64.0 0.0\n"));
	}

	@Test
	void arrowKillsOnlyPlayersInRound() throws IOException {
		start();
		// A melee hit of 5 leaves p2 at 15, as does an arrow on x, who is not in the round. The
		// arrow on p3 brings 20 down to -30, so the plug-in raised its damage to 50.
		send(ARENA + join(3, null) + "login x\nop /arrowcraft start\nhit p1 p2 5\nshoot p1 x 5\nshoot p1 p3 5");
		assertTrue(look("p2").contains("health 15.0, alive"));
		assertTrue(look("x").contains("health 15.0, alive"));
		assertTrue(look("p3").contains("health -30.0, dead"));
	}

	@Test
	void deathsOfEachRole() throws IOException {
		start("ChooseMode: default", "ChooseMode: custom", "Targets: 1", "Targets: 2");
		String printed = send(ARENA + join(4, "bow"));
		List<String> targets = named(printed, "Target \\d+");
		String guard = named(printed, "Guard").get(0);
		// The server ignores the shooter name in a shoot line. The empty drop list shows that the
		// plug-in clears what a dead round player would drop.
		assertEquals("[broadcast] Guard down.\n[dropped] " + guard + ": nothing\n", send("shoot op " + guard + " 1"));
		assertEquals("[broadcast] Target down. Remaining targets: 1\n[dropped] " + targets.get(0) + ": nothing\n", send("shoot op " + targets.get(0) + " 1"));
		assertTrue(send("shoot op " + targets.get(1) + " 1").startsWith("[broadcast] Archer won!\n"));
		// Every player is revived and rejoins, so a new round deals fresh roles.
		printed = send("respawn p1\nrespawn p2\nrespawn p3\nrespawn p4\np1 /arrowcraft join\np2 /arrowcraft join\np3 /arrowcraft join\np4 /arrowcraft join");
		String archer = named(printed, "Archer").get(0);
		guard = named(printed, "Guard").get(0);
		// A hit of 20 leaves the archer at exactly 0 health, which counts as dead, so the guards
		// win.
		assertEquals("[broadcast] Guards won!\n[dropped] " + archer + ": nothing\n", send("hit " + guard + " " + archer + " 20"));
	}

	@Test
	void deadPlayerRespawnsAtExitWithOwnItems() throws IOException {
		// One server per setting: with AllowExit true the dead guard comes back at the exit at 50,
		// with false at the world spawn. In both cases only its own bow is returned.
		for (String exit : new String[] {"true", "false"}) {
			start("AllowExit: true", "AllowExit: " + exit);
			String guard = named(send(ARENA + join(3, "bow") + "op /arrowcraft start"), "Guard").get(0);
			send("shoot op " + guard + " 1\nrespawn " + guard);
			assertTrue(look(guard).contains((exit.equals("true") ? "at 50.0" : "at 0.0") + " 64.0 0.0, health 20.0, alive, inventory [BOW x1], armour []"), exit);
		}
		start();
		// p1 has joined but no round has started, so its death keeps the normal drop of its own
		// bow.
		assertTrue(send(ARENA + join(1, "bow") + "hit op p1 20").endsWith("1/4\n[dropped] p1: [BOW x1]\n"));
	}

	@Test
	void roundEndAndStopSendPlayersToExitWithOwnItems() throws IOException {
		start("TargetPointsAward: 10", "TargetPointsAward: 50");
		// An award of 50 reaches the 50-point goal in one tick with all three players on the
		// point, so the round ends at once; the look lines record where that leaves them.
		String ended = send(ARENA + join(3, "bow") + "op /arrowcraft start\nmove p1 40 64 0\nmove p2 40 64 0\nmove p3 40 64 0\ntick 1\nlook p1\nlook p2\nlook p3");
		assertTrue(ended.contains("[broadcast] Targets won!"), ended);
		// A second round is started and then stopped with the server, so the stop output must also
		// show each player at the exit holding only their own bow.
		send("p1 /arrowcraft join\np2 /arrowcraft join\np3 /arrowcraft join\nop /arrowcraft start\nop /arrowcraft start\np1 /arrowcraft leave");
		String stopped = stop();
		for (String printed : List.of(ended, stopped)) {
			for (String name : List.of("p1", "p2", "p3")) {
				assertTrue(printed.contains("[look] " + name + " at 50.0 64.0 0.0, health 20.0, alive, inventory [BOW x1], armour []"), printed);
			}
		}
		start();
		send(ARENA + join(1, "bow"));
		// A player who only joined, with no round started, stays at the lobby at 60 with their bow
		// when the server stops.
		assertTrue(stop().contains("[look] p1 at 60.0 64.0 0.0, health 20.0, alive, inventory [BOW x1]"));
	}
}
