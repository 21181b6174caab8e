/*
 * Runs a server plugin that, on enable, sets up listeners, the novomotd command, its configuration
 * and an IP-to-name map kept in the ipdata file, then optionally hooks status-ping packets, checks
 * whether the skin status service is up and starts usage statistics. playerData is filled by
 * loadData and written back by saveData, both on the autosave timer and in onDisable. The skins
 * flag is shared by the startup check, checkFaces and the repeating task, which re-checks only
 * while it is false. NoVoHandler.init runs earlier in onEnable than the ping hook is registered.
 */
package com.CalmeVia.NoVoMoTD;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.gravitydevelopment.updater.Updater;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class NoVoMoTD extends JavaPlugin implements Listener {

	/**
	 * Maps an IP to a player name, one entry per IP; a later put for the same IP replaces the
	 * name.
	 */
	public Map<String, String> playerData = new HashMap<String, String>();

	/**
	 * True when the last finished skin check saw "green", or when no check has finished yet.
	 */
	public boolean skins = true;
	
	@Override
	public void onEnable() {
		getLogger().info("is now enabled");

		// Two listeners are registered: NoVoListener and this class, whose
		// onPlayerCommandPreprocess catches /reload.
		getServer().getPluginManager().registerEvents(new NoVoListener(this), this);
		getServer().getPluginManager().registerEvents(this, this);
		
		NoVoHandler.init(this);
		registerCommandNm();
		
		// Default keys are merged into the loaded config, and saveDefaultConfig writes config.yml
		// only when it does not exist yet.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();

		loadData(); //load IP's and usernames if there are any
		
		// Version is set in memory only; it reaches disk when onDisable calls saveConfig.
		getConfig().set("Version", this.getDescription().getVersion());
		
		if (getConfig().getBoolean("AutoUpdate")) {
			new Updater(this, 74767, this.getFile(), Updater.UpdateType.DEFAULT, false);
		}

		if (getConfig().getBoolean("Autosave")) {
			// Autosave_time is in seconds and is multiplied by 20 ticks per second, so a value of
			// 300 becomes 6000 ticks between runs.
			Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

				@Override
				public void run() {
					saveData();
					// A request is made only while the feature is on and the last check failed, so
					// a working state costs no request per cycle.
					if(getConfig().getBoolean("UseSkinInPing")) {
					if (!skins) {
						getLogger().info("Checking Mojang Skin servers again.");
						checkFaces();
					}}
					getLogger().info("Autosave complete!");
				}

			}, 6000L, getConfig().getLong("Autosave_time") * 20L); //first run after 5 minutes, then every Autosave_time seconds
		}
		// The hook is added only when TextOverPlayers.Enabled is true and ProtocolLib is loaded;
		// otherwise no ping packet is intercepted.
		if (getConfig().getBoolean("TextOverPlayers.Enabled")){
		if (Bukkit.getPluginManager().getPlugin("ProtocolLib") != null) {
			//new protocollib connection

			// The cast keeps the class verifier from loading PacketListener, so this class also loads
			// when ProtocolLib is not installed.
			ProtocolLibrary.getProtocolManager().addPacketListener((PacketListener) (Object)
					new PacketAdapter(this, ListenerPriority.NORMAL, Arrays.asList(PacketType.Status.Server.OUT_SERVER_INFO)) {

						@Override
						public void onPacketSending(PacketEvent event) {
							// Passes the first server-ping field of the outgoing status packet,
							// with the player it is sent to, to NoVoHandler.
							NoVoHandler.handlePing(
									event.getPacket().getServerPings().read(0),
									event.getPlayer());
						}
					});
		}}
		
		if(getConfig().getBoolean("UseSkinInPing")){
		try {
			URL urlRequest = new URL("http://status.mojang.com/check?service=skins.minecraft.net");
            // The check runs on the server thread, so a status host that does not answer gives up
            // after 5 seconds, as an IOException.
            URLConnection connection = urlRequest.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String siteText;

            siteText = in.readLine();
            in.close();

            // Only the first response line is read. skins keeps its initial true unless a check
            // finds no "green" in that line, or no line at all.
            if(siteText != null && siteText.contains("green")) {
            	skins = true;
            	getLogger().info("Faces enabled!");
            }
            else {
            	skins = false;
            	getLogger().warning("Mojang skin servers are down, trying again in a bit.");
            	// A failed first check schedules a single retry after 80 ticks, about 4 seconds;
            	// any later retry comes from the autosave task while skins stays false.
            	Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            		@Override
            		public void run(){
            			if(getConfig().getBoolean("UseSkinInPing")) {
            				getLogger().info("Checking Mojang Skin servers again.");
            				checkFaces();
            			}
            		}
            	}, 80L);
            }

            
		} catch (IOException e) {
			// A failure here is only printed: skins stays true and no retry is scheduled.
			e.printStackTrace();
		}}
		
		// Each plotter reads the config when statistics are collected, so its value follows later
		// config changes. Static MoTD and Dynamic MoTD always report opposite values: exactly one
		// of them is 1.
		if (getConfig().getBoolean("Metrics_Enabled")) {
	        try {
	            Metrics metrics = new Metrics(this);
			    Metrics.Graph graph = metrics.createGraph("Components Used");
	    		graph.addPlotter(new Metrics.Plotter("Static MoTD") {
	    			
	    			@Override
	    			public int getValue() {
	    				if (getConfig().getBoolean("Use_Static")) {
	    					return 1;
	    				} else {
	    					return 0;
	    				}
	    			}
	    		});
	    		graph.addPlotter(new Metrics.Plotter("Dynamic MoTD") {
	    			
	    			@Override
	    			public int getValue() {
	    				if (getConfig().getBoolean("Use_Static")) {
	    					return 0;
	    				} else {
	    					return 1;
	    				}
	    			}
	    		});
	    		graph.addPlotter(new Metrics.Plotter("Auto Update") {
	    			
	    			@Override
	    			public int getValue() {
	    				if (getConfig().getBoolean("AutoUpdate")) {
	    					return 1;
	    				} else {
	    					return 0;
	    				}
	    			}
	    		});
	    		graph.addPlotter(new Metrics.Plotter("Board Display") {
	    			
	    			@Override
	    			public int getValue() {
	    				if (getConfig().getBoolean("Board.Enabled")) {
	    					return 1;
	    				} else {
	    					return 0;
	    				}
	    			}
	    		});
	    		// These plotters report list sizes, so a missing Line1 or Line2 key counts as 0.
	    		graph = metrics.createGraph("Total Dynamic Lines");
	    		graph.addPlotter(new Metrics.Plotter("Line 1") {
	    			
	    			@Override
	    			public int getValue() {
	    				return getConfig().getStringList("Line1").size();
	    			}
	    		});
	    		
	    		graph.addPlotter(new Metrics.Plotter("Line 2") {
	    			
	    			@Override
	    			public int getValue() {
	    				return getConfig().getStringList("Line2").size();
	    			}
	    		});
	    		
	    		graph = metrics.createGraph("Total Board Display Lines");
	    		graph.addPlotter(new Metrics.Plotter("Number of Lines") {
	    			
	    			@Override
	    			public int getValue() {
	    				return getConfig().getStringList("Board.Lines").size();
	    			}
	    		});
	    				    		
	    		// An IOException while setting up Metrics is ignored and the rest of onEnable
	    		// still runs.
	    		metrics.start();
	        } catch (IOException e) {
	          // Failed to submit the stats :-(
	        }
		}


