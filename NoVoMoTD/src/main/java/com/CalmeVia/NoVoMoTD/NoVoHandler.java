/*
 * Fills %name% placeholders in configured text for three outputs: the hover player list of a
 * server ping, the MOTD lines and the scoreboard lines. handlePing builds one profile per
 * configured hover line, each filled by checkHoverVariables. checkVariables takes the IP key and
 * player counts from its caller. checkBoardVariables works from a live Player and then passes the
 * line on to the Factions, mcMMO, Autorank and Vault helpers when those plugins are loaded. All
 * methods share the static plugin reference, for its config and its playerData map, and the Vault
 * providers found by init, so init must run before any other call.
 */
package com.CalmeVia.NoVoMoTD;

import com.comphenix.protocol.wrappers.WrappedGameProfile;
import com.comphenix.protocol.wrappers.WrappedServerPing;
import com.gmail.nossr50.api.ExperienceAPI;
import com.gmail.nossr50.datatypes.player.McMMOPlayer;
import com.gmail.nossr50.party.PartyManager;
import com.gmail.nossr50.util.player.UserManager;
import com.massivecraft.factions.Rel;
import com.massivecraft.factions.entity.Faction;
import com.massivecraft.factions.entity.UPlayer;

import java.util.ArrayList;
import java.util.List;

import me.armar.plugins.autorank.Autorank;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

//Class made to handle and check variables, and build the player list sent with server pings
public class NoVoHandler {

	/**
	 * Set by init and read by every placeholder method for the config (World_Name, Guest_Name,
	 * TextOverPlayers.List) and for playerData; it is null until init runs.
	 */
	public static NoVoMoTD plugin;
	/**
	 * Vault economy provider; it stays null when Vault or an economy registration is absent, and
	 * checkVaultVariables then skips the money placeholders.
	 */
	static Economy economy;
	/**
	 * Set only in setupVault and only to true, so it stays false when no economy provider was
	 * found.
	 */
	static boolean econBool;
	/**
	 * Set to true only once setupVault has found a permission provider.
	 */
	static boolean permBool;
	/**
	 * Vault permission provider used for %rank%; it is null without Vault or a registration.
	 */
	static Permission permission;

	public static void init(NoVoMoTD pl) {
		// Stored before the Vault check, so the placeholder methods work whether or not Vault is
		// loaded.
		NoVoHandler.plugin = pl;
		// The Vault lookup happens only when that plugin is loaded; otherwise the four Vault
		// fields keep their defaults of null and false.
		if (Bukkit.getServer().getPluginManager().getPlugin("Vault") != null) {
			setupVault();
		}
	}

	//Sets up Vault variables if Vault is installed
	private static void setupVault() {
		// getRegistration returns null when no plugin has registered an economy service, hence the
		// null test before getProvider.
		RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer().getServicesManager()
				.getRegistration(Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}

		if (economy != null) {
			econBool = true;
		}

		// The permission lookup runs regardless of the economy result, so either provider can be
		// present alone.
		RegisteredServiceProvider<Permission> permissionProvider = Bukkit.getServer().getServicesManager()
				.getRegistration(Permission.class);
		if (permissionProvider != null) {
			permission = permissionProvider.getProvider();
		}

		if (permission != null) {
			permBool = true;
		}
	}

	//Creates the WrappedGameProfiles from TextOverPlayers.List and sets them as the ping's player list
	public static void handlePing(WrappedServerPing ping, Player p) {
		// Holds one profile per non-null config line, in config order; an empty list leaves this
		// empty, and the ping then carries an empty player list.
		ArrayList<WrappedGameProfile> list = new ArrayList<WrappedGameProfile>();
		List<String> conf = plugin.getConfig().getStringList("TextOverPlayers.List");
		// Counts the non-null lines seen so far, so the first profile gets the id "id1", the
		// second "id2", and so on.
		int index = 0;

		for (String line : conf) {

			if (line != null) {
				index = index + 1;
				// The version string is re-read and split for each line, and only the text before
				// the first dash is compared.
				String version = Bukkit.getBukkitVersion();
				String[] versionParts = version.split("-");

				if (versionParts[0] != null) {

					// When that part contains 1.7.8, every profile gets the same fixed id string;
					// otherwise the counter supplies a distinct id for each line.
					if (versionParts[0].contains("1.7.8")) {
						// & colour codes are translated after the placeholders are filled, so
						// values inserted by checkHoverVariables can carry & codes too.
						list.add(new WrappedGameProfile("069a79f4-44e9-4726-a5be-fca90e38aaf5", ChatColor.translateAlternateColorCodes('&', checkHoverVariables(line, p))));
					} else {
						list.add(new WrappedGameProfile("id" + index, ChatColor.translateAlternateColorCodes('&', checkHoverVariables(line, p))));
					}
				}
			}
		}

		if (list != null) {
			// Replaces the ping's whole player list with the built profiles.
			ping.setPlayers(list);
		}
	}

