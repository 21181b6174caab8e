/*
 * Stand-in for ProtocolLib's ProtocolManager: hands the server's status replies to the listeners
 * on OUT_SERVER_INFO, in priority order.
 */
package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.List;

import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

/**
 * ProtocolLib's ProtocolManager is an interface.
 */
public class ProtocolManager {

	private final List<PacketListener> listeners = new ArrayList<PacketListener>();

	public void addPacketListener(PacketListener listener) {
		listeners.add(listener);
	}

	void sendServerInfo(PacketEvent event) {
		for (ListenerPriority priority : ListenerPriority.values()) {
			for (PacketListener listener : listeners) {
				if (listener.getSendingPriority() == priority && listener.getSendingTypes().contains(PacketType.Status.Server.OUT_SERVER_INFO)) {
					listener.onPacketSending(event);
				}
			}
		}
	}
}
