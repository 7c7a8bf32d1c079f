// Stand-in for a Minecraft server and the Bukkit API's Server, plugin manager and scheduler:
// loads the plug-in that plugin.yml names, then reads console lines (see README).
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final Map<String, Command> commands = new HashMap<>();
	final Map<String, Player> players = new HashMap<>();
	final CommandSender console = new CommandSender("CONSOLE", new ArrayList<>());
	private final List<Listener> listeners = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 0 ? args[0] : "plugins"));
		Scanner in = new Scanner(System.in, "UTF-8");
		while (in.hasNextLine()) {
			server.console(in.nextLine().trim());
		}
	}

	Server(File plugins) throws Exception {
		Bukkit.server = this;
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
		plugin.dataFolder = new File(plugins, (String) yml.get("name"));
		for (Object name : ((Map<?, ?>) yml.get("commands")).keySet()) {
			commands.put((String) name, new Command());
		}
		plugin.onEnable();
	}

	void console(String line) throws Exception {
		String[] words = line.split(" ", 2);
		Player player = players.get(words[0].toLowerCase());
		if (words[0].equals("join")) {
			List<String> names = Arrays.asList(words[1].split(" "));
			players.put(names.get(0).toLowerCase(), new Player(names.get(0), names.subList(1, names.size())));
		} else if (player == null || words.length < 2) {
			dispatchCommand(console, line);
		} else if (words[1].startsWith("/")) {
			dispatchCommand(player, words[1].substring(1));
		} else {
			Event event;
			switch (words[1]) {
			case "move": event = new PlayerMoveEvent(); break;
			case "drop": event = new PlayerDropItemEvent(); break;
			case "damage": event = new EntityDamageEvent(); break;
			case "break": event = new BlockBreakEvent(); break;
			case "place": event = new BlockPlaceEvent(); break;
			default: event = new AsyncPlayerChatEvent(words[1]);
			}
			event.setPlayer(player);
			// Calls each public @EventHandler method whose parameter accepts the event, in
			// listener then reflection order; Bukkit's priorities and ignoreCancelled are not
			// applied.
			for (Listener listener : listeners) {
				for (Method method : listener.getClass().getMethods()) {
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
						method.invoke(listener, event);
					}
				}
			}
			System.out.println(event.isCancelled() ? player.getName() + " " + words[1] + ": cancelled"
					: event instanceof AsyncPlayerChatEvent ? "<" + player.getName() + "> " + words[1]
					: player.getName() + " " + words[1] + ": done");
		}
	}

	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	/**
	 * Runs the task on a daemon timer thread, taking a tick as 50 ms, not on Bukkit's main thread,
	 * and returns no task id.
	 */
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		new Timer(true).scheduleAtFixedRate(new TimerTask() {
			public void run() {
				task.run();
			}
		}, delay * 50, period * 50);
	}

	/**
	 * Prints who ran what before the lookup, which Bukkit does not.
	 */
	public boolean dispatchCommand(CommandSender sender, String line) {
		System.out.println(sender.getName() + " ran /" + line);
		String[] words = line.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