	//Checks the variables in the lines shown over the player count
	private static String checkHoverVariables(String line, Player p) {
		// The player's address becomes a playerData key: the leading slash that
		// InetAddress.toString adds is dropped and every dot becomes a dash.
		String playerIP = p.getAddress().getAddress().toString();
		playerIP = playerIP.replaceAll("/", "");
		playerIP = playerIP.replaceAll("\\.", "-");

		// An IP that is not in playerData falls back to the Guest_Name config value instead of a
		// remembered name.
		if (line.contains("%player%")) {

			if (plugin.playerData.containsKey(playerIP)) {
				String name = plugin.playerData.get(playerIP);
				line = line.replaceAll("%player%", name);
			} else {
				line = line.replaceAll("%player%", plugin.getConfig().getString("Guest_Name"));
			}

		}

		// Counts and limits are read live from the server here, unlike in checkVariables, which
		// takes them as arguments.
		if (line.contains("%numplayers%")) {
			line = line.replaceAll("%numplayers%", String.valueOf(Bukkit.getOnlinePlayers().length));
		}

		if (line.contains("%maxplayers%")) {
			line = line.replaceAll("%maxplayers%", String.valueOf(Bukkit.getMaxPlayers()));
		}

		if (line.contains("%time:24%")) {
			// World_Name must name a loaded world, since getWorld's result is used directly; the
			// time comes from that world, not from the player's own world.
			long time = Bukkit.getWorld(plugin.getConfig().getString("World_Name")).getTime();
			// The world tick is converted to a clock time, with tick 0 shown as 06:00. For
			// example, tick 20500 gives hour (20 + 6) % 24 = 2 and minute 60 * 500 / 1000 = 30,
			// which displays as "02:30".
			int hour = (int) ((time / 1000 + 6) % 24);
			// Integer division floors the minute, so tick remainders 0 to 16 all give minute 0 and
			// 984 to 999 give minute 59.
			int min = (int) (60 * (time % 1000) / 1000);
			String minString;
			String hourString;
			// Pads to two digits, so minute 5 prints as "05".
			if (min < 10) {
				minString = "0" + min;
			} else {
				minString = String.valueOf(min);
			}

			// Pads the hour as well: tick 0 gives hour 6 and so "06:00".
			if (hour < 10) {
				hourString = "0" + hour;
			} else {
				hourString = String.valueOf(hour);
			}

			line = line.replaceAll("%time:24%", hourString + ":" + minString);
		}

		if (line.contains("%time:12%")) {
			// Uses the same tick-to-hour and minute arithmetic as the 24-hour case; only the
			// formatting below differs.
			long time = Bukkit.getWorld(plugin.getConfig().getString("World_Name")).getTime();
			int hour = (int) ((time / 1000 + 6) % 24);
			int min = (int) (60 * (time % 1000) / 1000);
			String amPm;
			String minString;
			String hourString;

			if (min < 10) {
				minString = "0" + min;
			} else {
				minString = String.valueOf(min);
			}

			// Hour 0 is shown as "12 AM" and hour 12 as "12 PM". Hours 13 to 23 become 1 to 11 PM.
			// Unlike the 24-hour form, the hour is not zero-padded, so tick 21000 shows as "3:00
			// AM".
			if (hour < 12) {
				if (hour == 0) {
					hourString = "12";
					amPm = "AM";
				} else {
					hourString = String.valueOf(hour);
					amPm = "AM";
				}
			} else if (hour == 12) {
				hourString = String.valueOf(hour);
				amPm = "PM";
			} else {
				hourString = String.valueOf(hour - 12);
				amPm = "PM";
			}

			line = line.replaceAll("%time:12%", hourString + ":" + minString + " " + amPm);
		}

		// %version% inserts the full Bukkit version string, while %shortversion% below keeps only
		// the text before its first dash.
		if (line.contains("%version%")) {
			line = line.replaceAll("%version%", Bukkit.getBukkitVersion());
		}

		if (line.contains("%shortversion%")) {
			String version = Bukkit.getBukkitVersion();
			String[] versionParts = version.split("-");
			// When the version has no dash, split returns the whole string as its only part, so
			// %shortversion% then shows the full version.
			if (versionParts[0] != null) {
				line = line.replaceAll("%shortversion%", versionParts[0]);
			} else {
				line = line.replaceAll("%shortversion%", "unknown version");
			}

		}

		// Placeholders not handled above stay in the line as typed.
		return line;

	}

