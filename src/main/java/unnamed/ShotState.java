package unnamed;

/**
 * byteSize counts 7 ints, 28 bytes; active is left out of it.
 */
public class ShotState {
    
	int velocity;
	int angle;
	int power;
	int spin;
	int delay;
	int stance;
	boolean active;
	int frameId, byteSize;
	final TurnLog context;
	
	public ShotState(TurnLog context) {
		this.context = context;
		reset();
	}
	
	/**
	 * active is not copied and keeps the value the target already had.
	 */
	public void copyFrom(ShotState source) {
		frameId = source.frameId;
		velocity = source.velocity;
		angle = source.angle;
		power = source.power;
		spin = source.spin;
		delay = source.delay;
		stance = source.stance;
		byteSize = source.byteSize;
	}
	
	public void reset() {
	    byteSize = 0;
	    frameId = -1;
	    byteSize += 4;
	    velocity = 0;
	    byteSize += 4;
	    angle = 0;
	    byteSize += 4;
	    power = 0;
	    byteSize += 4;
	    spin = 0;
	    byteSize += 4;
	    delay = 0;
	    byteSize += 4;
	    stance = 142;
	    byteSize += 4;
	    active = false;
	}
}
