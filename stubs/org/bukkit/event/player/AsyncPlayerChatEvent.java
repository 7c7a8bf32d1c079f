// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.event.Event;

/**
 * Has no setMessage, unlike Bukkit's class.
 */
public class AsyncPlayerChatEvent extends Event {
	private final String message;

	public AsyncPlayerChatEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