	//Checks the variables in the MOTD lines
	public static String checkVariables(String line, String playerIP, int players, int maxPlayers) {

		// The IP key arrives from the caller already formatted; a key absent from playerData falls
		// back to Guest_Name, just as in the hover variant.
		if (line.contains("%player%")) {

			if (plugin.playerData.containsKey(playerIP)) {
				String name = plugin.playerData.get(playerIP);
				line = line.replaceAll("%player%", name);
			} else {
				line = line.replaceAll("%player%", plugin.getConfig().getString("Guest_Name"));
			}

		}

		// players and maxPlayers are written exactly as given, so the caller decides whether they
		// are real counts.
		if (line.contains("%numplayers%")) {
			line = line.replaceAll("%numplayers%", String.valueOf(players));
		}

		if (line.contains("%maxplayers%")) {
			line = line.replaceAll("%maxplayers%", String.valueOf(maxPlayers));
		}

		// "%time%" does not occur inside "%time:24%" or "%time:12%", because a colon follows
		// "time" there, so the three tokens are replaced independently.
		if (line.contains("%time%")) {
			long time = Bukkit.getWorld(plugin.getConfig().getString("World_Name")).getTime();
			// Hour is offset by 6 and minutes are not zero-padded. For example, time 20500
			// gives hour (20+6)%24 = 2 and minute 60*500/1000 = 30, so "2:30". Time 7050 gives
			// "13:3".
			int hour = (int) ((time / 1000 + 6) % 24);
			int min = (int) (60 * (time % 1000) / 1000);
			line = line.replaceAll("%time%", hour + ":" + min);
		}

		// Same padded 24-hour format as in checkHoverVariables; for example, tick 20500 gives
		// "02:30".
		if (line.contains("%time:24%")) {
			long time = Bukkit.getWorld(plugin.getConfig().getString("World_Name")).getTime();
			int hour = (int) ((time / 1000 + 6) % 24);
			int min = (int) (60 * (time % 1000) / 1000);
			String minString;
			String hourString;
			if (min < 10) {
				minString = "0" + min;
			} else {
				minString = String.valueOf(min);
			}

			if (hour < 10) {
				hourString = "0" + hour;
			} else {
				hourString = String.valueOf(hour);
			}

			line = line.replaceAll("%time:24%", hourString + ":" + minString);
		}

		// Tick 8250 gives hour 14 and minute 15, shown as "2:15 PM"; tick 18000 gives hour 0,
		// shown as "12:00 AM".
		if (line.contains("%time:12%")) {
			long time = Bukkit.getWorld(plugin.getConfig().getString("World_Name")).getTime();
			int hour = (int) ((time / 1000 + 6) % 24);
			int min = (int) (60 * (time % 1000) / 1000);
			String amPm;
			String minString;
			String hourString;

			if (min < 10) {
				minString = "0" + min;
			} else {
				minString = String.valueOf(min);
			}

			if (hour < 12) {
				if (hour == 0) {
					hourString = "12";
					amPm = "AM";
				} else {
					hourString = String.valueOf(hour);
					amPm = "AM";
				}
			} else if (hour == 12) {
				hourString = String.valueOf(hour);
				amPm = "PM";
			} else {
				hourString = String.valueOf(hour - 12);
				amPm = "PM";
			}

			line = line.replaceAll("%time:12%", hourString + ":" + minString + " " + amPm);
		}

		if (line.contains("%version%")) {
			line = line.replaceAll("%version%", Bukkit.getBukkitVersion());
		}

		if (line.contains("%shortversion%")) {
			String version = Bukkit.getBukkitVersion();
			String[] versionParts = version.split("-");
			if (versionParts[0] != null) {
				line = line.replaceAll("%shortversion%", versionParts[0]);
			} else {
				line = line.replaceAll("%shortversion%", "unknown version");
			}

		}
		return line;
	}

