/*
 * Checks NoVoMoTD's network and timed work: metrics reports, auto-update downloads, the Mojang
 * skin status check and autosave. startLocal runs a small HTTP server on a free loopback port. It
 * records each request's path in asked and answers with answer, or with a fixed jar body for any
 * path ending in .jar. The update test reaches it through the updater.url system property, and the
 * skin test through the http.proxy properties. stopLocal clears those properties after each test.
 */
package com.CalmeVia.NoVoMoTD;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class OutsideServerTest extends ServerTest {

	//What the local server answers, and the last address asked of it
	String answer;
	String asked;
	/**
	 * This stays null in tests that never call startLocal, so stopLocal checks for null before
	 * stopping it.
	 */
	HttpServer local;

	String startLocal() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from getAddress.
		local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		local.createContext("/", exchange -> {
			asked = exchange.getRequestURI().toString();
			// A .jar path is the update download, so its body is the fixed text that the update
			// test reads back from the saved file; the file listing and the status check get
			// answer.
			byte[] body = (asked.endsWith(".jar") ? "the new jar" : answer).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		local.start();
		return String.valueOf(local.getAddress().getPort());
	}

	@AfterEach
	void stopLocal() {
		// System properties outlive the test, so they are cleared even when the test fails;
		// otherwise later tests would go on to a server that has been stopped.
		System.clearProperty("updater.url");
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (local != null) {
			local.stop(0);
		}
	}

	@Test
	void metricsReportsTheGraphsAsTheConfigStandsOnlyWhenEnabled() throws Exception {
		config("Use_Static: true\nLine1: [a, b, c]\n");
		start();
		// Worked: Line1 [a, b, c] counts 3, Line2 keeps its default 2, and the board counts 5
		// rows; all of this is reported in the first tick.
		String out = tick(1);
		assertTrue(out.startsWith("[INFO] [NoVoMoTD] Metrics: Components Used: Static MoTD=1 Dynamic MoTD=0 Auto Update=0 Board Display=1\n"
				+ "[INFO] [NoVoMoTD] Metrics: Total Dynamic Lines: Line 1=3 Line 2=2\n"
				+ "[INFO] [NoVoMoTD] Metrics: Total Board Display Lines: Number of Lines=5\n"), out);
		// The first and last index match, so the report appeared only once in that tick.
		assertEquals(out.indexOf("Components Used"), out.lastIndexOf("Components Used"));
		run("nm add 2 x");
		// 15 * 60 * 20 ticks is 15 minutes at 20 ticks a second, and the next report counts the
		// line that nm add put in Line2.
		assertTrue(tick(15 * 60 * 20).contains("Line 1=3 Line 2=3"));
		run("stop");
		config("Metrics_Enabled: false\n");
		start();
		assertFalse(tick(15 * 60 * 20 + 1).contains("Metrics"));
	}

	@Test
	void autoUpdateDownloadsOnlyAVersionThatIsNotThePlugins() throws Exception {
		String port = startLocal();
		System.setProperty("updater.url", "http://127.0.0.1:" + port);
		// The newest file is the last one in the list, so v1.9 is chosen; the v1.8 entry's
		// downloadUrl x is never fetched.
		answer = "[{\"name\": \"NoVoMoTD v1.8\", \"downloadUrl\": \"x\"}, {\"name\": \"NoVoMoTD v1.9\", \"downloadUrl\": \"http://127.0.0.1:" + port + "/NoVoMoTD.jar\"}]";
		config("AutoUpdate: true\n");
		start();
		assertEquals("the new jar", read("plugins/update/NoVoMoTD.jar"));
		run("stop");
		// The file is deleted so the check below can show that no new download happened.
		new File(folder, "plugins/update/NoVoMoTD.jar").delete();
		// Now the newest file is v1.8, the installed version, so nothing is downloaded, though
		// asked shows that the listing was still requested.
		answer = "[{\"name\": \"NoVoMoTD v1.8\", \"downloadUrl\": \"http://127.0.0.1:" + port + "/NoVoMoTD.jar\"}]";
		start();
		assertEquals("/servermods/files?projectIds=74767", asked);
		assertFalse(new File(folder, "plugins/update/NoVoMoTD.jar").exists());
	}

	@Test
	void skinCheckEnablesFacesOrChecksAgainWhileDown() throws Exception {
		// The local server acts as the HTTP proxy, so asked holds the full status URL that was
		// requested.
		System.setProperty("http.proxyPort", startLocal());
		System.setProperty("http.proxyHost", "127.0.0.1");
		answer = "[{\"skins.minecraft.net\":\"green\"}]";
		config("UseSkinInPing: true\nMetrics_Enabled: false\nBoard: {Enabled: false}\n");
		assertTrue(start().contains("[INFO] [NoVoMoTD] Faces enabled!\n"));
		assertEquals("http://status.mojang.com/check?service=skins.minecraft.net", asked);
		run("stop");
		answer = "[{\"skins.minecraft.net\":\"red\"}]";
		assertTrue(start().contains("[WARNING] [NoVoMoTD] Mojang skin servers are down, trying again in a bit.\n"));
		// Worked: the recheck comes 80 ticks after start, so 79 ticks print nothing and the 80th
		// tick checks again.
		assertEquals("", tick(79));
		assertEquals("[INFO] [NoVoMoTD] Checking Mojang Skin servers again.\n[WARNING] [NoVoMoTD] Mojang skin servers are still down.\n", tick(1));
		answer = "[{\"skins.minecraft.net\":\"green\"}]";
		// A later recheck finds green and no more checks are printed; within these ticks the first
		// autosave at tick 6000 also runs.
		assertEquals("[INFO] [NoVoMoTD] Checking Mojang Skin servers again.\n[INFO] [NoVoMoTD] Faces enabled!\n[INFO] [NoVoMoTD] Autosave complete!\n",
				tick(6000 - 80));
		run("stop");
		//An empty answer counts as down, and a host that never answers holds the server 5 seconds at most
		answer = "";
		assertTrue(start().contains("[WARNING] [NoVoMoTD] Mojang skin servers are down, trying again in a bit.\n"));
		// This socket accepts a connection but never replies, so the check has to give up by
		// itself.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			// The 30-second limit fails the test if the check hangs, and only the check line is
			// printed, with no result after it.
			assertEquals("[INFO] [NoVoMoTD] Checking Mojang Skin servers again.\n", assertTimeoutPreemptively(Duration.ofSeconds(30), () -> tick(80)));
		}
	}

	@Test
	void autosaveWritesIpdataAfter6000TicksThenEveryAutosaveTime() throws Exception {
		config("Autosave_time: 10\nMetrics_Enabled: false\nBoard: {Enabled: false}\n");
		start();
		run("join Steve 10.0.0.5");
		// Worked: the first autosave comes at tick 6000; after that, Autosave_time 10 means every
		// 200 ticks, so 199 ticks print nothing and the 200th saves.
		assertEquals("", tick(5999));
		assertEquals("[INFO] [NoVoMoTD] Autosave complete!\n", tick(1));
		// ipdata stores each address with its dots turned into dashes, then the name.
		assertEquals("10-0-0-5,Steve\n", read("plugins/NoVoMoTD/ipdata"));
		assertEquals("", tick(199));
		assertEquals("[INFO] [NoVoMoTD] Autosave complete!\n", tick(1));
	}
}
