/*
 * Stand-in for Factions' UPlayer: a player's faction, role and power.
 */
package com.massivecraft.factions.entity;

import org.bukkit.OfflinePlayer;

import com.massivecraft.factions.Factions;
import com.massivecraft.factions.Rel;

public class UPlayer {

	private final String name;

	UPlayer(String name) {
		this.name = name;
	}

	public static UPlayer get(OfflinePlayer player) {
		return new UPlayer(player.getName());
	}

	public String getName() {
		return name;
	}

	public Faction getFaction() {
		String faction = Factions.config().getString("players." + name + ".faction");
		return new Faction(faction != null ? faction : "Wilderness");
	}

	public Rel getRole() {
		String role = Factions.config().getString("players." + name + ".role");
		return role != null ? Rel.valueOf(role) : Rel.RECRUIT;
	}

	double getPower() {
		return Factions.config().getDouble("players." + name + ".power");
	}

	double getPowerMax() {
		return Factions.config().getDouble("players." + name + ".maxpower");
	}

	public int getPowerRounded() {
		return (int) Math.round(getPower());
	}

	public int getPowerMaxRounded() {
		return (int) Math.round(getPowerMax());
	}
}
