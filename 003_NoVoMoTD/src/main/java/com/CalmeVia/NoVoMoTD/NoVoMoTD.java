/*
 * Acts as the plugin's entry point and owns the shared playerData map. It registers the listener
 * and wires the static handler and the command, then merges the default config and loads the
 * "ipdata" file. Update checking and metrics start only when their config flags are set. During
 * the session the listener adds to playerData and the handler reads from it, and onDisable writes
 * it back to the same file.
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
import java.util.Map;

import net.gravitydevelopment.updater.Updater;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

 public class NoVoMoTD extends JavaPlugin implements Listener
 {
	 
	    /**
	     * Maps a client IP, with dots turned into hyphens, to a player name. Join events add an
	     * entry only when the address is new.
	     */
	    public Map<String, String> playerData = new HashMap<String, String>();
	    
	    public void onEnable()
	    {
	        getLogger().info("is now enabled");
	        getServer().getPluginManager().registerEvents(new NoVoListener(this), this);
	        // This stores the static reference that NoVoHandler.checkVariables uses to reach
	        // playerData.
	        NoVoHandler.init(this);
	        registerCommandNm();
	        // copyDefaults merges any missing default keys into the loaded config.
	        // saveDefaultConfig writes config.yml only when none exists yet.
	        getConfig().options().copyDefaults(true);
	        saveDefaultConfig();
	        loadData();
	        // The running plugin version is recorded in the config and reaches disk when onDisable
	        // calls saveConfig.
	        getConfig().set("Version", this.getDescription().getVersion());
		    if(this.getConfig().getBoolean("AutoUpdate"))
		    {
		    	new Updater(this, 74767, this.getFile(), Updater.UpdateType.DEFAULT, false);
		    }
	        
		    if(getConfig().getBoolean("Metrics_Enabled"))
		    {
			    try 
			    {
				    // If metrics fail to start with an IOException, the error is swallowed and
				    // enabling carries on.
				    Metrics metrics = new Metrics(this);
				    metrics.start();
			    } 
			    catch (IOException e) 
			    {
			        // Metrics could not be started
			    }
		    }
	    }
	    
	    private void registerCommandNm()
	    {
	    	NoVoCommands executor = new NoVoCommands(this, this.getDescription().getVersion());
	    	getCommand("novomotd").setExecutor(executor);
	    }
	    
	    public void loadData()
	    {
	    	File file = new File(getDataFolder(), "ipdata");
	    	String line;
	    	try
	    	{
	    		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
	    		while ((line = br.readLine()) != null) 
	    		{
	    			// Each line is "ip,name", split at the first comma only. For example
	    			// "127-0-0-1,Steve" gives two tokens, while a line with no comma gives one
	    			// token and is skipped. A later line for the same IP overwrites an earlier
	    			// one.
	    			String[] tokens = line.split("[,]", 2);
	                if(tokens.length == 2)
	                {
		   	              String ip = tokens[0].replaceAll(" ", "");
		   	              String name = tokens[1].replaceAll(" ", "");
		   	              playerData.put(ip, name);
	                }		      
	    		}
	    		br.close();
	    	}
	    	catch (FileNotFoundException e) 
	    	{
	        } 
	    	catch (IOException e) 
	    	{
	        }
	    }
	    
	    public void saveData()
	    {
	    	File file = new File(getDataFolder(), "ipdata");
	    	try
	    	{
	    		// FileWriter truncates the file, so it is rewritten in full from the map in the
	    		// same "ip,name" form that loadData parses.
	    		BufferedWriter bw = new BufferedWriter(new FileWriter(file));
	    		for(String ip:playerData.keySet())
	    		{
	    			bw.write(ip + "," + playerData.get(ip));
	    			bw.newLine();
	    		}
	    		bw.flush();
	    		bw.close();
	    	}
	    	catch (IOException e) 
	    	{
	    		e.printStackTrace();
	    	}  
	    }
	    
	    public void onDisable()
	    {
	        getLogger().info("is now disabled");
	        //Remove stuff from config file
		      getConfig().set("temp", null);
		      saveConfig();
		      // Names learned this session reach the file only here, when the plugin is disabled.
		      saveData();
	    }
	    
 }
