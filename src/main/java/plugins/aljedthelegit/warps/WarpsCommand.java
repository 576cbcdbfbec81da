/*
 * Handles /warps by matching the first argument, ignoring case, against help, create, setdest,
 * list and delete/remove. Warp names are lower-cased for every lookup and insert into the plugin's
 * map. New and moved warps change only that map and are saved later, while deletion also edits
 * warps.yml at once through the plugin. Every path returns true, so Bukkit never prints the
 * command's usage text.
 */
package plugins.aljedthelegit.warps;

import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class WarpsCommand implements CommandExecutor{

	public Main plugin;
	
	public WarpsCommand(Main plugin) { this.plugin = plugin; }

	/**
	 * For example, "/warps create Spawn" stores the key "spawn" with a WarpManager named "Spawn",
	 * and "/warps setdest SPAWN" finds it.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String args[]) {

		// With no arguments only the version banner is sent; args[0] is read only in the else-if
		// branches, so an empty array cannot be indexed.
		if(args.length == 0){
			sender.sendMessage("§b" + "§" + "Warps - RiverStone §9Version: " + plugin.getDescription().getVersion());
			sender.sendMessage("§b" + "Type /warps help for help!");
		}
		else if(args[0].equalsIgnoreCase("help")){
			if((sender instanceof Player)){
				Player player = (Player)sender;
				for(String message : this.getHelpMessage()){
					player.sendMessage(message);
				}
				return true;
			}

			sender.sendMessage("Error: Command could not be handled; Invalid sender.");
		}
		else if(args[0].equalsIgnoreCase("create")){

			if((sender instanceof Player)){
				Player player = (Player)sender;
				if(player.hasPermission("warps.create")){
					if(args.length == 2){
						if(!plugin.warpManager.containsKey(args[1].toLowerCase())){
							WarpManager warp = new WarpManager(args[1], plugin);
							plugin.warpManager.put(args[1].toLowerCase(), warp);

							player.sendMessage("§" + "7[§" + "bWarps§" + "7]: §" + "bYou successfully created a warp called §" + "f" + args[1] + "§b.");
							player.sendMessage("§" + "7[§" + "bWarps§" + "7]: §" + "bNow set the destination of the warp by doing: §" + "f" + "/warps setdest " + args[1] + "§b.");

						}
						else{
							player.sendMessage("§" + "4Error: §cThat warp already exists.");
						}
					}
					else{
						player.sendMessage("§" + "4Error: §cUsage: /warps create <name>.");	
					}
				}
				else{
					player.sendMessage("§" + "4Error: §cYou are not permitted to use this command.");
				}
			}
			else{
				sender.sendMessage("Error: Command could not be handled; Invalid sender.");
			}
		}
		else if(args[0].equalsIgnoreCase("setdest")){

			if((sender instanceof Player)){
				Player player = (Player)sender;
				if(player.hasPermission("warps.create")){
					if(args.length == 2){
						if(plugin.warpManager.containsKey(args[1].toLowerCase())){
							WarpManager warp = plugin.warpManager.get(args[1].toLowerCase());

							// Stores the player's current location in memory only; it reaches
							// warps.yml when Main.saveConfiguration runs.
							warp.setDestination(player.getLocation());
							player.sendMessage("§" + "7[§" + "bWarps§" + "7]: §" + "bYou successfully set the desination for the warp §" + "f" + args[1].toLowerCase() + "§b.");
						}
						else{
							player.sendMessage("§" + "4Error: §cThat warp doesn't exist.");
						}
					}
					else{
						player.sendMessage("§" + "4Error: §cUsage: /warps setdest <name>.");	
					}
				}
				else{
					player.sendMessage("§" + "4Error: §cYou are not permitted to use this command.");
				}
			}
			else{
				sender.sendMessage("Error: Command could not be handled; Invalid sender.");
			}
		}
		else if(args[0].equalsIgnoreCase("list")){
			// A sender without warps.list gets no message, because the branch ends and the method
			// still returns true.
			if(sender.hasPermission("warps.list")){
				String warps = "§" + "7[§" + "bWarps§" + "7]: §" + "bWarps: §" + "f";
				for(String warpsName : plugin.warpManager.keySet()){
					// Each name is followed by a separator, so the line ends with a trailing
					// comma.
					warps += warpsName + "§" + "b, §" + "f";
				}
				sender.sendMessage(warps);
				return true;
			}
		}
		else if(args[0].equalsIgnoreCase("delete") || args[0].equalsIgnoreCase("remove")){
			if((sender instanceof Player)){
				Player player = (Player)sender;
				if(player.hasPermission("warps.delete")){
					if(args.length == 2){
						if(plugin.warpManager.containsKey(args[1].toLowerCase())){
							plugin.warpManager.remove(args[1].toLowerCase());
							// The name must be set before the call, because deleteWarp() reads it
							// from the plugin's field.
							plugin.deleteWarp = args[1].toLowerCase();
							plugin.deleteWarp();

							player.sendMessage("§" + "7[§" + "bWarps§" + "7]: §" + "bYou successfully deleted the warp §" + "f" + args[1] + "§b.");

						}
						else{
							player.sendMessage("§" + "4Error: §cThat warp doesn't exist.");
						}
					}
					else{
						player.sendMessage("§" + "4Error: §cUsage: /warps delete <name>.");	
					}
				}
				else{
					player.sendMessage("§" + "4Error: §cYou are not permitted to use this command.");
				}
			}
			else{
				sender.sendMessage("Error: Command could not be handled; Invalid sender.");
			}
		}
		else{
			sender.sendMessage("§" + "4Error: §cInvalid sub-command, type /warps help for help.");	
		}

		return true;
	}

	/**
	 * The help text is built fresh on each call as a fixed-size list of preformatted lines.
	 */
	public List<String> getHelpMessage(){
		return Arrays.asList("§" + "bOo-----------------------oOo-----------------------oO", "§" + "1/Warps Help §" + "9- Get command help!", "§" + "1/Warps Create <Warp> §" + "9- Create a warp!", "§" + "1/Warps SetDest <Warp> §" + "9- Set warp destination.", "§" + "1/Warps Delete <Warp> §" + "9- Delete a warp!", "§" + "bOo-----------------------oOo-----------------------oO");
	}
}
