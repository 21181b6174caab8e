/*
 * Stand-in for Autorank's Playtimes.
 */
package me.armar.plugins.autorank.playtimes;

import org.bukkit.plugin.java.JavaPlugin;

public class Playtimes {

	private final JavaPlugin autorank;

	public Playtimes(JavaPlugin autorank) {
		this.autorank = autorank;
	}

	// In minutes.
	public int getLocalTime(String name) {
		return autorank.getConfig().getInt("playtimes." + name);
	}
}
