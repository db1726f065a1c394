package unnamed;

/**
 * Layer extents plus its items laid out as columns by rows.
 */
public class LayerData
{
	int left;
	int top;
	int right;
	int bottom;
	Hit[] items;
	int columns;
	int rows;
}
