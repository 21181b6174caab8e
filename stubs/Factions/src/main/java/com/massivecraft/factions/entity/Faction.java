/*
 * Stand-in for Factions' Faction: its land, and its power summed over its members.
 */
package com.massivecraft.factions.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import com.massivecraft.factions.Factions;
import com.massivecraft.factions.Rel;

public class Faction {

	private final String name;

	Faction(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getLandCount() {
		// This stub reads the land count as a fixed number from its config, unlike Factions, which
		// counts the land the faction has claimed.
		return Factions.config().getInt("factions." + name + ".land");
	}

	List<UPlayer> getUPlayers() {
		List<UPlayer> members = new ArrayList<UPlayer>();
		Object players = Factions.config().get("players");
		if (players instanceof Map) {
			for (Object player : ((Map<?, ?>) players).keySet()) {
				UPlayer u = new UPlayer(String.valueOf(player));
				if (u.getFaction().getName().equals(name)) {
					members.add(u);
				}
			}
		}
		return members;
	}

	public List<UPlayer> getUPlayersWhereRole(Rel role) {
		List<UPlayer> members = new ArrayList<UPlayer>();
		for (UPlayer u : getUPlayers()) {
			if (u.getRole() == role) {
				members.add(u);
			}
		}
		return members;
	}

	public UPlayer getLeader() {
		List<UPlayer> leaders = getUPlayersWhereRole(Rel.LEADER);
		return leaders.isEmpty() ? null : leaders.get(0);
	}

	public List<Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<Player>();
		for (UPlayer u : getUPlayers()) {
			Player p = Bukkit.getServer().getPlayer(u.getName());
			if (p != null) {
				online.add(p);
			}
		}
		return online;
	}

	public int getPowerRounded() {
		double power = 0;
		for (UPlayer u : getUPlayers()) {
			power += u.getPower();
		}
		return (int) Math.round(power);
	}

	public int getPowerMaxRounded() {
		double power = 0;
		for (UPlayer u : getUPlayers()) {
			power += u.getPowerMax();
		}
		return (int) Math.round(power);
	}
}
