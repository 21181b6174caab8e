/*
 * Stand-in for Bukkit's YAML configuration: dotted paths over the file's values, with the values of
 * the jar's copy as defaults.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Map<String, Object> defaults;
	private final Map<String, Object> values;
	private boolean copyDefaults;

	public FileConfiguration(byte[] defaults, File file) {
		byte[] saved = null;
		try {
			saved = Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			// No file yet: only the defaults
		}
		this.values = load(saved);
		this.defaults = load(defaults);
	}

	private static Map<String, Object> load(byte[] yaml) {
		Map<String, Object> map = yaml != null ? new Yaml().<Map<String, Object>>load(new String(yaml, StandardCharsets.UTF_8)) : null;
		return map != null ? map : new LinkedHashMap<String, Object>();
	}

	public FileConfiguration options() {
		return this;
	}

	// With copyDefaults, a save also writes each default that the file lacks.
	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	private static Object find(Object map, String path) {
		for (String key : path.split("\\.")) {
			if (!(map instanceof Map)) {
				return null;
			}
			map = ((Map<?, ?>) map).get(key);
		}
		return map;
	}

	public String getString(String path) {
		Object value = get(path);
		return value != null ? value.toString() : null;
	}

	public boolean getBoolean(String path) {
		// Bukkit falls back to the default when the file holds a non-Boolean value at the path;
		// here such a value gives false.
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		// Likewise a non-number in the file gives 0 here, where Bukkit would use a numeric default
		// from the jar's config.yml.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public long getLong(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				if (o != null) {
					list.add(o.toString());
				}
			}
		}
		return list;
	}

	// A null value removes the path.
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = values;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(map.get(keys[i]) instanceof Map)) {
				map.put(keys[i], new LinkedHashMap<String, Object>());
			}
			map = (Map<String, Object>) map.get(keys[i]);
		}
		if (value == null) {
			map.remove(keys[keys.length - 1]);
		} else {
			map.put(keys[keys.length - 1], value);
		}
	}

	public void save(File file) throws IOException {
		if (copyDefaults) {
			merge(defaults, values);
		}
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.write(file.toPath(), new Yaml(options).dump(values).getBytes(StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> from, Map<String, Object> into) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			if (!into.containsKey(e.getKey())) {
				into.put(e.getKey(), e.getValue());
			} else if (e.getValue() instanceof Map && into.get(e.getKey()) instanceof Map) {
				merge((Map<String, Object>) e.getValue(), (Map<String, Object>) into.get(e.getKey()));
			}
		}
	}
}
