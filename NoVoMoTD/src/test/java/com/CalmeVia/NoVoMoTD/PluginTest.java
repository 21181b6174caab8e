/*
 * Checks what NoVoMoTD does with no other plugins installed: writing and keeping its config,
 * building the motd from Line1/Line2 or Static with placeholders and clock times, the join board,
 * remembering a name for each address, and the /nm command. Each test writes a config, starts the
 * server, drives it with console lines, pings and ticks, and compares the printed text.
 */
package com.CalmeVia.NoVoMoTD;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class PluginTest extends ServerTest {

	/**
	 * This prefix starts each /nm reply, with its colour codes written out as §.
	 */
	static final String PREFIX = "§7[§1NoVo§4MoTD§7] ";

	@Test
	void startWritesTheDefaultConfigAndStopWritesTheVersionKeepingEdits() throws Exception {
		start();
		assertTrue(read("plugins/NoVoMoTD/config.yml").contains("Guest_Name: Guest"));
		run("stop");
		// The stale Version 0.1 is replaced after stop, while the edited Guest_Name stays and the
		// missing Board section is filled in.
		config("Guest_Name: Visitor\nVersion: '0.1'\n");
		start();
		run("stop");
		String saved = read("plugins/NoVoMoTD/config.yml");
		assertTrue(saved.contains("Guest_Name: Visitor"), saved);
		assertTrue(saved.contains("Version: '1.8'"), saved);
		assertTrue(saved.contains("Board:"), saved);
	}

	@Test
	void pingShowsALineOfEachListColouredWithPlaceholdersFilled() throws Exception {
		config("Line1: ['&6Hi %player%, %numplayers%/%maxplayers% on %shortversion%']\nLine2: ['%time:24% %version%']\n");
		start();
		run("time set 20500");
		// Worked: time 0 is 06:00 and 1000 ticks make an hour, so 20500 ticks is 02:30; the &6
		// code becomes §6, and an address never seen gets Guest.
		assertEquals("motd: §6Hi Guest, 0/20 on 1.7.9§r\n02:30 1.7.9-R0.1-SNAPSHOT\nplayers: 0/20\n", run("ping 10.0.0.1"));
	}

	@Test
	void clockPlaceholdersStartAtSixAndShowMidnightAndNoonAsTwelve() throws Exception {
		config("Use_Static: true\nStatic: {Line1: '%time:24% %time:12%', Line2: '%time%'}\n");
		start();
		// Worked: 7050 ticks is 7.05 hours after 06:00, so 13:03, or 13:3 for %time%, which has no
		// padding; 18000 ticks wraps to 00:00, shown as 12:00 AM; 3999 ticks cuts its minutes down
		// to 09:59.
		String[][] cases = { { "18000", "00:00 12:00 AM§r\n0:0" }, { "6000", "12:00 12:00 PM§r\n12:0" },
				{ "7050", "13:03 1:03 PM§r\n13:3" }, { "3999", "09:59 9:59 AM§r\n9:59" } };
		for (String[] c : cases) {
			run("time set " + c[0]);
			assertEquals("motd: " + c[1] + "\nplayers: 0/20\n", run("ping 10.0.0.1"));
		}
	}

	@Test
	void timeIsFilledOnTheBoardToo() throws Exception {
		config("Board: {Lines: ['%time%']}\n");
		start();
		run("time set 7050");
		// The clock text is followed by the score 1, since it is the board's only row.
		assertTrue(run("join Steve 10.0.0.5").contains("\n  13:3 1\n"));
	}

	@Test
	void theFirstNameFromAnIpIsRememberedAcrossRestartsAndReloads() throws Exception {
		config("Line1: ['%player%']\nLine2: ['']\n");
		start();
		// Alex joins from the same address after Steve, but ipdata keeps Steve: only the first
		// name from an address is kept.
		run("join Steve 10.0.0.5", "join Alex 10.0.0.5", "stop");
		assertEquals("10-0-0-5,Steve\n", read("plugins/NoVoMoTD/ipdata"));
		start();
		assertTrue(run("ping 10.0.0.5").startsWith("motd: Steve§r"));
		// nm reload reads the edited file, so the new address gives Alex.
		write("plugins/NoVoMoTD/ipdata", "10-0-0-6,Alex\n");
		run("nm reload");
		assertTrue(run("ping 10.0.0.6").startsWith("motd: Alex§r"));
	}

	@Test
	void joinShowsTheBoardUntilItsDisplayTimeEnds() throws Exception {
		config("Board: {Title: '&6Hi', DisplayTime: 2, Lines: ['&b%player% %displayname% %numplayers%', '%break%', '%x% %y% %z%']}\n");
		start();
		// Rows score down from 3; %break% becomes a colour-code string that ends in §r.
		assertEquals("Steve joined the game\nSteve's sidebar: §6Hi\n  §bSteve Steve 1 3\n  §2§1§9§8§9§r 2\n  0 64 -12 1\n",
				run("join Steve 10.0.0.5"));
		// DisplayTime 2 is 40 ticks, so the board is still there at 39 ticks and is cleared at the
		// 40th.
		assertFalse(tick(39).contains("sidebar"));
		assertEquals("Steve's sidebar: cleared\n", tick(1));
	}

	@Test
	void breakRowsAreUniquePerScoreUpTo15() throws Exception {
		// With sixteen break rows, the row at score 16 shows error, and each other row is built
		// from its score, so no two match: score 15 starts §1§5 and score 9 starts §9.
		config("Board: {Lines: [" + String.join(", ", Collections.nCopies(16, "'%break%'")) + "]}\n");
		start();
		String out = run("join Steve 10.0.0.5");
		assertTrue(out.contains("\n  error 16\n  §1§5§1§9§8§9§r 15\n"), out);
		assertTrue(out.contains("\n  §9§1§9§8§9§r 9\n"), out);
	}

	@Test
	void noBoardWhenItIsDisabled() throws Exception {
		config("Board: {Enabled: false}\n");
		start();
		assertEquals("Steve joined the game\n", run("join Steve 10.0.0.5"));
	}

	@Test
	void nmListsAddsDeletesAndReloads() throws Exception {
		config("Line1: [a]\nLine2: [b, c]\n");
		start();
		// The words after the line number are joined with spaces, and the trailing space is kept.
		assertEquals(PREFIX + "MOTD \"d e \" added successfully!\n", run("nm add 1 d e"));
		// The numbers go on from Line1 into Line2
		assertEquals(PREFIX + "Successfully removed MOTD number 3\n", run("nm del 3"));
		// Number 3 was b, the first entry of Line2, because Line1 now holds a and d e; only c is
		// left.
		assertTrue(read("plugins/NoVoMoTD/config.yml").contains("Line2:\n- c\n"));
		assertEquals("§7 ------ §1NoVo§4MoTD§7 ------ \n§eLine 1:\n§a1. §7a\n§a2. §7d e \n§eLine 2:\n§a3. §7c\n", run("nm list"));
		assertTrue(run("nm help").contains("§c/nm reload§7 - Reloads the plugin!"));
		assertTrue(run("nm about").contains("§eNoVoMoTD v1.8 by ExampleDev"));
		run("join Steve 10.0.0.5", "op Steve");
		// Once op, Steve may reload from chat, and he sees the reply himself.
		assertEquals("Steve sees: " + PREFIX + "Config Reloaded!\n", run("chat Steve /nm reload"));
	}

	@Test
	void nmAnswersMistakes() throws Exception {
		start();
		assertEquals(PREFIX + "Invalid arguments try §c /nm help\n/nm help\n", run("nm"));
		assertEquals(PREFIX + "Check your arguments or do §c/nm help\n", run("nm foo"));
		assertEquals(PREFIX + "There are only 2 lines!\n", run("nm add 3 x"));
		// del with a number that cannot be read prints nothing at all.
		assertEquals("", run("nm del abc"));
		run("join Steve 10.0.0.5");
		String refused = "Steve sees: " + PREFIX + "§cYou do not have permission!\n";
		// Steve is not an op, so each change command is refused, and the help he sees leaves out
		// reload.
		assertEquals(refused + refused, run("chat Steve /nm del 1", "chat Steve /nm add 1 x"));
		assertEquals(refused, run("chat Steve /novomotd reload"));
		assertFalse(run("chat Steve /nm help").contains("/nm reload"));
	}

	@Test
	void anOpsReloadReloadsTheServerAndANonOpsIsRefused() throws Exception {
		start();
		run("join Steve 10.0.0.5");
		assertEquals("Steve sees: §cI'm sorry, but you do not have permission to perform this command.\n", run("chat Steve /reload"));
		run("op Steve");
		String out = run("chat Steve /reload");
		// The server reload disables and then enables NoVoMoTD, and those messages come before the
		// reply.
		assertTrue(out.startsWith("[INFO] [NoVoMoTD] is now disabled\n[INFO] [NoVoMoTD] is now enabled\n"), out);
		assertTrue(out.endsWith("Steve sees: §aReload complete.\n"), out);
	}
}
