/*
 * Stand-in for Vault's Permission service: each player's groups from Vault's config, in every world.
 */
package net.milkbowl.vault.permission;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Vault's Permission is abstract.
 */
public class Permission {

	private final JavaPlugin vault;

	public Permission(JavaPlugin vault) {
		this.vault = vault;
	}

	public String[] getPlayerGroups(World world, String player) {
		return vault.getConfig().getStringList("players." + player + ".groups").toArray(new String[0]);
	}
}
