package unnamed;

/**
 * A queued pointer event.
 */
class FrameData 
{

	byte button;
	byte type;
	short x;
	short y;
	int time;

	
}
