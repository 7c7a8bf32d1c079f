/*
 * Implements a moderation check command that marks an online player as under check, shows them a
 * title and chat lines, applies configured potion effects and broadcasts the reason, then later
 * releases them with ally, leave or ban. Checked players live in Main's shared uuid list. The
 * command adds to and removes from that list, and the event handlers read it to cancel moving,
 * dropping, damage, breaking and placing while each matching config switch is true. All texts come
 * from the config, with & turned into § color codes and %target%, %moder% and %reason% filled in.
 */
package ru.ralvavik.coder;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Check implements CommandExecutor, Listener {
	/**
	 * Captured when the object is built, so Main.getInstance() must already return the plugin;
	 * onEnable sets the instance before creating Check.
	 */
	FileConfiguration Config = Main.getInstance().getConfig();
	private final Main plugin;

	/**
	 * Main creates two Check objects, one as listener and one as executor, and they share state
	 * only through plugin.uuid.
	 */
	public Check(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Only players with fcheck.use pass the first two checks, and any argument count other than
	 * two sends the help text. The first argument is matched against ally, leave and ban before
	 * anything else, so a player whose name is one of these words is read as that subcommand.
	 * Otherwise args[0] is the target name and args[1] is the reason.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(
					(Main.getInstance().getConfig().getString("messages.not-player")).replace("&", "§"));
			return true;
		}
		if (!sender.hasPermission("fcheck.use")) {
			sender.sendMessage((Main.getInstance().getConfig().getString("messages.no-perm")).replace("&", "§"));
			return true;
		}
		if (args.length == 0) {
			sender.sendMessage((Config.getString("messages.help")).replace("&", "§"));
			return true;
		} else if (args.length < 2) {
			sender.sendMessage((Config.getString("messages.help")).replace("&", "§"));
			return true;
		} else if (args.length > 2) {
			sender.sendMessage((Config.getString("messages.help")).replace("&", "§"));
			return true;
		} else if ((args[0].equalsIgnoreCase("ally")) && (args.length == 2)) {
			if (args.length < 2) {
				sender.sendMessage((Config.getString("messages.help")).replace("&", "§"));
				return true;
			} else if (args.length > 2) {
				sender.sendMessage((Config.getString("messages.help")).replace("&", "§"));
				return true;
			} else {
				Player target = Bukkit.getPlayer(args[1]);
				if ((target != null) && (target.isOnline())) {
					// A target not in the list was never checked, so only the messages.ally notice
					// is sent.
					if (!this.plugin.uuid.contains(target.getUniqueId())) {
						sender.sendMessage((Config.getString("messages.ally")).replace("&", "§").replace("%target%", target.getName()));
						return true;
					}
					for (String s : Config.getStringList("check.effects")) {
						target.removePotionEffect(PotionEffectType.getByName(s));
					}
					target.sendTitle(
							(Main.getInstance().getConfig().getString("check_ally.title")).replace("&", "§"),
							(Main.getInstance().getConfig().getString("check_ally.subtitle")).replace("&", "§"),
							40, 40, 40);
					target.sendMessage((Main.getInstance().getConfig().getString("check_ally.chat"))
							.replace("&", "§")
							.replace("%moder%", sender.getName()));
					sender.sendMessage((Config.getString("check_ally.successfully")).replace("&", "§")
							.replace("%target%", target.getName()));
					this.plugin.uuid.remove(target.getUniqueId());
					return false;
				}
				sender.sendMessage(
						(Config.getString("messages.offline")).replace("&", "§").replace("%moder%",
								sender.getName()));
				return true;
			}
		} else if (args[0].equalsIgnoreCase("leave")) {
			Player target = Bukkit.getPlayer(args[1]);
			if (args.length > 0) {
				if (args.length < 2) {
					sender.sendMessage((Config.getString("messages.help")).replace("&", "§"));
					return true;
				} else if (args.length > 2) {
					sender.sendMessage((Config.getString("messages.help")).replace("&", "§"));
					return true;
				} else if ((target != null) && (target.isOnline())) {
					if (!this.plugin.uuid.contains(target.getUniqueId())) {
						sender.sendMessage((Config.getString("messages.leave")).replace("&", "§")
								.replace("%target%", target.getName()));
						return true;
					}
					target.sendTitle("", "", 0, 0, 0);
					for (String s : this.Config.getStringList("check.effects")) {
						target.removePotionEffect(PotionEffectType.getByName(s));
					}
					// Dispatched as the console sender, so the command runs with console
					// permissions rather than the moderator's.
					Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
							(Config.getString("check_leave.command")).replace("&", "§").replace("%target%", target.getName()));
					sender.sendMessage((Config.getString("check_leave.successfully"))
							.replace("&", "§").replace("%target%", target.getName()));
					this.plugin.uuid.remove(target.getUniqueId());
					return false;
				}
				sender.sendMessage(
						(Config.getString("messages.offline")).replace("&", "§").replace("%moder%",
								sender.getName()));
				return true;
			}
			return false;
		}
		else if (args[0].equalsIgnoreCase("ban")) {
			Player target = Bukkit.getPlayer(args[1]);
			if (args.length > 0) {
				if (args.length < 2) {
					sender.sendMessage((Config.getString("messages.help")).replace("&", "§"));
					return true;
				} else if (args.length > 2) {
					sender.sendMessage((Config.getString("messages.help")).replace("&", "§"));
					return true;
				} else if ((target == null) || (!target.isOnline())) {
					sender.sendMessage(
							(Config.getString("messages.offline")).replace("&", "§").replace("%moder%",
									sender.getName()));
					return true;
				} else if (!this.plugin.uuid.contains(target.getUniqueId())) {
					sender.sendMessage((Config.getString("messages.ban")).replace("&", "§")
							.replace("%target%", target.getName()));
					return true;
				}
			}
			// An empty title with zero timings replaces the long-lived check title shown when the
			// check began.
			target.sendTitle("", "", 0, 0, 0);
			for (String s : Config.getStringList("check.effects")) {
				target.removePotionEffect(PotionEffectType.getByName(s));
			}
			Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
					(Config.getString("check_ban.command")).replace("&", "§").replace("%target%", target.getName()));
			sender.sendMessage((Config.getString("check_ban.successfully"))
					.replace("&", "§").replace("%target%", target.getName()));
			this.plugin.uuid.remove(target.getUniqueId());
			return false;
		}
		else if (args.length == 2) {
			Player target = Bukkit.getPlayer(args[0]);
			if (args.length < 2) {
				sender.sendMessage((Config.getString("messages.help")).replace("&", "§"));
				return true;
			} else if (args.length > 2) {
				sender.sendMessage((Config.getString("messages.help")).replace("&", "§"));
				return true;
			} else if ((target != null) && (target.isOnline())) {
				if (target.hasPermission("fCheck.bypass")) {
					sender.sendMessage((Config.getString("messages.bypass")).replace("&", "§")
							.replace("%target%", target.getName()));
					return true;
				} else if (target.equals(sender)) {
					sender.sendMessage((Config.getString("messages.check-sender")).replace("&", "§"));
					return true;
				} else if (this.plugin.uuid.contains(target.getUniqueId())) {
					sender.sendMessage((Config.getString("messages.check")).replace("&", "§")
							.replace("%target%", target.getName()));
					return true;
				}
				// Added first, so the event handlers restrict the target from this point on.
				this.plugin.uuid.add(target.getUniqueId());
				// The reason is a single word because exactly two arguments are allowed.
				String reason = args[1];
				target.sendTitle(
						(Main.getInstance().getConfig().getString("check.title")).replace("&", "§"), (Main.getInstance().getConfig()
								.getString("check.subtitle")).replace("&", "§")
								.replace("%reason%", reason),
						40, 99999, 99999);
				Bukkit.broadcastMessage((Config.getString("check.broadcast")).replace("&", "§")
						.replace("%moder%", sender.getName())
						.replace("%target%", target.getName())
						.replace("%reason%", reason));
				for (String s : Config.getStringList("check.chat")) {
					target.sendMessage(s.replace("&", "§").replace("%moder%", sender.getName())
							.replace("%reason%", reason));
				}
				for (String s : Config.getStringList("check.effects")) {
					PotionEffectType type = PotionEffectType.getByName(s);
					// Each effect from check.effects lasts 99999 ticks with amplifier 99999; the
					// release paths remove the same names.
					target.addPotionEffect(new PotionEffect(type,99999,99999));
				}
				sender.sendMessage((Config.getString("check.successfully")).replace("&", "§")
						.replace("%target%", target.getName()));
				return false;
			}
			sender.sendMessage((Config.getString("messages.offline")).replaceAll("&", "§")
					.replace("%moder%", sender.getName()));
			return true;
		}
		return false;
	}

	/**
	 * Each handler reads its own config switch first, so a false value turns that restriction off
	 * for everyone; after that it acts only for players in the shared list.
	 */
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		if (this.Config.getBoolean("check.move")) {
			Player p = e.getPlayer();
			if (!this.plugin.uuid.contains(p.getUniqueId())) {
				return;
			}
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onDropItem(PlayerDropItemEvent e) {
		if (this.Config.getBoolean("check.drop")) {
			Player p = e.getPlayer();
			if (this.plugin.uuid.contains(p.getUniqueId())) {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		if (this.Config.getBoolean("check.damage")) {
			// Damage events fire for every entity, so non-players are skipped before the cast.
			if ((e.getEntity() instanceof Player)) {
				Player p = (Player) e.getEntity();
				if (this.plugin.uuid.contains(p.getUniqueId())) {
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		if (this.Config.getBoolean("check.break")) {
			Player p = e.getPlayer();
			if (this.plugin.uuid.contains(p.getUniqueId())) {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		if (this.Config.getBoolean("check.place")) {
			Player p = e.getPlayer();
			if (this.plugin.uuid.contains(p.getUniqueId())) {
				e.setCancelled(true);
			}
		}
	}
}
