/*
 * Expands percent-wrapped placeholder tokens in configured text lines and returns the rewritten
 * line; callers translate colour codes afterwards. checkVariables serves server-list lines and
 * fills %player% from the plugin's IP-to-name map. checkBoardVariables serves sidebar lines for a
 * joined player and reads counts live from Bukkit. init must run before checkVariables, because
 * the static plugin field is how it reaches that map.
 */
package com.CalmeVia.NoVoMoTD;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class NoVoHandler
{
    public static NoVoMoTD plugin;
    
    public static void init(NoVoMoTD plugin) {
    	NoVoHandler.plugin = plugin;
    }
	
	 /**
	  * Every occurrence of each known token is replaced in a fixed order, and text without tokens
	  * comes back unchanged.
	  */
	 public static String checkVariables(String line, String playerIP, int players, int maxPlayers)
	   {
		   if(line.contains("%player%"))
		   {
			   // The key must use the listener's normalised form, e.g. "127-0-0-1". An address
			   // that has never joined gets "Guest".
			   if(plugin.playerData.containsKey(playerIP))
			   {
				   String name = plugin.playerData.get(playerIP);
				   line = line.replaceAll("%player%", name);
			   }
			   else
			   {
				   line = line.replaceAll("%player%", "Guest");
			   }
		   }
		   
		   if(line.contains("%numplayers%"))
		   {
			   // The counts come from the caller, which passes the ping event's values, rather
			   // than from a live server query.
			   line = line.replaceAll("%numplayers%", players+"");
		   }
		   
		   if(line.contains("%maxplayers%"))
		   {
			   line = line.replaceAll("%maxplayers%", maxPlayers+"");
		   }
		   
		   if(line.contains("%version%"))
		   {
			   line = line.replaceAll("%version%", Bukkit.getBukkitVersion());
		   }
		   
		   if(line.contains("%shortversion%"))
		   {
			   String version = Bukkit.getBukkitVersion();
			   // This keeps the text before the first hyphen, or the whole version string when it
			   // has no hyphen.
			   String[] versionParts = version.split("-");
			   if(versionParts[0]!=null)
			   {
				   line = line.replaceAll("%shortversion%", versionParts[0]);
			   }
			   else
			   {
				   line = line.replaceAll("%shortversion%", "unknown version");
			   }
		   }
		   
		   return line;
	   }
	 
	   /**
	    * index is the sidebar score the caller gives this line. It matters only for break lines,
	    * where it keeps each blank row's text distinct.
	    */
	   public static String checkBoardVariables(int index, String line, Player player)
	   {
		   
		   // A break line becomes a colour-code-only entry, unique per index, so it shows as an empty sidebar row
		   if(line.contains("%break%"))
		   {
			   // A break replaces the whole line, so any other text on it is dropped. Indexes 10
			   // to 15 are spelled out, e.g. 12 gives "&1&2&1&9&8&9&r".
			   if(index == 10)
			   {
				   line = "&1&0&1&9&8&9&r";
			   }
			   else if(index == 11)
			   {
				   line = "&1&1&1&9&8&9&r";
			   }
			   else if(index == 12)
			   {
				   line = "&1&2&1&9&8&9&r";
			   }
			   else if(index == 13)
			   {
				   line = "&1&3&1&9&8&9&r";
			   }
			   else if(index == 14)
			   {
				   line = "&1&4&1&9&8&9&r";
			   }
			   else if(index == 15)
			   {
				   line = "&1&5&1&9&8&9&r";
			   }
			   else if(index<10)
			   {
				   // A single-digit index goes after one ampersand, e.g. 3 gives "&3&1&9&8&9&r".
				   // Any index above 15 falls through to the literal "error".
				   line = "&"+ index + "&1&9&8&9&r";
			   }
			   else
			   {
				   line = "error";
			   }
		   }

		   if(line.contains("%player%"))
		   {
			   line = line.replaceAll("%player%", player.getName());
		   }

		   if(line.contains("%numplayers%"))
		   {
			   line = line.replaceAll("%numplayers%", Bukkit.getOnlinePlayers().length+"");
		   }
		   
		   if(line.contains("%displayname%"))
		   {
			   line = line.replaceAll("%displayname%", player.getDisplayName());
		   }
		   
		   if(line.contains("%maxplayers%"))
		   {
			   line = line.replaceAll("%maxplayers%", Bukkit.getMaxPlayers()+"");
		   }

		   if(line.contains("%version%"))
		   {
			   line = line.replaceAll("%version%", Bukkit.getBukkitVersion());
		   }
		   
		   if(line.contains("%shortversion%"))
		   {
			   String version = Bukkit.getBukkitVersion();
			   String[] versionParts = version.split("-");
			   if(versionParts[0]!=null)
			   {
				   line = line.replaceAll("%shortversion%", versionParts[0]);
			   }
			   else
			   {
				   line = line.replaceAll("%shortversion%", "unknown version");
			   }
		   }
		   
		   return line;
	   } 
}
