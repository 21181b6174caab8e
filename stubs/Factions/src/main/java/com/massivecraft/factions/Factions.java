/*
 * Stand-in for the Factions plugin: factions and their players from plugins/Factions/config.yml.
 */
package com.massivecraft.factions;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Factions extends JavaPlugin {

	@Override
	public void onEnable() {
		saveDefaultConfig();
	}

	public static FileConfiguration config() {
		return ((JavaPlugin) Bukkit.getPluginManager().getPlugin("Factions")).getConfig();
	}
}
