/*
 * Stand-in for ProtocolLib's WrappedServerPing: the player list shown over the player count.
 */
package com.comphenix.protocol.wrappers;

import java.util.ArrayList;
import java.util.List;

public class WrappedServerPing {

	private List<WrappedGameProfile> players = new ArrayList<WrappedGameProfile>();

	public List<WrappedGameProfile> getPlayers() {
		return players;
	}

	public void setPlayers(Iterable<? extends WrappedGameProfile> profiles) {
		players = new ArrayList<WrappedGameProfile>();
		for (WrappedGameProfile profile : profiles) {
			players.add(profile);
		}
	}
}
