/*
 * Stand-in for Bukkit's PluginCommand: a command that a plugin declares in its plugin.yml.
 */
package org.bukkit.command;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {

	private final Map<String, Object> description;
	private final Plugin owner;
	private CommandExecutor executor;

	public PluginCommand(String name, Map<String, Object> description, Plugin owner) {
		super(name);
		this.description = description != null ? description : new HashMap<String, Object>();
		this.owner = owner;
	}

	public Plugin getPlugin() {
		return owner;
	}

	public boolean matches(String label) {
		Object aliases = description.get("aliases");
		return getName().equalsIgnoreCase(label) || aliases instanceof List && ((List<?>) aliases).contains(label.toLowerCase());
	}

	public String getUsage() {
		return description.containsKey("usage") ? String.valueOf(description.get("usage")) : "/" + getName();
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * With no executor set, this stub returns false, while Bukkit's PluginCommand starts with its
	 * owning plugin as executor and so calls the plugin's onCommand.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor != null && executor.onCommand(sender, this, label, args);
	}
}
