// Stand-in for the Bukkit API: an online player; what reaches him is printed with his name.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends CommandSender implements Entity {
	private final UUID uuid = UUID.randomUUID();

	public Player(String name, List<String> permissions) {
		super(name, permissions);
	}

	public UUID getUniqueId() {
		return uuid;
	}

	/**
	 * Always true here; in Bukkit it turns false once the player has left.
	 */
	public boolean isOnline() {
		return true;
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		System.out.println(getName() + " <- title: " + title + " | subtitle: " + subtitle);
	}

	public void addPotionEffect(PotionEffect effect) {
		System.out.println(getName() + " <- effect given: " + effect.getType());
	}

	public void removePotionEffect(PotionEffectType type) {
		System.out.println(getName() + " <- effect taken: " + type);
	}
}
