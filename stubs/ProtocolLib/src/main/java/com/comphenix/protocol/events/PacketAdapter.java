/*
 * Stand-in for ProtocolLib's PacketAdapter: a listener on the given packet types.
 */
package com.comphenix.protocol.events;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;

public abstract class PacketAdapter implements PacketListener {

	private final ListenerPriority priority;
	private final Collection<PacketType> types = new ArrayList<PacketType>();

	/**
	 * This stub ignores the plugin argument, unlike ProtocolLib, which keeps it for getPlugin.
	 */
	public PacketAdapter(Plugin plugin, ListenerPriority priority, Iterable<PacketType> types) {
		this.priority = priority;
		for (PacketType type : types) {
			this.types.add(type);
		}
	}

	public ListenerPriority getSendingPriority() {
		return priority;
	}

	public Collection<PacketType> getSendingTypes() {
		return types;
	}
}
