/*
 * Stand-in for mcMMO's ExperienceAPI: caps, and the XP to the next level by the config's level curve.
 */
package com.gmail.nossr50.api;

import org.bukkit.entity.Player;

import com.gmail.nossr50.mcMMO;
import com.gmail.nossr50.skills.SkillManager;

public class ExperienceAPI {

	public static int getPowerLevelCap() {
		return mcMMO.config().getInt("power_level_cap");
	}

	public static int getLevelCap(String skillType) {
		return mcMMO.config().getInt("level_caps." + skillType);
	}

	public static int getXPToNextLevel(Player player, String skillType) {
		SkillManager skill = new SkillManager(player.getName(), skillType);
		return mcMMO.config().getInt("xp_curve.base") + mcMMO.config().getInt("xp_curve.step") * skill.getSkillLevel() - skill.getSkillXp();
	}
}
