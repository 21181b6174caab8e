/*
 * Stand-in for a CraftBukkit 1.7 server, not Minecraft. Run in a server folder, it loads every jar in
 * plugins/, ticks 20 times a second and runs lines from standard input that stand for what clients,
 * players and the console do; what a player would see is printed.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Bukkit's Server is an interface; in this stub it is a concrete class that runs the whole
 * simulation itself.
 */
public class Server {

	public final File folder;
	private final PrintStream out;
	final World world = new World("world");
	final List<Player> players = new ArrayList<Player>();
	private final Set<String> ops = new HashSet<String>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		server.getPluginManager().loadPlugins();
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread() {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
					String line;
					while ((line = in.readLine()) != null) {
						lines.add(line);
					}
				} catch (Exception e) {
				}
				lines.add("stop");
			}
		};
		reader.setDaemon(true);
		reader.start();
		while (true) {
			long next = System.currentTimeMillis() + 50;
			// What a task or a line throws is printed, and the server goes on.
			try {
				server.tick(1);
				for (String line; (line = lines.poll()) != null;) {
					if (!server.line(line)) {
						System.exit(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
	}

	// Runs one console line on the main thread; false once the server has stopped.
	public boolean line(String line) throws Exception {
		String[] w = line.trim().split(" ", 3);
		if (w[0].equals("stop")) {
			pluginManager.disablePlugins();
			return false;
		} else if (w[0].equals("ping")) {
			ServerListPingEvent event = new ServerListPingEvent(InetAddress.getByName(w[1]), "A Minecraft Server",
					players.size(), Bukkit.getMaxPlayers());
			pluginManager.callEvent(event);
			print("motd: " + event.getMotd() + "\nplayers: " + event.getNumPlayers() + "/" + event.getMaxPlayers());
		} else if (w[0].equals("join")) {
			Player p = new Player(w[1], new InetSocketAddress(InetAddress.getByName(w[2]), 25565));
			players.add(p);
			print(p.getName() + " joined the game");
			pluginManager.callEvent(new PlayerJoinEvent(p));
		} else if (w[0].equals("quit")) {
			players.remove(getPlayer(w[1]));
			print(w[1] + " left the game");
		} else if (w[0].equals("op")) {
			ops.add(w[1]);
		} else if (w[0].equals("chat")) {
			Player p = getPlayer(w[1]);
			if (w[2].startsWith("/")) {
				PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(p, w[2]);
				pluginManager.callEvent(event);
				if (!event.isCancelled()) {
					dispatch(p, event.getMessage().substring(1));
				}
			} else {
				print("<" + p.getName() + "> " + w[2]);
			}
		} else if (w[0].equals("time") && w.length == 3) {
			world.setTime(Long.parseLong(w[2]));
		} else if (w[0].equals("reload")) {
			reload();
		} else {
			dispatch(console, line.trim());
		}
		return true;
	}

	public void dispatch(CommandSender sender, String commandLine) throws Exception {
		String[] words = commandLine.split(" ");
		PluginCommand command = pluginManager.getCommand(words[0]);
		if (command != null) {
			if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(command.getUsage().replace("<command>", words[0]));
			}
		} else if (words[0].equalsIgnoreCase("reload") && sender.hasPermission("bukkit.command.reload")) {
			reload();
			sender.sendMessage(ChatColor.GREEN + "Reload complete.");
		} else if (words[0].equalsIgnoreCase("reload")) {
			sender.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform this command.");
		} else {
			sender.sendMessage("Unknown command. Type \"help\" for help.");
		}
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			world.setTime(world.getTime() + 1);
			scheduler.tick();
		}
	}

	public void reload() throws Exception {
		pluginManager.disablePlugins();
		pluginManager.loadPlugins();
	}

	public synchronized void print(String text) {
		out.println(text);
	}

	/**
	 * Bukkit's getPlayer(String) also matches a name by its prefix; in this stub only the whole
	 * name matches, ignoring case, and anything else gives null.
	 */
	public Player getPlayer(String name) {
		for (Player p : players) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	public boolean isOp(String name) {
		return ops.contains(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}
}
