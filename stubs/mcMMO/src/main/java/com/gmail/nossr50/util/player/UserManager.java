/*
 * Stand-in for mcMMO's UserManager: every player has a profile.
 */
package com.gmail.nossr50.util.player;

import com.gmail.nossr50.datatypes.player.McMMOPlayer;

public class UserManager {

	public static McMMOPlayer getPlayer(String playerName) {
		return new McMMOPlayer(playerName);
	}
}
