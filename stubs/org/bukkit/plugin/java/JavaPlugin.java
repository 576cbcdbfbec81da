/* Stand-in for the Bukkit API's JavaPlugin: what the stand-in Server hands the plug-in's main class. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin{

	private File dataFolder;
	private File file;
	private PluginDescriptionFile description;
	private Map<String, Command> commands;

	/** Called by the stand-in Server before onEnable. */
	public final void init(File dataFolder, File file, PluginDescriptionFile description, Map<String, Command> commands){
		this.dataFolder = dataFolder;
		this.file = file;
		this.description = description;
		this.commands = commands;
	}

	public void onEnable(){}
	public void onDisable(){}

	public File getDataFolder(){ return dataFolder; }
	public File getFile(){ return file; }
	public PluginDescriptionFile getDescription(){ return description; }
	public Command getCommand(String name){ return commands.get(name); }

	/** Copies a file bundled with the plug-in into its data folder, over an existing one only if replace. */
	public void saveResource(String name, boolean replace){
		File target = new File(dataFolder, name);
		if(replace || !target.exists()){
			try(InputStream in = getClass().getResourceAsStream("/" + name)){
				dataFolder.mkdirs();
				Files.copy(in, target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}catch(IOException e){
				Bukkit.getLogger().severe("Could not save " + name + ": " + e);
			}
		}
	}
}
