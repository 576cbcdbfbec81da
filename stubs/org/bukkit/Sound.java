/* Stand-in for the Bukkit API's Sound: a few of the sounds a player can hear. */
package org.bukkit;

public enum Sound{ ENDERMAN_TELEPORT, LEVEL_UP }
