package unnamed;

/**
 * A single frame entry.
 */
class FrameData 
{

	byte type;
	byte layer;
	short offsetX;
	short offsetY;
	int dataIndex;

	
}
