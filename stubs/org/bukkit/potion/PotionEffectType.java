// Stand-in for the Bukkit API.
package org.bukkit.potion;

public class PotionEffectType {
	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	/**
	 * Never null here; Bukkit gives null for unknown names.
	 */
	public static PotionEffectType getByName(String name) {
		return new PotionEffectType(name.toUpperCase());
	}

	@Override
	public String toString() {
		return name;
	}
}
