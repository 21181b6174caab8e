/*
 * Stand-in for Bukkit's PluginManager: loads the jars in plugins/, keeps their commands and event
 * handlers, and calls the handlers in EventPriority order.
 */
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Server server;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final List<PluginCommand> commands = new ArrayList<PluginCommand>();
	private final List<RegisteredListener> handlers = new ArrayList<RegisteredListener>();
	private URLClassLoader loader;

	public PluginManager(Server server) {
		this.server = server;
	}

	// One class loader for all the jars; a class found in a jar is taken from it before the server's
	// class path, so every load gets the plugins' classes anew.
	public void loadPlugins() throws Exception {
		File[] files = new File(server.folder, "plugins").listFiles();
		List<File> jars = new ArrayList<File>();
		List<URL> urls = new ArrayList<URL>();
		for (File f : files != null ? files : new File[0]) {
			if (f.getName().endsWith(".jar")) {
				jars.add(f);
				urls.add(f.toURI().toURL());
			}
		}
		loader = new URLClassLoader(urls.toArray(new URL[0]), Server.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					try {
						return c != null ? c : findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		for (File jar : jars) {
			JarFile j = new JarFile(jar);
			PluginDescriptionFile description = new PluginDescriptionFile(j.getInputStream(j.getEntry("plugin.yml")));
			j.close();
			// Plugins load in directory-listing order, while Bukkit orders them by their depend
			// and softdepend entries, which this stub ignores.
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
			plugin.initialize(description, jar);
			plugins.put(description.getName(), plugin);
			for (Map.Entry<String, Map<String, Object>> c : description.getCommands().entrySet()) {
				commands.add(new PluginCommand(c.getKey(), c.getValue(), plugin));
			}
		}
		for (JavaPlugin plugin : plugins.values()) {
			plugin.onLoad();
		}
		for (JavaPlugin plugin : plugins.values()) {
			plugin.onEnable();
		}
	}

	public void disablePlugins() throws Exception {
		for (JavaPlugin plugin : plugins.values()) {
			plugin.onDisable();
			server.getScheduler().cancelTasks(plugin);
		}
		plugins.clear();
		commands.clear();
		handlers.clear();
		server.getServicesManager().unregisterAll();
		if (loader != null) {
			loader.close();
		}
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public PluginCommand getCommand(String label) {
		for (PluginCommand command : commands) {
			if (command.matches(label)) {
				return command;
			}
		}
		return null;
	}

	/**
	 * The plugin argument is ignored in this stub, while Bukkit records the owning plugin with
	 * each handler so that disabling one plugin drops only its handlers.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			if (h != null) {
				m.setAccessible(true);
				handlers.add(new RegisteredListener(h.priority(), listener, m));
			}
		}
	}

	/**
	 * Bukkit skips handlers marked ignoreCancelled for a cancelled event; this stub's EventHandler
	 * has no such option, so every matching handler is called.
	 */
	public void callEvent(Object event) throws Exception {
		List<RegisteredListener> now = new ArrayList<RegisteredListener>(handlers);
		for (EventPriority priority : EventPriority.values()) {
			for (RegisteredListener h : now) {
				if (h.priority == priority && h.method.getParameterTypes()[0].isInstance(event)) {
					// An exception from a handler leaves callEvent wrapped by reflection and stops
					// the handlers after it, while Bukkit logs it and goes on.
					h.method.invoke(h.listener, event);
				}
			}
		}
	}

	private static class RegisteredListener {
		final EventPriority priority;
		final Listener listener;
		final Method method;

		RegisteredListener(EventPriority priority, Listener listener, Method method) {
			this.priority = priority;
			this.listener = listener;
			this.method = method;
		}
	}
}
