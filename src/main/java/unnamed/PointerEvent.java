package unnamed;

/**
 * A queued pointer event.
 */
class PointerEvent 
{

	byte type;
	byte layer;
	short offsetX;
	short offsetY;
	int dataIndex;

	
}
