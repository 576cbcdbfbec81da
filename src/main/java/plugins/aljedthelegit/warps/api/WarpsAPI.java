/*
 * Teleports a player to a named warp stored in the plugin's warpManager map, with overloads that
 * add a scheduled delay, a sound, or both. Every overload looks the warp up by the lowercased
 * name. A missing warp, or one whose destination is null, gets an error message to the player and
 * a severe console log instead of a teleport. The delayed overloads put the player's name in a
 * shared static list before scheduling. The scheduled task teleports only if the name is still
 * there, and removes it as it does so.
 */
package plugins.aljedthelegit.warps.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

import plugins.aljedthelegit.warps.Main;
import plugins.aljedthelegit.warps.WarpManager;

public class WarpsAPI {

    /**
     * Names of players with a pending delayed warp; taking a name out before the task runs turns
     * that task into a no-op. Being a list, a name can appear twice: two delayed warps for one
     * player add it twice, each task removes one occurrence, and both teleport.
     */
    private static List<String> delay = new ArrayList<String>();

    public static void warpPlayer(final Player player, String warpName) {
        // The key is lowercased, so "Spawn" and "spawn" find the same entry; only entries stored
        // under lowercase keys can ever match.
        if (Main.getInstance().warpManager.containsKey(warpName.toLowerCase())) {
            final WarpManager warp = Main.getInstance().warpManager.get(warpName.toLowerCase());
            if (warp.getDestination() != null) {
                player.teleport(warp.getDestination());
            } else {
                player.sendMessage("§4Error: §cThat warp has no destination.");
                logNoWarpDestination(warpName);
            }
        } else {
            player.sendMessage("§4Error: §cThat warp doesn't exist.");
            logNoWarp(warpName);
        }
    }

    public static void warpPlayer(final Player player, String warpName, long ticks) {
        if (Main.getInstance().warpManager.containsKey(warpName.toLowerCase())) {
            final WarpManager warp = Main.getInstance().warpManager.get(warpName.toLowerCase());
            if (warp.getDestination() != null) {
                // The name is added before scheduling so the task's membership check finds it.
                getDelay().add(player.getName());
                // The delay is in server ticks, so 40 ticks waits about two seconds; a sync task
                // runs on the main server thread, where teleporting is allowed.
                Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
                    @Override
                    public void run() {
                        // The destination is read when the task runs, not when it was scheduled.
                        if (getDelay().contains(player.getName())) {
                            getDelay().remove(player.getName());
                            player.teleport(warp.getDestination());
                        }
                    }
                }, ticks);
            } else {
                player.sendMessage("§4Error: §cThat warp has no destination.");
                logNoWarpDestination(warpName);
            }
        } else {
            player.sendMessage("§4Error: §cThat warp doesn't exist.");
            logNoWarp(warpName);
        }
    }

    /**
     * Teleports at once, then plays the sound to the player at their new location.
     */
    public static void warpPlayer(Player player, String warpName, Sound sound, float volume, float pitch) {
        if (Main.getInstance().warpManager.containsKey(warpName.toLowerCase())) {
            final WarpManager warp = Main.getInstance().warpManager.get(warpName.toLowerCase());
            if (warp.getDestination() != null) {
                player.teleport(warp.getDestination());
                // Played after the teleport so the sound is heard at the destination.
                player.playSound(player.getLocation(), sound, volume, pitch);
            } else {
                player.sendMessage("§4Error: §cThat warp has no destination.");
                logNoWarpDestination(warpName);
            }
        } else {
            player.sendMessage("§4Error: §cThat warp doesn't exist.");
            logNoWarp(warpName);
        }
    }

    public static void warpPlayer(final Player player, String warpName, long ticks, final Sound sound, final float volume, final float pitch) {
        if (Main.getInstance().warpManager.containsKey(warpName.toLowerCase())) {
            final WarpManager warp = Main.getInstance().warpManager.get(warpName.toLowerCase());
            if (warp.getDestination() != null) {
                getDelay().add(player.getName());
                Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
                    @Override
                    public void run() {
                        if (getDelay().contains(player.getName())) {
                            getDelay().remove(player.getName());
                            player.teleport(warp.getDestination());
                            // The sound follows the teleport so it plays at the destination.
                            player.playSound(player.getLocation(), sound, volume, pitch);
                        }
                    }
                }, ticks);
            } else {
                player.sendMessage("§4Error: §cThat warp has no destination.");
                logNoWarpDestination(warpName);
            }
        } else {
            player.sendMessage("§4Error: §cThat warp doesn't exist.");
            logNoWarp(warpName);
        }
    }

    /**
     * Both log helpers prefix the message with the plugin tag and log at severe level, alongside
     * the message already sent to the player.
     */
    private static void logNoWarpDestination(String warpName) {
        Bukkit.getLogger().severe("[Warps]: The warp: " + warpName + " has no destination.");
    }

    private static void logNoWarp(String warpName) {
        Bukkit.getLogger().severe("[Warps]: The warp: " + warpName + " doesn't exist.");
    }

    private static List<String> getDelay() {
        return delay;
    }

}
