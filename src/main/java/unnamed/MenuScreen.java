package unnamed;

public class MenuScreen extends ViewSlot {
	public static int[][] samples;
}
