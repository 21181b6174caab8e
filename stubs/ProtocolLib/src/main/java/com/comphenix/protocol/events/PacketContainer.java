/*
 * Stand-in for ProtocolLib's PacketContainer: a status reply and its ping data.
 */
package com.comphenix.protocol.events;

import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedServerPing;

public class PacketContainer {

	private final StructureModifier<WrappedServerPing> serverPings;

	PacketContainer(WrappedServerPing ping) {
		serverPings = new StructureModifier<WrappedServerPing>(ping);
	}

	public StructureModifier<WrappedServerPing> getServerPings() {
		return serverPings;
	}
}
