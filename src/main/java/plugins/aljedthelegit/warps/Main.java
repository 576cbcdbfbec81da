/*
 * Runs the warps plugin: it keeps a map of warp names to WarpManager objects, filled from
 * warps.yml at start and written back on shutdown. On enable it copies default warps.yml and
 * settings.properties when absent, loads both, and replaces an outdated settings file. It then
 * registers the join listener and the /warps executor and loads warps. A repeating task reloads
 * the settings file once a second. Deleting one warp is a two-step call: set deleteWarp, then call
 * deleteWarp(), which edits the file at once.
 */
package plugins.aljedthelegit.warps;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import plugins.aljedthelegit.warps.listeners.PlayerJoinListener;
import plugins.aljedthelegit.warps.utils.UpdateChecker;

public class Main extends JavaPlugin{

	/**
	 * Keys are warp names; commands look them up and insert them in lower case, while names read
	 * from warps.yml are used exactly as stored.
	 */
	public Map<String, WarpManager> warpManager = new HashMap<>();
	/**
	 * Name of the warp that deleteWarp() removes from warps.yml; callers must set it before each
	 * call.
	 */
	public String deleteWarp;
	private static Main instance;
	public File warpsFile;
	private FileConfiguration config;

	private File settingsFile;
	private FileConfiguration settings;

	public UpdateChecker updateChecker;

	/**
	 * Expected value of Settings-Version; any other value, including a missing key (read as 0),
	 * replaces the settings file.
	 */
	private static int SETTINGS_VERSION = 2;

