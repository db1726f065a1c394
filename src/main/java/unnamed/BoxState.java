package unnamed;

/**
 * Box layout where -1 means unset; byteSize counts 9 ints, 36 bytes.
 */
public class BoxState {
    
	public int posX;
	public int posY;
	public int top;
	public int left;
	public int right;
	public int bottom;
	public int pitch;
	public int anchorX;
	public int anchorY;
	public int byteSize;
	final TrackState context;
	
	public BoxState(TrackState context) {
		this.context = context;
		reset();
	}
	
	public void setPosition(int x, int y) {
	    posX = x;
	    posY = y;
	}

	public void copyFrom(BoxState source) {
		posX = source.posX;
		posY = source.posY;
		top = source.top;
		left = source.left;
		right = source.right;
		bottom = source.bottom;
		pitch = source.pitch;
		anchorX = source.anchorX;
		anchorY = source.anchorY;
		byteSize = source.byteSize;
	}
	
	public void reset() {
		byteSize = 0;
	    posX = -1;
	    byteSize += 4;
	    posY = -1;
	    byteSize += 4;
	    top = -1;
	    byteSize += 4;
	    left = -1;
	    byteSize += 4;
	    right = -1;
	    byteSize += 4;
	    bottom = -1;
	    byteSize += 4;
	    pitch = -1;
	    byteSize += 4;
	    anchorX = -1;
	    byteSize += 4;
	    anchorY = -1;
	    byteSize += 4;
	}
}
