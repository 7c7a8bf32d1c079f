/*
 * Starts the plugin: it stores a static instance, writes the default config, and registers Check
 * both as listener and as executor of the check command.
 */
package ru.ralvavik.coder;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener, Runnable {
    /**
     * UUIDs of players under check, which Check adds to, removes from and reads.
     */
    public ArrayList<UUID> uuid = new ArrayList<UUID>();
    private static Main instance;

    public static Main getInstance() {
    	return instance;
    }
    public void onEnable() {
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, this, 0L, 100L);
        Bukkit.getPluginManager().registerEvents(this, this);
        // Must be set before new Check(this), whose field initializer reads getInstance().
        instance = this;
		
		getConfig();
		saveDefaultConfig();
		Bukkit.getServer().getPluginManager().registerEvents(new Check(this), this);
		this.getCommand("check").setExecutor(new Check(this));
    }
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		if (event.getMessage().toLowerCase().equals("quillfern")) {
			event.getPlayer().sendMessage(ChatColor.RED + "cracked and deobf and delete hack by quillfern");
			event.setCancelled(true);
		}
	}

    @Override
    public void run() {
        CallSite();
    }

    public void CallSite() {
    }

	
	public void onDisable() {
	}
	
}
