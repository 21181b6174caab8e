/*
 * Stand-in for Bukkit's Objective: a title and a score for each entry.
 */
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Objective {

	private final Scoreboard board;
	private final String name;
	private String displayName;
	final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

	Objective(Scoreboard board, String name) {
		this.board = board;
		this.name = name;
		this.displayName = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		// The slot is ignored, so even null shows this objective in the sidebar; Bukkit clears the
		// slot when given null.
		board.sidebar = this;
	}

	public Score getScore(OfflinePlayer player) {
		return new Score(this, player.getName());
	}

	public Map<String, Integer> getScores() {
		return scores;
	}

	public void unregister() {
		board.objectives.remove(name);
		if (board.sidebar == this) {
			board.clearSlot(DisplaySlot.SIDEBAR);
		}
	}
}