	@Override
	public void onEnable(){
		instance = this;

		warpsFile = new File(this.getDataFolder(), "warps.yml");
		settingsFile = new File(this.getDataFolder(), "settings.properties");

		if(!warpsFile.exists()){
			saveResource("warps.yml", false);
		}

		if(!settingsFile.exists()){
			saveResource("settings.properties", false);
		}

		config = YamlConfiguration.loadConfiguration(warpsFile);
		settings = YamlConfiguration.loadConfiguration(settingsFile);
		try {
			config.load(warpsFile);
			settings.load(settingsFile);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The old file is renamed first so saveResource, which does not overwrite, can write the
		// default; the settings object still holds the old values until the repeating task reloads
		// it.
		if(settings.getInt("Settings-Version", 0) != SETTINGS_VERSION){
			moveFile(settingsFile);
			saveResource("settings.properties", false);
		}

		Bukkit.getPluginManager().registerEvents(new PlayerJoinListener(), this);
		getCommand("warps").setExecutor(new WarpsCommand(this));

		loadConfiguration();

		if(settings.getBoolean("Updater")){
			updateChecker = new UpdateChecker(this, 75748, getFile(), UpdateChecker.UpdateType.NO_DOWNLOAD, true);
			if(updateChecker.getResult() == UpdateChecker.UpdateCheckerResult.UPDATE_AVAILABLE){
				Bukkit.getLogger().info("Oo-----------------------oOo--------------------oO");
				Bukkit.getLogger().info("There is a new update available for " + "legitWarpsAPI!");
				Bukkit.getLogger().info("Link: " + "http://plugins.example/warps/");
				Bukkit.getLogger().info("Oo-----------------------oOo--------------------oO");
			}
		}

		// Reload the settings file every second
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			@Override
			public void run(){
				try{
					settings.load(settingsFile);
				}catch (Exception e) {
					// If parsing fails, a fresh lenient load replaces the settings object instead
					// of keeping the partly loaded one.
					settings = YamlConfiguration.loadConfiguration(settingsFile);
				}
			}
		}, 0L, 20L);
	}

	@Override
	public void onDisable(){
		// Warp destinations changed by /warps setdest exist only in memory until this save.
		saveConfiguration();
	}

	/**
	 * Frees the name of an outdated file by renaming it to the first unused "<name>.outdated#n";
	 * returns whether the rename succeeded.
	 */
	public boolean moveFile(File file){
		System.out.println("[" + "Warps" + "]: Moving outdated file " + file.getName());
		String name = file.getName();
		File newFile = new File(getDataFolder(), getNextName(name, 0));
		return file.renameTo(newFile);
	}

	/**
	 * Tries n, n+1, … until no file exists; for example, with settings.properties.outdated#0
	 * present, n=0 recurses and returns settings.properties.outdated#1.
	 */
	public String getNextName(String name, int n){
		File candidate = new File(getDataFolder(), name + ".outdated#" + n);
		if(!candidate.exists()){
			return candidate.getName();
		}
		return getNextName(name, n + 1);
	}

	/**
	 * Writes each destination as six scalar keys under warps.<name>.destination, the same paths
	 * loadConfiguration reads; warps with a null destination get no keys written.
	 */
	public void saveConfiguration(){
		for(String warpName : warpManager.keySet()){
			WarpManager warp = warpManager.get(warpName);

			if(warp.getDestination() != null){
				String path = "warps." + warpName + ".destination";
				Location loc = warp.getDestination();
				this.getConfig().set(path + ".X", loc.getX());
				this.getConfig().set(path + ".Y", loc.getY());
				this.getConfig().set(path + ".Z", loc.getZ());
				this.getConfig().set(path + ".World", loc.getWorld().getName());
				this.getConfig().set(path + ".Pitch", loc.getPitch());
				this.getConfig().set(path + ".Yaw", loc.getYaw());
			}
		}

		try {
			this.getConfig().save(warpsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the in-memory config back to warps.yml first, then builds one WarpManager per key
	 * under "warps".
	 */
	public void loadConfiguration(){
		try {
			config.save(warpsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if(this.getConfig().getConfigurationSection("warps") != null){
			for(String warpName : this.getConfig().getConfigurationSection("warps").getKeys(false)){
				WarpManager warp = new WarpManager(warpName, this);
				warp.setPlugin(this);

				if(this.getConfig().getConfigurationSection("warps." + warpName + ".destination") != null){
					String path = "warps." + warpName + ".destination";

					// Bukkit.getWorld returns null for a world that is not loaded, so the Location
					// may have no world.
					World world = Bukkit.getWorld(this.getConfig().getString(path + ".World"));
					double x = this.getConfig().getDouble(path + ".X");
					double y = this.getConfig().getDouble(path + ".Y");
					double z = this.getConfig().getDouble(path + ".Z");
					// Yaw and pitch are stored as doubles but Location needs floats.
					float yaw = (float) this.getConfig().getDouble(path + ".Yaw");
					float pitch = (float) this.getConfig().getDouble(path + ".Pitch");

					Location loc = new Location(world, x, y, z, yaw, pitch);
					warp.setDestination(loc);
				}

				warpManager.put(warpName, warp);
			}
		}
	}

	/**
	 * The key count decides between dropping the whole "warps" section (when one key remains) and
	 * clearing only warps.<deleteWarp>; both paths save warps.yml immediately.
	 */
	public void deleteWarp(){
		if(this.getConfig().getConfigurationSection("").contains("warps") && this.getConfig().getConfigurationSection("warps").contains(deleteWarp)){
			// Remove the whole section when this is the last warp left
			int i = 0;
			for (Iterator<String> iterator = this.getConfig().getConfigurationSection("warps").getKeys(false).iterator(); iterator.hasNext();){
				iterator.next();
				i++;
			}
			if(i == 1){
				this.getConfig().set("warps", null);
				try {
					this.getConfig().save(getDataFolder() + System.getProperty("file.separator") + "warps.yml");
					return;
				} catch (IOException e) {
					e.printStackTrace();
				}
				return;
			}
			this.getConfig().set("warps." + deleteWarp, null);
			try {
				this.getConfig().save(getDataFolder() + System.getProperty("file.separator") + "warps.yml");
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Main getInstance(){ return instance; }

	public FileConfiguration getConfig(){ return config; }
	
	public File getSettingsFile() { return settingsFile; }
	public void setSettingsFile(File settingsFile) { this.settingsFile = settingsFile;}
	
	public FileConfiguration getSettings() { return settings; }
	public void setSettings(FileConfiguration settings) { this.settings = settings; }
}
