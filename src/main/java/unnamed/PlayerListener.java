package unnamed;

/**
 * Receives a named event from a player together with optional data.
 */
public interface PlayerListener {
	public abstract void onEvent(Player player, String eventName, Object eventData);
}
