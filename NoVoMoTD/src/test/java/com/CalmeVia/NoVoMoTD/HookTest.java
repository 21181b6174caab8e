/*
 * Checks which optional plugins NoVoMoTD hooks into and what each hook adds. Each test starts the
 * server with some plugin jars, runs console lines, then stops, deletes those jars and starts
 * again to see how NoVoMoTD behaves without them. The jars are deleted only after stop, and start
 * copies in just the jars it is given, so a later start sees whatever jars are still in plugins/.
 */
package com.CalmeVia.NoVoMoTD;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class HookTest extends ServerTest {

	/**
	 * start only copies jars in and never deletes any, so a jar from an earlier start stays loaded
	 * until this deletes it; File.delete just returns false for a jar that is not there.
	 */
	void remove(String... plugins) {
		for (String p : plugins) {
			new File(folder, "plugins/" + p + ".jar").delete();
		}
	}

	@Test
	void enableNamesTheInstalledHooksInOrder() throws Exception {
		// The expected message lists the hooks in NoVoMoTD's own order, not in the order the names
		// are passed here.
		assertTrue(start("Vault", "Autorank", "ProtocolLib", "mcMMO", "Factions")
				.contains("[INFO] [NoVoMoTD] Hooked with Factions, mcMMO, Autorank, Vault, ProtocolLib!\n"));
		run("stop");
		remove("Vault", "Autorank", "ProtocolLib", "mcMMO", "Factions");
		assertTrue(start().contains("[INFO] [NoVoMoTD] No hooks found :(\n"));
	}

	@Test
	void withProtocolLibThePingsHoverListIsTextOverPlayers() throws Exception {
		// Once Steve has joined, %numplayers%/%maxplayers% gives 1/20, and %time:24% gives 06:00
		// at the world's starting time.
		config("TextOverPlayers: {Enabled: true, List: ['&6Hi %player%', '%numplayers%/%maxplayers% %time:24%']}\n");
		start("ProtocolLib");
		run("join Steve 10.0.0.5");
		assertTrue(run("ping 10.0.0.5").startsWith("hover:\n  §6Hi Steve\n  1/20 06:00\nmotd: "));
		assertTrue(run("ping 10.0.0.9").startsWith("hover:\n  §6Hi Guest\n"));
		run("stop");
		remove("ProtocolLib");
		start();
		// Without ProtocolLib there is no hover list, so the output starts with the motd.
		assertTrue(run("ping 10.0.0.5").startsWith("motd: "));
	}

	@Test
	void boardFillsTheHookedPluginsPlaceholdersFromTheirData() throws Exception {
		config("Board: {Lines: ['%fac:name% %fac:land% %fac:power% %fac:maxpower% %fac:online% %fac:leader% %fac:officers% %fac:upower% %fac:umaxpower% %fac:urole%',"
				+ " '%mcmmo:powlvl% %mcmmo:mine% %mcmmo:maxmine% %mcmmo:nextmine% %mcmmo:maxpowlvl% %mcmmo:party% %mcmmo:partyleader% %mcmmo:partyexpshare% %mcmmo:partymembers% %mcmmo:partymemberson% %mcmmo:god%',"
				+ " '%ar:currtime% %money% %vault:plural% %vault:single% %rank%']}\n");
		start("Factions", "mcMMO", "Autorank", "Vault");
		String out = run("join Steve 10.0.0.5");
		// Each board row ends with its score, counting down from the row count: 3, 2 and 1 for
		// these three rows.
		assertTrue(out.contains("\n  Knights 12 13 20 1 Steve 1 9 10 LEADER 3\n"), out);
		assertTrue(out.contains("\n  15 12 1000 1110 10000 Miners Steve EQUAL 2 1 false 2\n"), out);
		assertTrue(out.contains("\n  125 12 Dollars Dollar Admin 1\n"), out);
		run("stop");
		remove("Factions", "mcMMO", "Autorank", "Vault");
		start();
		// With the hooks gone their placeholders stay as written, and only the score 1 is added.
		assertTrue(run("join Steve 10.0.0.5").contains("\n  %ar:currtime% %money% %vault:plural% %vault:single% %rank% 1\n"));
	}

	@Test
	void aPlayerWithoutLeaderPartyOrGroupGetsTheFallbacks() throws Exception {
		config("Board: {Lines: ['%fac:name% %fac:leader% %mcmmo:party% %mcmmo:partyleader% %mcmmo:partyexpshare% %mcmmo:partymembers% %rank% %money%']}\n");
		start("Factions", "mcMMO", "Vault");
		// Bob has no faction, leader, party, group or balance, so the output shows the fallbacks
		// Wilderness, Unknown, 0, None and 0.
		assertTrue(run("join Bob 10.0.0.7").contains("\n  Wilderness Unknown Unknown Unknown Unknown 0 None 0 1\n"));
	}
}
