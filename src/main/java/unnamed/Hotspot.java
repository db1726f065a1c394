package unnamed;

/**
 * rect is the touch area; a new hotspot always starts enabled.
 */
public class Hotspot {
	public Rectangle rect = new Rectangle();
	public int id;
	public boolean enabled;

	Hotspot(int x, int y, int width, int height, int id) {
		rect.set(x, y, width, height);
		this.id = id;
		enabled = true;
	}
}
