/*
 * Stand-in for Bukkit 1.7's static server access, over the stand-in Server.
 */
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static Player[] getOnlinePlayers() {
		return server.players.toArray(new Player[0]);
	}

	public static int getMaxPlayers() {
		// This stub always gives 20, unlike Bukkit, which gives the server's configured player
		// limit.
		return 20;
	}

	public static World getWorld(String name) {
		return server.world.getName().equals(name) ? server.world : null;
	}

	public static String getBukkitVersion() {
		return "1.7.9-R0.1-SNAPSHOT";
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return new OfflinePlayer(name);
	}

	public static void reload() {
		try {
			server.reload();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
