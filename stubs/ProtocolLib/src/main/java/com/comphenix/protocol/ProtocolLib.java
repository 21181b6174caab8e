/*
 * Stand-in for the ProtocolLib plugin: when the server answers a ping, the status reply goes through
 * the OUT_SERVER_INFO listeners, with a player that stands for the pinging address, and the hover
 * list that it ends with is printed.
 */
package com.comphenix.protocol;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.java.JavaPlugin;

import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedGameProfile;
import com.comphenix.protocol.wrappers.WrappedServerPing;

public class ProtocolLib extends JavaPlugin implements Listener {

	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onServerListPing(ServerListPingEvent event) {
		List<WrappedGameProfile> online = new ArrayList<WrappedGameProfile>();
		for (Player p : Bukkit.getOnlinePlayers()) {
			online.add(new WrappedGameProfile("id" + online.size(), p.getName()));
		}
		WrappedServerPing ping = new WrappedServerPing();
		ping.setPlayers(online);
		ProtocolLibrary.getProtocolManager().sendServerInfo(
				new PacketEvent(ping, new Player(null, new InetSocketAddress(event.getAddress(), 0))));
		StringBuilder b = new StringBuilder("hover:");
		for (WrappedGameProfile profile : ping.getPlayers()) {
			b.append("\n  ").append(profile.getName());
		}
		getServer().print(b.toString());
	}
}
