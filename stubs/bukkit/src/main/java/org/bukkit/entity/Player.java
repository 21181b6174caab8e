/*
 * Stand-in for a Bukkit player: an online name with the address it joined from, standing at the
 * world's spawn. Its messages and sidebar are printed as the player would see them.
 */
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends OfflinePlayer implements CommandSender {

	private final InetSocketAddress address;
	private Scoreboard scoreboard = Bukkit.getServer().getScoreboardManager().getMainScoreboard();

	public Player(String name, InetSocketAddress address) {
		super(name);
		this.address = address;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public String getDisplayName() {
		return getName();
	}

	public World getWorld() {
		return Bukkit.getWorld("world");
	}

	public Location getLocation() {
		// Always the same fixed point in this stub, while Bukkit returns where the player actually
		// stands.
		return new Location(0.5, 64, -12.7);
	}

	public boolean isOp() {
		return Bukkit.getServer().isOp(getName());
	}

	public boolean hasPermission(String permission) {
		// Only ops have any permission in this stub, while Bukkit also grants permissions that
		// default to true for everyone or that plugins attach.
		return isOp();
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print(getName() + " sees: " + message);
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
		showSidebar();
	}

	// Prints the sidebar's title, then its lines from the highest score down.
	public void showSidebar() {
		Objective o = scoreboard.getSidebar();
		if (o == null) {
			Bukkit.getServer().print(getName() + "'s sidebar: cleared");
			return;
		}
		StringBuilder b = new StringBuilder(getName() + "'s sidebar: " + o.getDisplayName());
		List<Map.Entry<String, Integer>> lines = new ArrayList<Map.Entry<String, Integer>>(o.getScores().entrySet());
		Collections.sort(lines, new Comparator<Map.Entry<String, Integer>>() {
			public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
				return b.getValue().compareTo(a.getValue());
			}
		});
		for (Map.Entry<String, Integer> line : lines) {
			b.append("\n  ").append(line.getKey()).append(" ").append(line.getValue());
		}
		Bukkit.getServer().print(b.toString());
	}
}
