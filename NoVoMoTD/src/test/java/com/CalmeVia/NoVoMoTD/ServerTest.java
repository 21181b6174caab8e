package com.CalmeVia.NoVoMoTD;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.bukkit.Server;
import org.junit.jupiter.api.io.TempDir;

//Runs the stand-in server in a new folder, with NoVoMoTD.jar and the named stand-in plugins in plugins/
abstract class ServerTest {

	@TempDir
	File folder;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Server server;

	//The user's plugins/NoVoMoTD/config.yml; the keys it lacks keep their defaults
	void config(String yaml) throws IOException {
		write("plugins/NoVoMoTD/config.yml", yaml);
	}

	void write(String path, String text) throws IOException {
		File file = new File(folder, path);
		// Creates the parent folders, so a path like plugins/NoVoMoTD/config.yml works in a fresh
		// folder.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(folder, path).toPath()), StandardCharsets.UTF_8);
	}

	//Starts the server and gives what it printed
	String start(String... plugins) throws Exception {
		File dir = new File(folder, "plugins");
		dir.mkdirs();
		// The path is relative to the working directory, so NoVoMoTD.jar must be built before the
		// test runs.
		Files.copy(Paths.get("target/NoVoMoTD.jar"), new File(dir, "NoVoMoTD.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
		for (String p : plugins) {
			Files.copy(Paths.get("../stubs", p, "target", p + ".jar"), new File(dir, p + ".jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// Cleared so the result holds only this call's output; run and tick do the same.
		output.reset();
		// Constructing a Server also makes it the one that Bukkit's static calls reach.
		server = new Server(folder, new PrintStream(output, true, "UTF-8"));
		server.getPluginManager().loadPlugins();
		return output.toString("UTF-8");
	}

	//Runs console lines and gives what they printed
	String run(String... lines) throws Exception {
		output.reset();
		for (String line : lines) {
			server.line(line);
		}
		return output.toString("UTF-8");
	}

	String tick(int ticks) throws Exception {
		output.reset();
		server.tick(ticks);
		return output.toString("UTF-8");
	}
}
