/*
 * Tells players with update permission about a newer plugin release when they join. It runs only
 * while the "Updater" setting is true. It reads the result the update checker already stored and
 * does not start a check itself.
 */
package plugins.aljedthelegit.warps.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import plugins.aljedthelegit.warps.Main;
import plugins.aljedthelegit.warps.utils.UpdateChecker;

public class PlayerJoinListener implements Listener {

    /**
     * MONITOR priority runs this after all other handlers; it only sends messages and leaves the
     * event unchanged.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (Main.getInstance().getSettings().getBoolean("Updater")) {
            // Both the permission and an UPDATE_AVAILABLE result are needed, so any other checker
            // result sends nothing.
            if (player.hasPermission("warps.update") && Main.getInstance().updateChecker.getResult() == UpdateChecker.UpdateCheckerResult.UPDATE_AVAILABLE) {
                player.sendMessage("§bOo-----------------------oOo--------------------oO");
                player.sendMessage("§1There is a new update available for lWarpsAPI!");
                player.sendMessage("§1Get it here:");
                player.sendMessage("§9http://dev.bukkit.org/bukkit-plugins/legitwarps/");
                player.sendMessage("§bOo-----------------------oOo--------------------oO");
            }
        }
    }

}
