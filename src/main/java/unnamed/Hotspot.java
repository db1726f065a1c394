package unnamed;

/**
 * rect is the touch area; a new hotspot always starts enabled.
 */
public class Hotspot {
	public Rectangle rect = new Rectangle();
	public int priority;
	public boolean enabled;

	Hotspot(int x, int y, int width, int height, int priority) {
		rect.set(x, y, width, height);
		this.priority = priority;
		enabled = true;
	}
}
