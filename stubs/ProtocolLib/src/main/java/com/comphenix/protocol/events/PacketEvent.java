/*
 * Stand-in for ProtocolLib's PacketEvent: a packet on its way to a player.
 */
package com.comphenix.protocol.events;

import org.bukkit.entity.Player;

import com.comphenix.protocol.wrappers.WrappedServerPing;

public class PacketEvent {

	private final PacketContainer packet;
	private final Player player;

	public PacketEvent(WrappedServerPing ping, Player player) {
		this.packet = new PacketContainer(ping);
		this.player = player;
	}

	public PacketContainer getPacket() {
		return packet;
	}

	public Player getPlayer() {
		return player;
	}
}
