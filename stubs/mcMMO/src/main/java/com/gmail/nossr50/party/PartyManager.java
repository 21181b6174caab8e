/*
 * Stand-in for mcMMO's PartyManager.
 */
package com.gmail.nossr50.party;

import java.util.Map;

import com.gmail.nossr50.mcMMO;
import com.gmail.nossr50.datatypes.party.Party;

public class PartyManager {

	// The party that the player is a member of, or null.
	public static Party getParty(String playerName) {
		Object parties = mcMMO.config().get("parties");
		if (parties instanceof Map) {
			for (Object name : ((Map<?, ?>) parties).keySet()) {
				Party party = new Party(String.valueOf(name));
				if (party.getMembers().contains(playerName)) {
					return party;
				}
			}
		}
		return null;
	}
}
