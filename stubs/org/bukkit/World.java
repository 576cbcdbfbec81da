/* Stand-in for the Bukkit API's World: a world the stand-in Server has loaded. */
package org.bukkit;

public class World{

	private final String name;

	public World(String name){ this.name = name; }

	public String getName(){ return name; }
}
