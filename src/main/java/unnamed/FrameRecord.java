/*
 * Holds one bowler's figures as eight ints, reset to playerIndex -1 and zero counts; copyFrom
 * copies every int and byteSize but keeps its own final context.
 */
package unnamed;

/**
 * A bowler's figures, fixed in size; byteSize counts the 4 bytes of each of the 8 int fields, 32 in total.
 */
public class FrameRecord {

	int playerIndex;
	int balls;
	int runs;
	int wickets;
	int wides;
	int noBalls;
	int frameFlags;
	int wicketsInRow;
	int byteSize;
	final TurnLog context;
	
	public FrameRecord( TurnLog context )
	{
		this.context = context;
		reset();
	}
	
	public void copyFrom(FrameRecord source) {
		playerIndex = source.playerIndex;
		balls = source.balls;
		runs = source.runs;
		wickets = source.wickets;
		wides = source.wides;
		noBalls = source.noBalls;
		frameFlags = source.frameFlags;
		wicketsInRow = source.wicketsInRow;
		byteSize = source.byteSize;		
	}
	
	/**
	 * byteSize restarts at 0 here, so calling reset again still leaves it at 32.
	 */
	public void reset() {
		byteSize = 0;
	    playerIndex = -1;
	    byteSize += 4;
	    balls = 0;
	    byteSize += 4;
	    runs = 0;
	    byteSize += 4;
	    wickets = 0;
	    byteSize += 4;
	    wides = 0;
	    byteSize += 4;
	    noBalls = 0;
	    byteSize += 4;
	    frameFlags = 0;
	    byteSize += 4;
	    wicketsInRow = 0;
	    byteSize += 4;
	}
	
	
}
