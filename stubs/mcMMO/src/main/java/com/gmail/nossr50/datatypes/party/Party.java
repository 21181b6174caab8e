/*
 * Stand-in for mcMMO's Party.
 */
package com.gmail.nossr50.datatypes.party;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import com.gmail.nossr50.mcMMO;

/**
 * Leader, share mode and members are read from the plugin config under parties.<name> on each
 * call, unlike mcMMO, whose Party keeps this state itself.
 */
public class Party {

	private final String name;

	public Party(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getLeader() {
		return mcMMO.config().getString("parties." + name + ".leader");
	}

	public String getXpShareMode() {
		return mcMMO.config().getString("parties." + name + ".share");
	}

	public List<String> getMembers() {
		return mcMMO.config().getStringList("parties." + name + ".members");
	}

	public List<Player> getOnlineMembers() {
		List<Player> online = new ArrayList<Player>();
		for (String member : getMembers()) {
			Player p = Bukkit.getServer().getPlayer(member);
			if (p != null) {
				online.add(p);
			}
		}
		return online;
	}
}
