/*
 * Stand-in for the Autorank plugin: play times from plugins/Autorank/config.yml.
 */
package me.armar.plugins.autorank;

import me.armar.plugins.autorank.playtimes.Playtimes;

import org.bukkit.plugin.java.JavaPlugin;

public class Autorank extends JavaPlugin {

	@Override
	public void onEnable() {
		saveDefaultConfig();
	}

	public Playtimes getPlaytimes() {
		return new Playtimes(this);
	}
}
