/*
 * Handles the novomotd command by sorting on argument count and then on the first argument into
 * help, about, reload, list, del and add. Line lists are read from and written to the plugin's
 * config under Line1 and Line2, and the config is saved after each change. Reload calls back into
 * the plugin to reread both the config and the ipdata file. The del command uses the same running
 * numbers that list prints, counting through Line1 first and then on into Line2.
 */
package com.CalmeVia.NoVoMoTD;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class NoVoCommands implements CommandExecutor {
	/**
	 * The plugin is used to reach its config, saveConfig and loadData.
	 */
	public NoVoMoTD plugin;
	/**
	 * Shown in the about message.
	 */
	public String version;
	/*
	 * Keeps a reference to the main plugin
	 * and its version
	 */
	public NoVoCommands(NoVoMoTD instance, String pluginVer) {
		plugin = instance;
		version = pluginVer;
	}
	
	
	/**
	 * Gray brackets with the two halves of the plugin name in different colours, put before most
	 * replies.
	 */
	String prefix = ChatColor.GRAY + "[" + ChatColor.DARK_BLUE + "NoVo" + ChatColor.DARK_RED + "MoTD" + ChatColor.GRAY + "] ";
	/*
	 * This will allow us to check our nm command
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String commandLabel, String[] args) {
		//Checks if this is our novomotd command
		if(command.getName().equalsIgnoreCase("novomotd")) {
			try {
				// A false result, which only happens with no arguments, is passed back to the
				// server, which then shows the command's usage text.
				return handleCommandNm(sender, args);
			} catch (ClassNotFoundException e) {
				
				/*
				 * Prints the stack trace to the console
				 */
				e.printStackTrace();
			}
			// Returning true after an exception stops the server from also printing the usage
			// text.
			return true;
		} else{
			return true;
		}
	}
	/**
	 * Handles the subcommands of the novomotd command
	 * @param sender is the CommandSender
	 * @param args are the arguments you put down
	 * @return false when no arguments were given, otherwise true
	 * @throws ClassNotFoundException
	 */
	private boolean handleCommandNm(CommandSender sender, String[] args) throws ClassNotFoundException {
		if(args.length == 0){
			sender.sendMessage(prefix + 
					"Invalid arguments try " + ChatColor.RED + " /nm help");
			// Returning false here, after the hint message, also makes the server print the usage
			// text.
			return false;
		} else if(args.length == 1){
			if(args[0].equalsIgnoreCase("help")){
				//Help message
				sender.sendMessage(ChatColor.GRAY + " ------ " + ChatColor.DARK_BLUE + "NoVo" + ChatColor.DARK_RED +"MoTD" + ChatColor.GRAY + " ------ ");
				sender.sendMessage(ChatColor.RED + "/nm help" + ChatColor.GRAY + " - Shows all available commands!");
				//Reload command
				if(sender.hasPermission("novomotd.reload")){
					sender.sendMessage(ChatColor.RED + "/nm reload" + ChatColor.GRAY + " - Reloads the plugin!");
				}
				//Add command
				if(sender.hasPermission("novomotd.add")){
					sender.sendMessage(ChatColor.RED + "/nm add <line> <text>" + ChatColor.GRAY + " - Adds an MOTD to the config!");
				}
				//Delete command
				if(sender.hasPermission("novomotd.del")){
					sender.sendMessage(ChatColor.RED + "/nm del <index/number>" + ChatColor.GRAY + " - Deletes MOTD number!");
				}
				//Lists the different MOTDs
				if(sender.hasPermission("novomotd.list")){
					sender.sendMessage(ChatColor.RED + "/nm list" + ChatColor.GRAY + " - Lists the different MOTD's!");
				}
				//About command
				sender.sendMessage(ChatColor.RED + "/nm about" + ChatColor.GRAY + " - Shows ExampleDev's bragging rights!");
			} else if(args[0].equalsIgnoreCase("about")){
				sender.sendMessage(ChatColor.GRAY + " ------ " + ChatColor.DARK_BLUE + "NoVo" + ChatColor.DARK_RED +"MoTD" +  ChatColor.GRAY + " ------ ");
				sender.sendMessage(ChatColor.YELLOW + "NoVoMoTD v" + version + " by ExampleDev");
				sender.sendMessage(ChatColor.GRAY + "Made for the server:");
				sender.sendMessage(ChatColor.GRAY + "mc.server.example");
			} else if(args[0].equalsIgnoreCase("reload")){
				//Reloads the config and the stored player data
				//Players need the permission, the console doesn't
				if(sender instanceof Player){
					if(sender.hasPermission("novomotd.reload")){
						plugin.reloadConfig();
						// loadData adds file entries on top of the current map and does not clear
						// it first.
						plugin.loadData();
						sender.sendMessage(prefix + "Config Reloaded!");
					} else {
						sender.sendMessage(prefix + ChatColor.RED + "You do not have permission!");
					}
				} else {
					plugin.reloadConfig();
					plugin.loadData();
					sender.sendMessage(prefix + "Config Reloaded!");
				}
			} else if(args[0].equalsIgnoreCase("list")){
				List<String> line1 = plugin.getConfig().getStringList("Line1");
				List<String> line2 = plugin.getConfig().getStringList("Line2");
				sender.sendMessage(ChatColor.GRAY + " ------ " + ChatColor.DARK_BLUE + "NoVo" + ChatColor.DARK_RED +"MoTD" + ChatColor.GRAY + " ------ ");
				//The index variable just is used for the numbering
				//of the motd
				int index = 0;
				if(line1 != null){
					sender.sendMessage(ChatColor.YELLOW + "Line 1:");
					for(String motd : line1){
						index = index + 1;
						sender.sendMessage(ChatColor.GREEN + "" + index + ". " + ChatColor.GRAY	+ motd);
					}
				}
				if(line2 != null){
					sender.sendMessage(ChatColor.YELLOW + "Line 2:");
					for(String motd : line2){
						index = index + 1;
						sender.sendMessage(ChatColor.GREEN + "" + index + ". " + ChatColor.GRAY	+ motd);
					}
				}
			} else {
				sender.sendMessage(prefix + "Check your arguments or do " + ChatColor.RED +  "/nm help");
			}
		} else if(args.length == 2){
			if(args[0].equalsIgnoreCase("del")){
				if(!sender.hasPermission("novomotd.del")){
					sender.sendMessage(prefix + ChatColor.RED + "You do not have permission!");
					return true;
				}
				//The leading 0 makes an argument without digits read as 0, which removes nothing
				int remove_id = Integer.parseInt("0" + args[1].replaceAll("[\\D]", ""));
				// When the number is 0 nothing is removed and the method falls through to the
				// final return with no reply.
				if(remove_id > 0){
					List<String> line1 = plugin.getConfig().getStringList("Line1");
					List<String> line2 = plugin.getConfig().getStringList("Line2");
					//Numbering continues from line 1 into line 2, as in the list command
					int index = 0;
					for(String motd : line1){
						index = index + 1;
						if(index == remove_id){
							// The method returns right after removing, so the loop never takes
							// another step over the changed list.
							line1.remove(motd);
							plugin.getConfig().set("Line1", line1);
							sender.sendMessage(prefix + "Successfully removed motd number " + remove_id);
							plugin.saveConfig();
							return true;
						}
					}
					for(String motd : line2){
						// Counting goes on from where Line1 stopped: with 3 Line1 entries and id
						// 4, the first Line2 entry is removed.
						index = index + 1;
						if(index == remove_id){
							line2.remove(motd);
							plugin.getConfig().set("Line2", line2);
							sender.sendMessage(prefix + "Successfully removed MOTD number " + remove_id);
							plugin.saveConfig();
							return true;
						}
					}
					// Reached when the number is larger than the total count of both lists.
					sender.sendMessage(prefix + "Could not remove MOTD number" + remove_id);
					return true;
				}
			} else {
				sender.sendMessage(prefix + "Check your arguments or do " + ChatColor.RED +  "/nm help");
			}
		} else if(args.length > 2){
			if(args[0].equalsIgnoreCase("add")){
				if(!sender.hasPermission("novomotd.add")){
					sender.sendMessage(prefix + ChatColor.RED + "You do not have permission!");
					return true;
				}
				// The line must be given as exactly "1" or "2"; any other value gets the two-lines
				// message.
				if(args[1].equalsIgnoreCase("1")){
					//Joins the text after "add <line>"
					StringBuilder b = new StringBuilder();
					// Every word after the line number is added with a space after it, so "/nm add
					// 1 Hello &aworld" stores "Hello &aworld " with a trailing space.
					for (int i = 2; i < args.length; i++) {
						b.append(args[i] + " "); 
					}
					String msg = b.toString();
					List<String> line1 = plugin.getConfig().getStringList("Line1");
					line1.add(msg);
					// The changed list is set back into the config and then saved so it is kept on
					// disk.
					plugin.getConfig().set("Line1", line1);
					sender.sendMessage(prefix + "MOTD " + "\"" + msg +"\" " + "added successfully!");
					plugin.saveConfig();
					return true;
				} else if(args[1].equalsIgnoreCase("2")){
					//Joins the text after "add <line>"
					StringBuilder b = new StringBuilder();
					for (int i = 2; i < args.length; i++) {
						b.append(args[i] + " "); 
					}
					String msg = b.toString();
					List<String> line2 = plugin.getConfig().getStringList("Line2");
					line2.add(msg);
					plugin.getConfig().set("Line2", line2);
					sender.sendMessage(prefix + "MOTD " + "\"" + msg +"\" " + "added successfully!");
					plugin.saveConfig();
					return true;
				} else {
					sender.sendMessage(prefix + "There are only 2 lines!");
				}
			} else {
				sender.sendMessage(prefix + "Check your arguments or do " + ChatColor.RED +  "/novomotd help");
			}
		} else {
			sender.sendMessage(prefix + "Check your arguments or do " + ChatColor.RED +  "/novomotd help");
		}
		// Every path that does not return earlier ends here with true, so the server does not show
		// the usage text.
		return true;
	}
}
