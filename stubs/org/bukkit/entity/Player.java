/* Stand-in for the Bukkit API's Player: prints what is sent to the player and what is done with them. */
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender{

	private final String name;
	private final Set<String> permissions;
	private Location location;

	public Player(String name, Location location, Set<String> permissions){
		this.name = name;
		this.location = location;
		this.permissions = permissions;
	}

	public String getName(){ return name; }
	public Location getLocation(){ return location; }

	@Override
	public void sendMessage(String message){ System.out.println("[" + name + "] " + message); }

	@Override
	public boolean hasPermission(String permission){ return permissions.contains(permission); }

	/**
	 * Unlike Bukkit's teleport, returns no success flag and always moves the player.
	 */
	public void teleport(Location location){
		this.location = location;
		System.out.println(name + " is now at " + location);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch){
		System.out.println(name + " hears " + sound + " at " + location + ", volume " + volume + ", pitch " + pitch);
	}
}
