/*
 * Stand-in for the Vault plugin: registers an Economy and a Permission service, before any plugin is
 * enabled, that answer from plugins/Vault/config.yml.
 */
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

	@Override
	public void onLoad() {
		saveDefaultConfig();
		getServer().getServicesManager().register(Economy.class, new Economy(this), this);
		getServer().getServicesManager().register(Permission.class, new Permission(this), this);
	}
}
