/*
 * Concrete Listener type that declares no members of its own.
 */
package unnamed;

public class ListenerImpl implements Listener {
}
