package unnamed;

/**
 * The play screen (slot 2).
 */
public class Game extends ViewSlot {
}
