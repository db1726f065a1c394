package unnamed;

/**
 * Receives a named event from a player together with optional data.
 */
public interface ValueListener {
	public abstract void onEvent(Component player, String eventName, Object eventData);
}
