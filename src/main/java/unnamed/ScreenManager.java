package unnamed;

/**
 * How the current screen takes touch input: 1 a tap anywhere, 2 the soft keys.
 */
public class ScreenManager {
	/**
	 * Static, so one mode holds for the whole app until a screen changes it.
	 */
	public static int inputMode;
}
