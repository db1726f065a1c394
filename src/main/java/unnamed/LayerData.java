package unnamed;

/**
 * One frame of a walker: its extents, length and offset, and the items drawn in it.
 */
public class LayerData
{
	int itemCount;
	int width;
	int height;
	int frameLength;
	Hit[] items;
	int offsetX;
	int offsetY;
}
