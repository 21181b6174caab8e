/*
 * Stand-in for the Metrics class that plugins bundle to send their graphs to the plugin stats
 * server, which can't be had here: once started it reports every graph to the plugin's log instead,
 * at its first tick and then every 15 minutes.
 */
package org.mcstats;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class Metrics {

	private final Plugin plugin;
	private final List<Graph> graphs = new ArrayList<Graph>();
	private boolean started;

	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public Graph createGraph(String name) {
		Graph graph = new Graph(name);
		graphs.add(graph);
		return graph;
	}

	public boolean start() {
		if (!started) {
			started = true;
			Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					for (Graph graph : graphs) {
						StringBuilder b = new StringBuilder("Metrics: " + graph.name + ":");
						for (Plotter plotter : graph.plotters) {
							b.append(" ").append(plotter.name).append("=").append(plotter.getValue());
						}
						plugin.getLogger().info(b.toString());
					}
				}
			}, 0L, 15 * 60 * 20L);
		}
		// Always true; the real class gives false when stats are opted out.
		return true;
	}

	public static class Graph {
		private final String name;
		private final List<Plotter> plotters = new ArrayList<Plotter>();

		private Graph(String name) {
			this.name = name;
		}

		public void addPlotter(Plotter plotter) {
			plotters.add(plotter);
		}
	}

	public static abstract class Plotter {
		private final String name;

		public Plotter(String name) {
			this.name = name;
		}

		public abstract int getValue();
	}
}