// Builds a comma-separated list of the optional plugins found, in a fixed order; null means none
// was found. With only mcMMO and Vault present, the log reads "Hooked with mcMMO, Vault!".
String plugins = null;
		
		if(Bukkit.getServer().getPluginManager().getPlugin("Factions") != null){
			plugins = "Factions";
		}
		if(Bukkit.getServer().getPluginManager().getPlugin("mcMMO") != null) {
			if (plugins != null)
				plugins = plugins + ", mcMMO";
			else {
				plugins = "mcMMO";
			}
		}
		if(Bukkit.getServer().getPluginManager().getPlugin("Autorank") != null) {
			if (plugins != null)
				plugins = plugins + ", Autorank";
			else {
				plugins = "Autorank";
			}
		}
		if(Bukkit.getServer().getPluginManager().getPlugin("Vault") != null) {
			if (plugins != null)
				plugins = plugins + ", Vault";
			else {
				plugins = "Vault";
			}
		}
		if(Bukkit.getPluginManager().getPlugin("ProtocolLib") != null){
			if (plugins != null)
				plugins = plugins + ", ProtocolLib";
			else {
				plugins = "ProtocolLib";
			}
		}
		
		if(plugins != null) {
			getLogger().info("Hooked with " + plugins + "!");
		} else {
			getLogger().info("No hooks found :(");
		}

	}

	/**
	 * Sends the same status request and sets skins from the first reply line: text containing
	 * "green" enables faces, while a missing line or any other text disables them.
	 */
	public void checkFaces() {
		// As in onEnable, an IOException, a timeout included, leaves skins at its previous value.
		try {
			URL urlRequest = new URL("http://status.mojang.com/check?service=skins.minecraft.net");
            URLConnection connection = urlRequest.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String siteText;

            siteText = in.readLine();
            in.close();

            if(siteText == null || !siteText.contains("green")) {
            	skins = false;
            	getLogger().warning("Mojang skin servers are still down.");
            }
            
            else {
	            skins = true;
	            getLogger().info("Faces enabled!");
            }
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
		// The match ignores case and checks only the prefix, so longer commands starting with
		// /reload are caught too.
		if (e.getMessage().toLowerCase().startsWith("/reload")) {
			Player player = e.getPlayer();
			// Only operators are intercepted. For them the normal /reload is cancelled and
			// replaced by a server reload, after config.yml is made sure to exist. Other players'
			// commands pass through unchanged.
			if (player.isOp()) {
				e.setCancelled(true);
				saveDefaultConfig();
				Bukkit.reload();
				player.sendMessage(ChatColor.GREEN + "Reload complete.");
			}

		}
	}

	private void registerCommandNm() {
		NoVoCommands executor = new NoVoCommands(this, getDescription().getVersion());
		// The executor gets this plugin and its version, read from the plugin description.
		getCommand("novomotd").setExecutor(executor);
	}

	/**
	 * Reads ipdata line by line, splitting at the first comma only and removing spaces from both
	 * parts, so "host , na me" becomes key "host" with value "name". A line without a comma is
	 * skipped. A missing file or a read error keeps whatever was loaded up to that point.
	 */
	public void loadData() {
		File file = new File(getDataFolder(), "ipdata");

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

			String line;
			while ((line = br.readLine()) != null) {
				String[] tokens = line.split("[,]", 2);
				if (tokens.length == 2) {
					String ip = tokens[0].replaceAll(" ", "");
					String name = tokens[1].replaceAll(" ", "");

					playerData.put(ip, name);
				}
			}
			br.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * Rewrites ipdata from the whole map as one ip,name line per entry, in HashMap order, in the
	 * format loadData reads back; a write error is only printed.
	 */
	public void saveData() {
		File file = new File(getDataFolder(), "ipdata");

		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(file));

			for (String ip : playerData.keySet()) {
				bw.write(ip + "," + playerData.get(ip));
				bw.newLine();
			}
			bw.flush();
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the config first, including the Version set in onEnable, then the IP map.
	 */
	@Override
	public void onDisable() {
		getLogger().info("is now disabled");
		saveConfig();
		saveData();
	}
}
