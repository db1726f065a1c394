package unnamed;

/**
 * Layer extents plus its items laid out as columns by rows.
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
