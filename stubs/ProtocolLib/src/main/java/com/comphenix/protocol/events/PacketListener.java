/*
 * Stand-in for ProtocolLib's PacketListener.
 */
package com.comphenix.protocol.events;

import java.util.Collection;

import com.comphenix.protocol.PacketType;

public interface PacketListener {

	void onPacketSending(PacketEvent event);

	ListenerPriority getSendingPriority();

	Collection<PacketType> getSendingTypes();
}
