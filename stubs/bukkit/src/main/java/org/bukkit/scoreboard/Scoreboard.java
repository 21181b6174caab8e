/*
 * Stand-in for Bukkit's Scoreboard: its objectives and the one shown in the sidebar.
 */
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Scoreboard {

	final Map<String, Objective> objectives = new HashMap<String, Objective>();
	Objective sidebar;

	public Objective registerNewObjective(String name, String criteria) {
		// Bukkit also rejects an objective name longer than 16 characters; this stub only checks
		// for a duplicate.
		if (objectives.containsKey(name)) {
			throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		}
		Objective o = new Objective(this, name);
		objectives.put(name, o);
		return o;
	}

	public Objective getSidebar() {
		return sidebar;
	}

	public void clearSlot(DisplaySlot slot) {
		sidebar = null;
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (p.getScoreboard() == this) {
				p.showSidebar();
			}
		}
	}
}
