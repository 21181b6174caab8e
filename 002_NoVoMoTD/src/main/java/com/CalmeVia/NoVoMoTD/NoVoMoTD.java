/*
 * Keeps a map from player IP address to player name, fills it from an "ipdata" file in the plugin
 * data folder and from players joining, and uses it to build a two-line server list message. On
 * enable the class registers itself for events, hooks up the command executor, copies config
 * defaults and loads the stored data. Each server list ping picks one random entry from the Line1
 * and Line2 config lists, fills in placeholders through checkVariables and joins the two results.
 * On disable the config and the whole map are written back to disk.
 */
package com.CalmeVia.NoVoMoTD;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class NoVoMoTD extends JavaPlugin implements Listener {
		//Maps IP addresses (dots replaced by dashes) to player names
		public Map<String,String> playerData = new HashMap<String,String>();
	@Override
	public void onEnable(){
		getLogger().info("is now enabled");
		
		PluginManager pm = getServer().getPluginManager();
		// Registering this object as the listener is what lets onPlayerJoin and ServerListPing
		// receive events.
		pm.registerEvents(this, this);
		
		registerCommandNm();

		// Defaults are copied and saved before loadData, so the config and map are ready before
		// the first ping reads them.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		loadData();
		// The version is only set in memory here and reaches disk when saveConfig runs in
		// onDisable.
		getConfig().set("Version", this.getDescription().getVersion());
		try {
            Metrics metrics = new Metrics(this);
            metrics.start();

        } catch (IOException e) {
        	//Metrics failing to start is ignored
        }
	}
	private void registerCommandNm(){
		NoVoCommands executor = new NoVoCommands(this, this.getDescription().getVersion());
		this.getCommand("novomotd").setExecutor(executor);
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
   	Player player = event.getPlayer();
   	String playerIP = player.getAddress().getAddress().toString();
   	playerIP = playerIP.replaceAll("/","");
   	playerIP = playerIP.replaceAll("\\.", "-");
   	// The first name seen for an address is kept, and later players from the same address never
   	// replace it.
   	if(!playerData.containsKey(playerIP)){
   		playerData.put(playerIP,player.getName());
   	}
   }
	
	public void loadData(){
    	File ipfile = new File(getDataFolder(),"ipdata");
    	try  
        {  
          BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(ipfile)));
          String sLine;
          //Each line is "ip,name"
          while((sLine = br.readLine()) != null){
          	// The limit of 2 keeps any further commas inside the name, and a line with no comma is
          	// skipped.
          	String[] tokens = sLine.split("[,]", 2);
          	if (tokens.length == 2 ){
          		String ip = tokens[0].replaceAll(" ","");
          		String name = tokens[1].replaceAll(" ","");
          		
          		// Entries are added over the current map without clearing it, so a reload keeps
          		// names that are missing from the file.
          		playerData.put(ip,name);
          	}
          }
          // A missing file on first start lands in the empty FileNotFoundException handler and
          // leaves the map unchanged.
          br.close();
        } catch (FileNotFoundException e) {  
        }catch (IOException e) {  
        }
    }
	
	@EventHandler(priority=EventPriority.HIGH)
	public void ServerListPing(ServerListPingEvent event){
		String playerIP = event.getAddress().toString();
		int players = event.getNumPlayers();
	    int maxPlayers = event.getMaxPlayers();
		playerIP = playerIP.replaceAll("/","");
	   	playerIP = playerIP.replaceAll("\\.", "-");

	   	List<String> lines1 = getConfig().getStringList("Line1");
	   	List<String> lines2 = getConfig().getStringList("Line2");
	   	
	   	Random random = new Random();
	   	// nextInt(size) gives an index from 0 to size-1, so every configured line can be chosen.
	   	String line1 = lines1.get(random.nextInt(lines1.size()));
	   	
	   	String line2 = lines2.get(random.nextInt(lines2.size()));

		// The reset code stops colours set in the first line from carrying over into the second.
		event.setMotd(ChatColor.translateAlternateColorCodes('&' , checkVariables(line1, playerIP, players, maxPlayers))  + "§r" + "\n" + ChatColor.translateAlternateColorCodes('&' , checkVariables(line2, playerIP,players, maxPlayers)));
	}
	private String checkVariables(String line, String playerIP, int players, int maxPlayers){
		// An address never seen joining or stored in ipdata shows as "Guest".
		if(line.contains("%player%")){
			if(playerData.containsKey(playerIP)){
				String name = playerData.get(playerIP);
				line = line.replaceAll("%player%", name);
			} else {
				line = line.replaceAll("%player%", "Guest");
			}
		}
		if(line.contains("%numplayers%")){
			line = line.replaceAll("%numplayers%", players + "");
		}
		if(line.contains("%maxplayers%")){
			line = line.replaceAll("%maxplayers%", maxPlayers + "");
		}
		if(line.contains("%time%")){
			// The world is looked up by the World_Name config value on each ping that uses this
			// placeholder.
			long time = Bukkit.getWorld(getConfig().getString("World_Name")).getTime();
			
			/*
			 * These two bits convert the world time in ticks
			 * to an hour and minute of the day
			 */
			
			int timeHour = (int) ((time/1000 + 6) % 24);
			// For example, tick 13500 gives hour (13+6)%24 = 19 and minute (500*60)/1000 = 30, so
			// "19:30", while tick 0 gives "6:0" because minutes are not zero-padded.
			int timeMin = (int) (((time%1000)*60)/1000);
			line = line.replaceAll("%time%", timeHour + ":" + timeMin);
		}
		if(line.contains("%version%")){
			line = line.replaceAll("%version%", Bukkit.getBukkitVersion());
		}
		if(line.contains("%shortversion%")){
			String version = Bukkit.getBukkitVersion();
			// Only the text before the first dash of the server version string is kept.
			String[] versionParts = version.split("-");
			if(versionParts[0] != null){
				line = line.replaceAll("%shortversion%", versionParts[0]);
			} else {
				line = line.replaceAll("%shortversion%", "unknown version");
			}
		}
		return line;
	}
	/*
	 * This method will save the hashmap 'playerData' into the ipdata file!
	 * 
	 */
	public void saveData(){
    	File ipfile = new File(getDataFolder(),"ipdata");
        try  
        {  
          BufferedWriter bw = new BufferedWriter(new FileWriter(ipfile));
          // Each entry is written as one "ip,name" line, the format loadData reads, and FileWriter
          // replaces the old file contents.
          for(final String ip: playerData.keySet()){
                bw.write(ip + "," + playerData.get(ip));
                bw.newLine();
            }
            bw.flush();
            bw.close();
        } catch (IOException e) {  
            e.printStackTrace();  
        }
    }
	@Override
	public void onDisable(){
		getLogger().info("is now disabled");
		saveConfig();
		// saveData runs on disable, so joins recorded since the last start are kept only if the
		// server shuts down normally.
		saveData();
	}
}
