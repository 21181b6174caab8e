/*
 * Stand-in for a Bukkit world: its name and its time of day in ticks.
 */
package org.bukkit;

public class World {

	private final String name;
	private long time;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time % 24000;
	}
}
