package unnamed;

/**
 * The platform object shared by the engine (a WakeLockHolder).
 */
public interface Listener {
}
