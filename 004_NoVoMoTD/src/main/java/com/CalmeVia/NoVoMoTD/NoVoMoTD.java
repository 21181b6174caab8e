/*
 * Shows a random two-line message of the day in the server list: on enable it registers for events
 * and writes missing config defaults, and on each ping it picks one entry from Line1 and one from
 * Line2.
 */
package com.CalmeVia.NoVoMoTD;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class NoVoMoTD extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
	this.getLogger().info("is now enabled");
	PluginManager pm = getServer().getPluginManager();
	pm.registerEvents(this, this);
	getConfig().options().copyDefaults(true);
	// Version is set after this save, so it reaches the file only when onDisable saves again.
	saveConfig();
	// Store the current plugin version in the config
	getConfig().set("Version", this.getDescription().getVersion());
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void ServerListPing(ServerListPingEvent event) {
	String playerIP = event.getAddress().toString();

	playerIP = playerIP.replaceAll("/", "");

	playerIP = playerIP.replaceAll("\\.", "-");

	List<String> lines1 = getConfig().getStringList("Line1");
	List<String> lines2 = getConfig().getStringList("Line2");
	Random random = new Random();
	// Line1 and Line2 must each hold at least one entry, because nextInt(0) throws.
	String line1 = lines1.get(random.nextInt(lines1.size()));
	String line2 = lines2.get(random.nextInt(lines2.size()));
	// & codes are turned into section-sign color codes, and the reset code keeps the first line's
	// colors from carrying into the second.
	event.setMotd(ChatColor.translateAlternateColorCodes('&', line1)
		+ "§r" + "\n" + ChatColor.translateAlternateColorCodes('&',
			line2));
    }

    @Override
    public void onDisable() {
	this.getLogger().info("is now disabled");
	// Writes the in-memory config, including the Version entry set on enable, back to disk.
	saveConfig();
    }
}
