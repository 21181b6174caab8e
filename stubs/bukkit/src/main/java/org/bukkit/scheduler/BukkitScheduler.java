/*
 * Stand-in for Bukkit's scheduler: tasks run on the main thread at the tick they are due.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int lastId;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, -1);
	}

	// A period below 0 runs the task once.
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(plugin, task, currentTick + Math.max(1, delay), period));
		// Every task gets id 0 here, as lastId never changes, while Bukkit returns a distinct id
		// for each task.
		return lastId;
	}

	public void cancelTasks(Plugin plugin) {
		for (Task t : new ArrayList<Task>(tasks)) {
			if (t.plugin == plugin) {
				tasks.remove(t);
			}
		}
	}

	public void tick() {
		currentTick++;
		for (Task t : new ArrayList<Task>(tasks)) {
			if (t.next <= currentTick && tasks.contains(t)) {
				if (t.period < 0) {
					tasks.remove(t);
				} else {
					t.next = currentTick + Math.max(1, t.period);
				}
				t.task.run();
			}
		}
	}

	private static class Task {
		final Plugin plugin;
		final Runnable task;
		final long period;
		long next;

		Task(Plugin plugin, Runnable task, long next, long period) {
			this.plugin = plugin;
			this.task = task;
			this.next = next;
			this.period = period;
		}
	}
}