	//Checks the variables in the ScoreBoard lines
	public static String checkBoardVariables(int index, String line, Player p) {

		// %break% discards the rest of the line and replaces it with a fixed code string picked by
		// index, so the later placeholders find nothing to replace. Indexes 10 to 15 each have
		// their own string, indexes below 10 build theirs (index 3 gives "&3&1&9&8&9&r"), and any
		// index above 15 yields "error".
		if (line.contains("%break%")) {

			if (index == 10) {
				line = "&1&0&1&9&8&9&r";
			} else if (index == 11) {
				line = "&1&1&1&9&8&9&r";
			} else if (index == 12) {
				line = "&1&2&1&9&8&9&r";
			} else if (index == 13) {
				line = "&1&3&1&9&8&9&r";
			} else if (index == 14) {
				line = "&1&4&1&9&8&9&r";
			} else if (index == 15) {
				line = "&1&5&1&9&8&9&r";
			} else if (index < 10) {
				line = "&" + index + "&1&9&8&9&r";
			} else {
				line = "error";
			}

		}

		// Here %player% is the live player's name, not a playerData lookup by IP.
		if (line.contains("%player%")) {
			line = line.replaceAll("%player%", p.getName());
		}

		if (line.contains("%numplayers%")) {
			line = line.replaceAll("%numplayers%", String.valueOf(Bukkit.getOnlinePlayers().length));
		}

		// %displayname% uses the player's display name, which can differ from the name used for
		// %player%.
		if (line.contains("%displayname%")) {
			line = line.replaceAll("%displayname%", p.getDisplayName());
		}

		if (line.contains("%maxplayers%")) {
			line = line.replaceAll("%maxplayers%", String.valueOf(Bukkit.getMaxPlayers()));
		}

		// Unpadded form; for example, tick 7050 gives "13:3".
		if (line.contains("%time%")) {
			long time = Bukkit.getWorld(plugin.getConfig().getString("World_Name")).getTime();
			int hour = (int) ((time / 1000 + 6) % 24);
			int min = (int) (60 * (time % 1000) / 1000);
			line = line.replaceAll("%time%", hour + ":" + min);
		}

		// Padded form; tick 3000 gives hour 9 and shows "09:00".
		if (line.contains("%time:24%")) {
			long time = Bukkit.getWorld(plugin.getConfig().getString("World_Name")).getTime();
			int hour = (int) ((time / 1000 + 6) % 24);
			int min = (int) (60 * (time % 1000) / 1000);
			String minString;
			String hourString;
			if (min < 10) {
				minString = "0" + min;
			} else {
				minString = String.valueOf(min);
			}

			if (hour < 10) {
				hourString = "0" + hour;
			} else {
				hourString = String.valueOf(hour);
			}

			line = line.replaceAll("%time:24%", hourString + ":" + minString);
		}

		// Tick 6000 gives hour 12 and shows "12:00 PM"; tick 23000 gives hour 5 and shows "5:00
		// AM".
		if (line.contains("%time:12%")) {
			long time = Bukkit.getWorld(plugin.getConfig().getString("World_Name")).getTime();
			int hour = (int) ((time / 1000 + 6) % 24);
			int min = (int) (60 * (time % 1000) / 1000);
			String amPm;
			String minString;
			String hourString;

			if (min < 10) {
				minString = "0" + min;
			} else {
				minString = String.valueOf(min);
			}

			if (hour < 12) {
				if (hour == 0) {
					hourString = "12";
					amPm = "AM";
				} else {
					hourString = String.valueOf(hour);
					amPm = "AM";
				}
			} else if (hour == 12) {
				hourString = String.valueOf(hour);
				amPm = "PM";
			} else {
				hourString = String.valueOf(hour - 12);
				amPm = "PM";
			}

			line = line.replaceAll("%time:12%", hourString + ":" + minString + " " + amPm);
		}

		if (line.contains("%version%")) {
			line = line.replaceAll("%version%", Bukkit.getBukkitVersion());
		}

		if (line.contains("%shortversion%")) {
			String version = Bukkit.getBukkitVersion();
			String[] versionParts = version.split("-");
			if (versionParts[0] != null) {
				line = line.replaceAll("%shortversion%", versionParts[0]);
			} else {
				line = line.replaceAll("%shortversion%", "unknown version");
			}

		}

		// The cast truncates toward zero, so an x of -3.7 shows as -3 and an x of 3.7 shows as 3.
		if (line.contains("%x%")) {
			int x = (int) p.getLocation().getX();
			line = line.replaceAll("%x%", String.valueOf(x));
		}

		if (line.contains("%y%")) {
			int y = (int) p.getLocation().getY();
			line = line.replaceAll("%y%", String.valueOf(y));
		}

		if (line.contains("%z%")) {
			int z = (int) p.getLocation().getZ();
			line = line.replaceAll("%z%", String.valueOf(z));
		}

		// Runtime reports bytes; integer division by 1024*1024 gives whole mebibytes, so 268435456
		// bytes shows as 256.
		if (line.contains("%freeram%")) {
			line = line.replaceAll("%freeram%", String.valueOf(Runtime.getRuntime().freeMemory() / (1024 * 1024)));
		}

		if (line.contains("%maxram%")) {
			line = line.replaceAll("%maxram%", String.valueOf(Runtime.getRuntime().maxMemory() / (1024 * 1024)));
		}

		if (line.contains("%usedram%")) {
			// Used memory is the current heap less its free part.
			line = line.replaceAll("%usedram%",
					String.valueOf((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024)));
		}

		// Shows the number of processors available to the JVM, as Runtime reports it.
		if (line.contains("%freeprocessors%")) {
			line = line.replaceAll("%freeprocessors%", String.valueOf(Runtime.getRuntime().availableProcessors()));
		}

		// Each integration runs only when its plugin is loaded, and this is checked on every call.
		// The order is Factions, mcMMO, Autorank, then Vault, and each step receives the line as
		// edited by the one before.
		if (Bukkit.getServer().getPluginManager().getPlugin("Factions") != null) {
			line = checkFacVariables(line, p);
		}

		if (Bukkit.getServer().getPluginManager().getPlugin("mcMMO") != null) {
			line = checkMCMMOVariables(line, p);
		}

		if (Bukkit.getServer().getPluginManager().getPlugin("Autorank") != null) {
			line = checkARVariables(line, p);
		}

		if (Bukkit.getServer().getPluginManager().getPlugin("Vault") != null) {
			line = checkVaultVariables(line, p);
		}

		return line;

	}

