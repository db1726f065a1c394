package unnamed;

/**
 * A queued pointer event.
 */
class PointerEvent 
{

	byte button;
	byte type;
	short x;
	short y;
	int time;

	
}
