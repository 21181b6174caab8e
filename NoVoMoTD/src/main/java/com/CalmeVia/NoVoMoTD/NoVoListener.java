/*
 * Handles joins and server-list pings through a plugin reference that the constructor stores in a
 * static field. On join, the player's name is recorded under their normalised IP. On ping, the
 * MOTD is built as two rows, taken either from the static config lines or from random picks in the
 * Line1 and Line2 lists. Placeholders in those rows are expanded by NoVoHandler and & colour codes
 * are translated. A second join handler can show a per-player sidebar built from Board.Lines,
 * which a delayed task removes after Board.DisplayTime seconds.
 */
package com.CalmeVia.NoVoMoTD;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class NoVoListener implements Listener
{                            
    static NoVoMoTD plugin;
    
    public NoVoListener(NoVoMoTD plugin) 
    {
    	NoVoListener.plugin = plugin;
    }                          
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event)
	{
		Player p = event.getPlayer();
		String playerIP = p.getAddress().getAddress().toString();
		playerIP = playerIP.replaceAll("/", "");
		playerIP = playerIP.replaceAll("\\.", "-");
		
		// The first name seen for an address is kept, and later players from the same address do
		// not replace it.
		if(!plugin.playerData.containsKey(playerIP))
		{
			plugin.playerData.put(playerIP, p.getName());
		}
	}
		
	/**
	 * HIGH priority runs after the lower priorities, so this MOTD replaces any set by listeners at
	 * lower priorities.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void ServerListPing(ServerListPingEvent event)
	{
		String playerIP = event.getAddress().toString();
		int players = event.getNumPlayers();
		int maxPlayers = event.getMaxPlayers();
		playerIP = playerIP.replaceAll("/", "");
		playerIP = playerIP.replaceAll("\\.", "-");
		
		if (plugin.getConfig().getBoolean("Use_Static"))
		{
			String line1 = plugin.getConfig().getString("Static.Line1");
			String line2 = plugin.getConfig().getString("Static.Line2");
			// "§r" resets formatting so the first row's colours do not carry into the second, and
			// the newline divides the MOTD into its two rows.
			event.setMotd(ChatColor.translateAlternateColorCodes('&', NoVoHandler.checkVariables(line1, playerIP, players, maxPlayers)) + "§r\n" + ChatColor.translateAlternateColorCodes('&', NoVoHandler.checkVariables(line2, playerIP, players, maxPlayers)));
	    }
		else 
		{
		   List<String> lines1 = plugin.getConfig().getStringList("Line1");
		   List<String> lines2 = plugin.getConfig().getStringList("Line2");
	       Random random = new Random();
		   // nextInt throws on a size of zero, so each list needs at least one entry whenever
		   // Use_Static is false.
		   String line1 = lines1.get(random.nextInt(lines1.size()));
		   String line2 = lines2.get(random.nextInt(lines2.size()));
	       event.setMotd(ChatColor.translateAlternateColorCodes('&', NoVoHandler.checkVariables(line1, playerIP, players, maxPlayers)) + "§r\n" + ChatColor.translateAlternateColorCodes('&', NoVoHandler.checkVariables(line2, playerIP, players, maxPlayers)));
        }		
	}
	
    @EventHandler 
    public void showBoard(PlayerJoinEvent e) 
    {
        final Player p = e.getPlayer();
        if(!plugin.getConfig().getBoolean("Board.Enabled"))
        {
            return;
        }
       
        Scoreboard board = Bukkit.getServer().getScoreboardManager().getNewScoreboard();
        final Objective objective = board.registerNewObjective(p.getName(), "dummy");
        objective.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Board.Title")));
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
       
        List<String> list = plugin.getConfig().getStringList("Board.Lines");
       
        if(list != null) 
        {
            // size starts one above the count and drops before each use, so three lines get scores
            // 3, 2 and 1. The sidebar sorts by descending score, which shows the lines in config
            // order. Null entries are skipped without lowering size.
            int size = list.size() + 1;
            for(String s : list) 
            {
                if(s != null) 
                {                    
                    size--;
                    // The line's text becomes the name of the score entry, so two identical texts
                    // would share one row. For this reason break lines receive a distinct text for
                    // each score.
                    Score score =  objective.getScore(Bukkit.getOfflinePlayer(ChatColor.translateAlternateColorCodes('&', NoVoHandler.checkBoardVariables(size,s, p))));
                    score.setScore(size);
                }
            }
        }
       
        p.setScoreboard(board);
       
		// Scheduler delays are in ticks at 20 per second, so a DisplayTime of 5 waits 100 ticks.
		// When the delay ends, the task clears the sidebar slot of whatever scoreboard the player
		// has by then and unregisters the objective.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()                        
		{                
			public void run()                       
			{
			    p.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
			    objective.unregister();
			}                      
		}
		, 20L * plugin.getConfig().getInt("Board.DisplayTime"));
 
    }
    
    
}