	//Checks Factions variables in the ScoreBoard if Factions is installed
	public static String checkFacVariables(String string, Player p) {
		String newString = string;
		// The Factions player is fetched on every call, even for lines with no Factions token.
		UPlayer uplayer = UPlayer.get(p);

		// Faction-wide values are read only when the line has some %fac: token, which avoids the
		// getFaction lookup otherwise.
		if (newString.contains("%fac:")) {
			Faction faction = uplayer.getFaction();
			if (newString.contains("%fac:name%")) {
				newString = newString.replaceAll("%fac:name%", faction.getName());
			}

			if (newString.contains("%fac:land%")) {
				newString = newString.replaceAll("%fac:land%", String.valueOf(faction.getLandCount()));
			}

			// "%fac:power%" does not occur inside "%fac:upower%" or "%fac:maxpower%", so these
			// replacements can run in any order.
			if (newString.contains("%fac:power%")) {
				newString = newString.replaceAll("%fac:power%", String.valueOf(faction.getPowerRounded()));
			}

			if (newString.contains("%fac:maxpower%")) {
				newString = newString.replaceAll("%fac:maxpower%", String.valueOf(faction.getPowerMaxRounded()));
			}

			if (newString.contains("%fac:online%")) {
				newString = newString.replaceAll("%fac:online%", String.valueOf(faction.getOnlinePlayers().size()));
			}

			// A faction with no leader shows "Unknown".
			if (newString.contains("%fac:leader%")) {
				newString = newString.replaceAll("%fac:leader%",
						String.valueOf(faction.getLeader() != null ? faction.getLeader().getName() : "Unknown"));
			}

			// Shows a count, not names: the number of the faction's players who hold the officer
			// role.
			if (newString.contains("%fac:officers%")) {
				newString = newString.replaceAll("%fac:officers%", String.valueOf(faction.getUPlayersWhereRole(Rel.OFFICER).size()));
			}
		}

		// Personal
		if (newString.contains("%fac:upower%")) {
			newString = newString.replaceAll("%fac:upower%", String.valueOf(uplayer.getPowerRounded()));
		}

		if (newString.contains("%fac:umaxpower%")) {
			newString = newString.replaceAll("%fac:umaxpower%", String.valueOf(uplayer.getPowerMaxRounded()));
		}

		if (newString.contains("%fac:urole%")) {
			// The role goes through String.valueOf, so its toString text is what appears.
			newString = newString.replaceAll("%fac:urole%", String.valueOf(uplayer.getRole()));
		}

		return newString;
	}

