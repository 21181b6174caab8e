/*
 * Stand-in for mcMMO's McMMOPlayer: a player's skills and god mode.
 */
package com.gmail.nossr50.datatypes.player;

import com.gmail.nossr50.mcMMO;
import com.gmail.nossr50.skills.SkillManager;

/**
 * Every call builds a new skill manager and reads god mode and skill levels from the plugin
 * config, unlike mcMMO, whose player object holds its skill managers and god mode itself.
 */
public class McMMOPlayer {

	private static final String[] SKILLS = { "ACROBATICS", "ARCHERY", "AXES", "EXCAVATION", "FISHING", "HERBALISM", "MINING",
			"REPAIR", "SMELTING", "SWORDS", "TAMING", "UNARMED", "WOODCUTTING" };
	private final String name;

	public McMMOPlayer(String name) {
		this.name = name;
	}

	// The sum of the player's skill levels.
	public int getPowerLevel() {
		int level = 0;
		for (String skill : SKILLS) {
			level += new SkillManager(name, skill).getSkillLevel();
		}
		return level;
	}

	public boolean getGodMode() {
		return mcMMO.config().getBoolean("players." + name + ".god");
	}

	public SkillManager getAcrobaticsManager() {
		return new SkillManager(name, "ACROBATICS");
	}

	public SkillManager getArcheryManager() {
		return new SkillManager(name, "ARCHERY");
	}

	public SkillManager getAxesManager() {
		return new SkillManager(name, "AXES");
	}

	public SkillManager getExcavationManager() {
		return new SkillManager(name, "EXCAVATION");
	}

	public SkillManager getFishingManager() {
		return new SkillManager(name, "FISHING");
	}

	public SkillManager getHerbalismManager() {
		return new SkillManager(name, "HERBALISM");
	}

	public SkillManager getMiningManager() {
		return new SkillManager(name, "MINING");
	}

	public SkillManager getRepairManager() {
		return new SkillManager(name, "REPAIR");
	}

	public SkillManager getSmeltingManager() {
		return new SkillManager(name, "SMELTING");
	}

	public SkillManager getSwordsManager() {
		return new SkillManager(name, "SWORDS");
	}

	public SkillManager getTamingManager() {
		return new SkillManager(name, "TAMING");
	}

	public SkillManager getUnarmedManager() {
		return new SkillManager(name, "UNARMED");
	}

	public SkillManager getWoodcuttingManager() {
		return new SkillManager(name, "WOODCUTTING");
	}
}
