package unnamed;

/**
 * Fixed-size frame record; byteSize counts the 4 bytes of each of the 8 int fields, 32 in total.
 */
public class FrameRecord {

	int frameId;
	int frameTime;
	int frameX;
	int frameY;
	int frameWidth;
	int frameHeight;
	int frameFlags;
	int frameAux;
	int byteSize;
	final TurnLog context;
	
	public FrameRecord( TurnLog context )
	{
		this.context = context;
		reset();
	}
	
	public void copyFrom(FrameRecord source) {
		frameId = source.frameId;
		frameTime = source.frameTime;
		frameX = source.frameX;
		frameY = source.frameY;
		frameWidth = source.frameWidth;
		frameHeight = source.frameHeight;
		frameFlags = source.frameFlags;
		frameAux = source.frameAux;
		byteSize = source.byteSize;		
	}
	
	/**
	 * byteSize grows as each field is reset, so adding a field means adding another 4 here.
	 */
	public void reset() {
		byteSize = 0;
	    frameId = -1;
	    byteSize += 4;
	    frameTime = 0;
	    byteSize += 4;
	    frameX = 0;
	    byteSize += 4;
	    frameY = 0;
	    byteSize += 4;
	    frameWidth = 0;
	    byteSize += 4;
	    frameHeight = 0;
	    byteSize += 4;
	    frameFlags = 0;
	    byteSize += 4;
	    frameAux = 0;
	    byteSize += 4;
	}
	
	
}