	//Checks mcMMO variables in the ScoreBoard if mcMMO is installed
	public static String checkMCMMOVariables(String string, Player p) {
		String newString = string;
		// The mcMMO profile is looked up by name once and reused by the skill-level tokens below.
		McMMOPlayer mcmmoPlayer = UserManager.getPlayer(p.getName());

		// Three token families follow: current skill levels from the player's profile, level caps
		// by skill name (%mcmmo:max...%), and experience still needed for the next level
		// (%mcmmo:next...%).
		if (newString.contains("%mcmmo:powlvl%")) {
			newString = newString.replaceAll("%mcmmo:powlvl%", String.valueOf(mcmmoPlayer.getPowerLevel()));
		}

		if (newString.contains("%mcmmo:acro%")) {
			newString = newString.replaceAll("%mcmmo:acro%", String.valueOf(mcmmoPlayer.getAcrobaticsManager().getSkillLevel()));
		}

		if (newString.contains("%mcmmo:arch%")) {
			newString = newString.replaceAll("%mcmmo:arch%", String.valueOf(mcmmoPlayer.getArcheryManager().getSkillLevel()));
		}

		if (newString.contains("%mcmmo:axes%")) {
			newString = newString.replaceAll("%mcmmo:axes%", String.valueOf(mcmmoPlayer.getAxesManager().getSkillLevel()));
		}

		if (newString.contains("%mcmmo:excav%")) {
			newString = newString.replaceAll("%mcmmo:excav%", String.valueOf(mcmmoPlayer.getExcavationManager().getSkillLevel()));
		}

		if (newString.contains("%mcmmo:fish%")) {
			newString = newString.replaceAll("%mcmmo:fish%", String.valueOf(mcmmoPlayer.getFishingManager().getSkillLevel()));
		}

		if (newString.contains("%mcmmo:herb%")) {
			newString = newString.replaceAll("%mcmmo:herb%", String.valueOf(mcmmoPlayer.getHerbalismManager().getSkillLevel()));
		}

		if (newString.contains("%mcmmo:mine%")) {
			newString = newString.replaceAll("%mcmmo:mine%", String.valueOf(mcmmoPlayer.getMiningManager().getSkillLevel()));
		}

		if (newString.contains("%mcmmo:repair%")) {
			newString = newString.replaceAll("%mcmmo:repair%", String.valueOf(mcmmoPlayer.getRepairManager().getSkillLevel()));
		}

		if (newString.contains("%mcmmo:smelt%")) {
			newString = newString.replaceAll("%mcmmo:smelt%", String.valueOf(mcmmoPlayer.getSmeltingManager().getSkillLevel()));
		}

		if (newString.contains("%mcmmo:sword%")) {
			newString = newString.replaceAll("%mcmmo:sword%", String.valueOf(mcmmoPlayer.getSwordsManager().getSkillLevel()));
		}

		if (newString.contains("%mcmmo:tame%")) {
			newString = newString.replaceAll("%mcmmo:tame%", String.valueOf(mcmmoPlayer.getTamingManager().getSkillLevel()));
		}

		if (newString.contains("%mcmmo:unarmed%")) {
			newString = newString.replaceAll("%mcmmo:unarmed%", String.valueOf(mcmmoPlayer.getUnarmedManager().getSkillLevel()));
		}

		if (newString.contains("%mcmmo:woodcut%")) {
			newString = newString.replaceAll("%mcmmo:woodcut%", String.valueOf(mcmmoPlayer.getWoodcuttingManager().getSkillLevel()));
		}

		// Caps are read by upper-case skill name and are the same for every player.
		if (newString.contains("%mcmmo:maxpowlvl%")) {
			newString = newString.replaceAll("%mcmmo:maxpowlvl%", String.valueOf(ExperienceAPI.getPowerLevelCap()));
		}

		if (newString.contains("%mcmmo:maxacro%")) {
			newString = newString.replaceAll("%mcmmo:maxacro%", String.valueOf(ExperienceAPI.getLevelCap("ACROBATICS")));
		}

		if (newString.contains("%mcmmo:maxarch%")) {
			newString = newString.replaceAll("%mcmmo:maxarch%", String.valueOf(ExperienceAPI.getLevelCap("ARCHERY")));
		}

		if (newString.contains("%mcmmo:maxaxes%")) {
			newString = newString.replaceAll("%mcmmo:maxaxes%", String.valueOf(ExperienceAPI.getLevelCap("AXES")));
		}

		if (newString.contains("%mcmmo:maxexcav%")) {
			newString = newString.replaceAll("%mcmmo:maxexcav%", String.valueOf(ExperienceAPI.getLevelCap("EXCAVATION")));
		}

		if (newString.contains("%mcmmo:maxfish%")) {
			newString = newString.replaceAll("%mcmmo:maxfish%", String.valueOf(ExperienceAPI.getLevelCap("FISHING")));
		}

		if (newString.contains("%mcmmo:maxherb%")) {
			newString = newString.replaceAll("%mcmmo:maxherb%", String.valueOf(ExperienceAPI.getLevelCap("HERBALISM")));
		}

		if (newString.contains("%mcmmo:maxmine%")) {
			newString = newString.replaceAll("%mcmmo:maxmine%", String.valueOf(ExperienceAPI.getLevelCap("MINING")));
		}

		if (newString.contains("%mcmmo:maxrepair%")) {
			newString = newString.replaceAll("%mcmmo:maxrepair%", String.valueOf(ExperienceAPI.getLevelCap("REPAIR")));
		}

		if (newString.contains("%mcmmo:maxsmelt%")) {
			newString = newString.replaceAll("%mcmmo:maxsmelt%", String.valueOf(ExperienceAPI.getLevelCap("SMELTING")));
		}

		if (newString.contains("%mcmmo:maxsword%")) {
			newString = newString.replaceAll("%mcmmo:maxsword%", String.valueOf(ExperienceAPI.getLevelCap("SWORDS")));
		}

		if (newString.contains("%mcmmo:maxtame%")) {
			newString = newString.replaceAll("%mcmmo:maxtame%", String.valueOf(ExperienceAPI.getLevelCap("TAMING")));
		}

		if (newString.contains("%mcmmo:maxunarmed%")) {
			newString = newString.replaceAll("%mcmmo:maxunarmed%", String.valueOf(ExperienceAPI.getLevelCap("UNARMED")));
		}

		if (newString.contains("%mcmmo:maxwoodcut%")) {
			newString = newString.replaceAll("%mcmmo:maxwoodcut%", String.valueOf(ExperienceAPI.getLevelCap("WOODCUTTING")));
		}

		// These pass the Player itself together with the upper-case skill name.
		if (newString.contains("%mcmmo:nextacro%")) {
			newString = newString.replaceAll("%mcmmo:nextacro%", String.valueOf(ExperienceAPI.getXPToNextLevel(p, "ACROBATICS")));
		}

		if (newString.contains("%mcmmo:nextarch%")) {
			newString = newString.replaceAll("%mcmmo:nextarch%", String.valueOf(ExperienceAPI.getXPToNextLevel(p, "ARCHERY")));
		}

		if (newString.contains("%mcmmo:nextaxes%")) {
			newString = newString.replaceAll("%mcmmo:nextaxes%", String.valueOf(ExperienceAPI.getXPToNextLevel(p, "AXES")));
		}

		if (newString.contains("%mcmmo:nextexcav%")) {
			newString = newString.replaceAll("%mcmmo:nextexcav%", String.valueOf(ExperienceAPI.getXPToNextLevel(p, "EXCAVATION")));
		}

		if (newString.contains("%mcmmo:nextfish%")) {
			newString = newString.replaceAll("%mcmmo:nextfish%", String.valueOf(ExperienceAPI.getXPToNextLevel(p, "FISHING")));
		}

		if (newString.contains("%mcmmo:nextherb%")) {
			newString = newString.replaceAll("%mcmmo:nextherb%", String.valueOf(ExperienceAPI.getXPToNextLevel(p, "HERBALISM")));
		}

		if (newString.contains("%mcmmo:nextmine%")) {
			newString = newString.replaceAll("%mcmmo:nextmine%", String.valueOf(ExperienceAPI.getXPToNextLevel(p, "MINING")));
		}

		if (newString.contains("%mcmmo:nextrepair%")) {
			newString = newString.replaceAll("%mcmmo:nextrepair%", String.valueOf(ExperienceAPI.getXPToNextLevel(p, "REPAIR")));
		}

		if (newString.contains("%mcmmo:nextsmelt%")) {
			newString = newString.replaceAll("%mcmmo:nextsmelt%", String.valueOf(ExperienceAPI.getXPToNextLevel(p, "SMELTING")));
		}

		if (newString.contains("%mcmmo:nextsword%")) {
			newString = newString.replaceAll("%mcmmo:nextsword%", String.valueOf(ExperienceAPI.getXPToNextLevel(p, "SWORDS")));
		}

		if (newString.contains("%mcmmo:nexttame%")) {
			newString = newString.replaceAll("%mcmmo:nexttame%", String.valueOf(ExperienceAPI.getXPToNextLevel(p, "TAMING")));
		}

		if (newString.contains("%mcmmo:nextunarmed%")) {
			newString = newString.replaceAll("%mcmmo:nextunarmed%", String.valueOf(ExperienceAPI.getXPToNextLevel(p, "UNARMED")));
		}

		if (newString.contains("%mcmmo:nextwoodcut%")) {
			newString = newString.replaceAll("%mcmmo:nextwoodcut%", String.valueOf(ExperienceAPI.getXPToNextLevel(p, "WOODCUTTING")));
		}

		// The party is looked up again on each use; a player with no party shows "Unknown".
		if (newString.contains("%mcmmo:party%")) {
			newString = newString.replaceAll("%mcmmo:party%", String.valueOf(PartyManager.getParty(p.getName()) != null ? PartyManager.getParty(p.getName()).getName() : "Unknown"));

		}

		// The leader value goes through String.valueOf, so its toString text is what appears.
		if (newString.contains("%mcmmo:partyleader%")) {
			newString = newString
					.replaceAll("%mcmmo:partyleader%",
							String.valueOf(PartyManager.getParty(p.getName()) != null && PartyManager.getParty(p.getName()).getLeader() != null ? PartyManager.getParty(p.getName()).getLeader() : "Unknown"));
		}

		if (newString.contains("%mcmmo:partyexpshare%")) {
			newString = newString.replaceAll("%mcmmo:partyexpshare%", String.valueOf(PartyManager.getParty(p.getName()) != null ? PartyManager.getParty(p.getName()).getXpShareMode().toString() : "Unknown"));

		}

		// "%mcmmo:partymembers%" does not occur inside "%mcmmo:partymemberson%", because only the
		// first has a % right after "members"; without a party both show "0".
		if (newString.contains("%mcmmo:partymembers%")) {
			newString = newString.replaceAll("%mcmmo:partymembers%", String.valueOf(PartyManager.getParty(p.getName()) != null ? PartyManager.getParty(p.getName()).getMembers().size() : "0"));

		}

		if (newString.contains("%mcmmo:partymemberson%")) {
			newString = newString.replaceAll("%mcmmo:partymemberson%", String.valueOf(PartyManager.getParty(p.getName()) != null ? PartyManager.getParty(p.getName()).getOnlineMembers().size() : "0"));

		}

		// God mode prints as "true" or "false".
		if (newString.contains("%mcmmo:god%")) {
			newString = newString.replaceAll("%mcmmo:god%", String.valueOf(UserManager.getPlayer(p.getName()).getGodMode()));

		}

		return newString;

	}

