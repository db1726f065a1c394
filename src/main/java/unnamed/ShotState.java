/*
 * Holds a batting record as seven ints plus an active flag; reset zeroes the counts, sets frameId
 * -1 and howOut 142, and clears active.
 */
package unnamed;

public class ShotState {
    
	int balls;
	int runs;
	int runsBefore;
	int fours;
	int sixes;
	int howOut;
	boolean active;
	int frameId, byteSize;
	final TurnLog context;
	
	public ShotState(TurnLog context) {
		this.context = context;
		reset();
	}
	
	public void copyFrom(ShotState source) {
		frameId = source.frameId;
		balls = source.balls;
		runs = source.runs;
		runsBefore = source.runsBefore;
		fours = source.fours;
		sixes = source.sixes;
		howOut = source.howOut;
		byteSize = source.byteSize;
	}
	
	/**
	 * byteSize counts the seven ints, 28 bytes; active is reset but neither counted here nor
	 * copied by copyFrom.
	 */
	public void reset() {
	    byteSize = 0;
	    frameId = -1;
	    byteSize += 4;
	    balls = 0;
	    byteSize += 4;
	    runs = 0;
	    byteSize += 4;
	    runsBefore = 0;
	    byteSize += 4;
	    fours = 0;
	    byteSize += 4;
	    sixes = 0;
	    byteSize += 4;
	    howOut = 142;
	    byteSize += 4;
	    active = false;
	}
}
