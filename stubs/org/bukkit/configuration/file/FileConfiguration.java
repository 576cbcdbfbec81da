/* Stand-in for the Bukkit API's FileConfiguration: hands the work on to org.bspfsystems:yamlconfiguration. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bspfsystems.yamlconfiguration.configuration.InvalidConfigurationException;
import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection{

	private final org.bspfsystems.yamlconfiguration.file.FileConfiguration configuration;

	protected FileConfiguration(org.bspfsystems.yamlconfiguration.file.FileConfiguration configuration){
		super(configuration);
		this.configuration = configuration;
	}

	/**
	 * Throws org.bspfsystems' InvalidConfigurationException, not Bukkit's org.bukkit.configuration
	 * one.
	 */
	public void load(File file) throws IOException, InvalidConfigurationException{ configuration.load(file); }
	public void save(File file) throws IOException{ configuration.save(file); }
	public void save(String file) throws IOException{ configuration.save(file); }
}