	//Checks Autorank variables in the ScoreBoard if Autorank is installed
	public static String checkARVariables(String line, Player p) {
		// The plugin instance is cast to Autorank to reach its playtime data; checkBoardVariables
		// calls this only when Autorank is loaded.
		Autorank ar = (Autorank) Bukkit.getServer().getPluginManager().getPlugin("Autorank");

		if (line.contains("%ar:currtime%")) {

			// The current playtime is looked up by player name and printed as the returned number.
			line = line.replaceAll("%ar:currtime%", String.valueOf(ar.getPlaytimes().getLocalTime(p.getName())));
		}

		return line;

	}

	//Checks Vault variables in the ScoreBoard if Vault is installed
	public static String checkVaultVariables(String string, Player p) {
		String newString = string;

		// Money tokens need both a non-null provider and the flag set by setupVault; without an
		// economy they stay in the line as typed.
		if ((economy != null) && (econBool)) {

			if (newString.contains("%money%")) {
				// The balance is cast to long, which drops the fraction, so 12.99 shows as 12.
				newString = newString.replaceAll("%money%", String.valueOf((long) economy.getBalance(p.getName())));
			}

			if (newString.contains("%vault:plural%")) {
				newString = newString.replaceAll("%vault:plural%", String.valueOf(economy.currencyNamePlural()));
			}

			if (newString.contains("%vault:single%")) {
				newString = newString.replaceAll("%vault:single%", String.valueOf(economy.currencyNameSingular()));
			}

		}

		// Only the permission provider's presence is checked here, not permBool.
		if (permission != null) {

			if (newString.contains("%rank%")) {
				// Only the player's first group in their current world is shown; an empty array or
				// a null first entry gives "None".
				String[] groups = permission.getPlayerGroups(p.getWorld(), p.getName());
				newString = newString.replaceAll("%rank%", (groups.length > 0 && groups[0] != null) ? String.valueOf(groups[0])
						: "None");
			}

		}

		return newString;
	}

}
