/*
 * Stand-in for the mcMMO plugin: skills, caps and parties from plugins/mcMMO/config.yml.
 */
package com.gmail.nossr50;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class mcMMO extends JavaPlugin {

	@Override
	public void onEnable() {
		saveDefaultConfig();
	}

	public static FileConfiguration config() {
		return ((JavaPlugin) Bukkit.getPluginManager().getPlugin("mcMMO")).getConfig();
	}
}
