/*
 * Stand-in for the Updater class that plugins bundle to fetch their new versions from the plugin
 * files server. It asks the files service whose base address the system property updater.url names
 * (unset by default, and then it asks nowhere): GET <base>/servermods/files?projectIds=<id> gives a
 * JSON list of files, newest last, each with a name "<Name> v<version>" and a downloadUrl.
 */
package net.gravitydevelopment.updater;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class Updater {

	public enum UpdateType {
		DEFAULT, NO_VERSION_CHECK, NO_DOWNLOAD
	}

	/**
	 * This stub asks and downloads inside the constructor, on the caller's thread; the bundled
	 * Updater does this on a thread of its own.
	 */
	public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
		Logger log = plugin.getLogger();
		String base = System.getProperty("updater.url");
		if (base == null) {
			log.info("Updater: no files service is set (updater.url), so there is nowhere to ask.");
			return;
		}
		try {
			InputStream in = new URL(base + "/servermods/files?projectIds=" + id).openStream();
			List<Map<String, String>> files = new Yaml().load(in);
			in.close();
			if (files == null || files.isEmpty()) {
				log.info("Updater: no files found for project " + id);
				return;
			}
			Map<String, String> newest = files.get(files.size() - 1);
			String name = newest.get("name");
			if (type != UpdateType.NO_VERSION_CHECK && name.substring(name.lastIndexOf(" v") + 2).equals(plugin.getDescription().getVersion())) {
				log.info("Updater: " + name + " is the version installed.");
			} else if (type == UpdateType.NO_DOWNLOAD) {
				log.info("Updater: " + name + " is available.");
			} else {
				File update = new File(file.getParentFile(), "update/" + file.getName());
				update.getParentFile().mkdirs();
				in = new URL(newest.get("downloadUrl")).openStream();
				Files.copy(in, update.toPath(), StandardCopyOption.REPLACE_EXISTING);
				in.close();
				log.info("Updater: downloaded " + name + " to " + update.getPath());
			}
		} catch (Exception e) {
			log.warning("Updater: could not ask " + base + ": " + e);
		}
	}
}
