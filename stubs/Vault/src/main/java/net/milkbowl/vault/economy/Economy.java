/*
 * Stand-in for Vault's Economy service: balances and the currency's names from Vault's config.
 */
package net.milkbowl.vault.economy;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Vault's Economy is an interface.
 */
public class Economy {

	private final JavaPlugin vault;

	public Economy(JavaPlugin vault) {
		this.vault = vault;
	}

	public double getBalance(String playerName) {
		return vault.getConfig().getDouble("players." + playerName + ".balance");
	}

	public String currencyNamePlural() {
		return vault.getConfig().getString("currency.plural");
	}

	public String currencyNameSingular() {
		return vault.getConfig().getString("currency.singular");
	}
}
