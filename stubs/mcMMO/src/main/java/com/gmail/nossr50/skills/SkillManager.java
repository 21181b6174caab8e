/*
 * Stand-in for mcMMO's SkillManager: one player's level and XP in one skill.
 */
package com.gmail.nossr50.skills;

import com.gmail.nossr50.mcMMO;

public class SkillManager {

	private final String path;

	public SkillManager(String player, String skill) {
		path = "players." + player + ".skills." + skill;
	}

	public int getSkillLevel() {
		return mcMMO.config().getInt(path + ".level");
	}

	public int getSkillXp() {
		return mcMMO.config().getInt(path + ".xp");
	}
}
