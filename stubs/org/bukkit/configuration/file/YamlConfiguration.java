/* Stand-in for the Bukkit API's YamlConfiguration: hands the work on to org.bspfsystems:yamlconfiguration. */
package org.bukkit.configuration.file;

import java.io.File;

public class YamlConfiguration extends FileConfiguration{

	private YamlConfiguration(org.bspfsystems.yamlconfiguration.file.YamlConfiguration configuration){ super(configuration); }

	public static YamlConfiguration loadConfiguration(File file){
		return new YamlConfiguration(org.bspfsystems.yamlconfiguration.file.YamlConfiguration.loadConfiguration(file));
	}
}
