/* Stand-in for the Bukkit API's ConfigurationSection: hands the work on to org.bspfsystems:yamlconfiguration. */
package org.bukkit.configuration;

import java.util.Set;

public class ConfigurationSection{

	private final org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection section;

	protected ConfigurationSection(org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection section){
		this.section = section;
	}

	public Set<String> getKeys(boolean deep){ return section.getKeys(deep); }
	public boolean contains(String path){ return section.contains(path); }
	public void set(String path, Object value){ section.set(path, value); }
	public int getInt(String path, int def){ return section.getInt(path, def); }
	public double getDouble(String path){ return section.getDouble(path); }
	public String getString(String path){ return section.getString(path); }
	public boolean getBoolean(String path){ return section.getBoolean(path); }

	/**
	 * Each call wraps anew, so unlike Bukkit, two calls for one path give different objects.
	 */
	public ConfigurationSection getConfigurationSection(String path){
		org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection child = section.getConfigurationSection(path);
		return child == null ? null : new ConfigurationSection(child);
	}
}
