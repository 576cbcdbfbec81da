package plugins.aljedthelegit.warps;

import org.bukkit.Location;

/**
 * One warp: its name, as typed or as stored in warps.yml, and its destination once set.
 */
public class WarpManager{

	private String name;
	private Main plugin;
	private Location destination;

	public WarpManager(String name, Main plugin){
		this.name = name;
		this.plugin = plugin;
	}

	public void setPlugin(Main plugin){ this.plugin = plugin; }

	public Location getDestination(){ return destination; }
	public void setDestination(Location destination){ this.destination = destination; }
}
