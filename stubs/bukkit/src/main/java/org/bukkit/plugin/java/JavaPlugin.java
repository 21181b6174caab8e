/*
 * Stand-in for Bukkit's JavaPlugin: a plugin loaded from a jar in plugins/, with its data folder
 * plugins/<name>, its config.yml and a logger that prefixes its lines with the plugin's name.
 */
package org.bukkit.plugin.java;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private PluginDescriptionFile description;
	private File file;
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;

	public final void initialize(PluginDescriptionFile description, File file) {
		this.description = description;
		this.file = file;
		this.dataFolder = new File(file.getParentFile(), description.getName());
		final String name = description.getName();
		logger = new Logger(name, null) {
			@Override
			public void log(LogRecord record) {
				// Only the message is printed, so an exception passed to log is lost, while
				// Bukkit's plugin logger also prints its stack trace.
				Bukkit.getServer().print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
			}
		};
	}

	public void onLoad() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	protected File getFile() {
		return file;
	}

	public PluginCommand getCommand(String name) {
		PluginCommand command = getServer().getPluginManager().getCommand(name);
		return command != null && command.getPlugin() == this ? command : null;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = new FileConfiguration(getResource("config.yml"), new File(dataFolder, "config.yml"));
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save config.yml", e);
		}
	}

	// Writes the jar's config.yml only when the data folder has none.
	public void saveDefaultConfig() {
		File target = new File(dataFolder, "config.yml");
		byte[] defaults = getResource("config.yml");
		// When the jar has no config.yml, nothing happens here, while Bukkit's saveDefaultConfig
		// throws because the embedded resource is missing.
		if (!target.exists() && defaults != null) {
			try {
				dataFolder.mkdirs();
				Files.write(target.toPath(), defaults);
			} catch (IOException e) {
				logger.log(Level.SEVERE, "Could not save config.yml", e);
			}
		}
	}

	private byte[] getResource(String name) {
		try {
			JarFile jar = new JarFile(file);
			ZipEntry entry = jar.getEntry(name);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (entry != null) {
				InputStream in = jar.getInputStream(entry);
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					bytes.write(buffer, 0, n);
				}
			}
			jar.close();
			return entry != null ? bytes.toByteArray() : null;
		} catch (IOException e) {
			return null;
		}
	}
}
