/*
 * Stand-in for the Bukkit/Minecraft server that hosts the plug-in, which can't be had here. It loads the
 * plug-in that plugin.yml on the class path names into <folder>/plugins/<name>, runs the scheduler at 20
 * ticks a second and takes console lines from standard input (see README). Arguments: the server folder,
 * then the worlds it loads.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server implements PluginManager, BukkitScheduler{

	final Map<String, World> worlds = new LinkedHashMap<>();
	final Logger logger = new Logger("Server", null){
		@Override
		public void log(LogRecord record){ System.out.println("[" + record.getLevel() + "] " + record.getMessage()); }
	};
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Long, List<Runnable>> tasks = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final CommandSender console = new CommandSender(){
		@Override
		public void sendMessage(String message){ System.out.println(message); }

		@Override
		public boolean hasPermission(String permission){ return true; }
	};
	private final JavaPlugin plugin;
	private long currentTick;

	public Server(File folder, String... worldNames) throws Exception{
		Bukkit.server = this;
		for(String name : worldNames){
			worlds.put(name, new World(name));
		}
		YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(Server.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8));
		for(String name : description.getConfigurationSection("commands").getKeys(false)){
			commands.put(name, new Command());
		}
		Class<?> main = Class.forName(description.getString("main"));
		plugin = (JavaPlugin) main.newInstance();
		plugin.init(new File(folder, "plugins/" + description.getString("name")), new File(main.getProtectionDomain().getCodeSource().getLocation().toURI()),
				new PluginDescriptionFile(description.getString("version")), commands);
		plugin.onEnable();
	}

	/** Takes one console line; false once it has stopped the server. */
	public boolean console(String line) throws Exception{
		String[] words = line.trim().split("\\s+");
		if(words[0].equals("stop")){
			plugin.onDisable();
			return false;
		}else if(words[0].equals("join")){
			Player player = new Player(words[1], new Location(worlds.values().iterator().next(), 0, 64, 0, 0, 0), new HashSet<>(Arrays.asList(words).subList(2, words.length)));
			players.put(words[1], player);
			PlayerJoinEvent event = new PlayerJoinEvent(player);
			for(Listener listener : listeners){
				for(Method method : listener.getClass().getMethods()){
					// Handlers run in registration order and the priority on EventHandler is
					// ignored, unlike Bukkit, which calls them in priority order; PlayerJoinEvent
					// is the only event fired here.
					if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)){
						method.invoke(listener, event);
					}
				}
			}
		}else if(words[0].equals("move")){
			players.get(words[1]).teleport(new Location(worlds.get(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]),
					words.length > 7 ? Float.parseFloat(words[6]) : 0, words.length > 7 ? Float.parseFloat(words[7]) : 0));
		}else if(words[0].equals("as")){
			dispatch(players.get(words[1]), line.trim().split("\\s+", 3)[2]);
		}else{
			dispatch(console, line.trim());
		}
		return true;
	}

	private void dispatch(CommandSender sender, String commandLine){
		String[] words = commandLine.replaceFirst("^/", "").split("\\s+");
		Command command = commands.get(words[0].toLowerCase());
		if(command == null){
			sender.sendMessage("Unknown command.");
		}else{
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public Player getPlayer(String name){ return players.get(name); }

	/** Runs the tasks that are due at the next tick. */
	public void tick(){
		List<Runnable> due = tasks.remove(++currentTick);
		if(due != null){
			for(Runnable task : due){
				task.run();
			}
		}
	}

	@Override
	public void registerEvents(Listener listener, JavaPlugin plugin){ listeners.add(listener); }

	/**
	 * Unlike Bukkit's scheduler, which returns a task id for cancelling, this returns nothing, so
	 * no task scheduled here can be cancelled.
	 */
	@Override
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay){
		tasks.computeIfAbsent(currentTick + Math.max(1, delay), tick -> new ArrayList<>()).add(task);
	}

	@Override
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period){
		scheduleSyncDelayedTask(plugin, new Runnable(){
			@Override
			public void run(){
				scheduleSyncDelayedTask(plugin, this, period);
				task.run();
			}
		}, delay);
	}

	public static void main(String[] args) throws Exception{
		Server server = new Server(new File(args.length > 0 ? args[0] : "target/server"), args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : new String[]{ "world" });
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try(BufferedReader in = new BufferedReader(new InputStreamReader(System.in))){
				for(String line; (line = in.readLine()) != null;){
					lines.add(line);
				}
			}catch(IOException e){
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		for(long next = System.currentTimeMillis();;){
			long wait = next - System.currentTimeMillis();
			String line = wait > 0 ? lines.poll(wait, TimeUnit.MILLISECONDS) : null;
			try{
				if(line == null){
					next += 50;
					server.tick();
				}else if(!server.console(line)){
					return;
				}
			}catch(Exception e){
				System.out.println("Could not handle " + (line == null ? "a tick" : "'" + line + "'") + ": " + e);
			}
		}
	}
}
