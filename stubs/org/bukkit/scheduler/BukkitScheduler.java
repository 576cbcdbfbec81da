/* Stand-in for the Bukkit API's BukkitScheduler: tasks run on the main thread, delays in ticks. */
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler{

	void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay);

	void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period);
}
