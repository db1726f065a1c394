package unnamed;

/**
 * Receives a named event from a component together with optional data.
 */
public interface ValueListener {
	public abstract void onEvent(Player component, String eventName, Object eventData);
}
