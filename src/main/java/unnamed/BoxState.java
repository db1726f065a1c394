/*
 * Holds a fixture's two teams, a result and six layout ints (edges, pitch, anchor), all -1 after
 * reset; copyFrom copies those and byteSize but not the context, which stays final.
 */
package unnamed;

/**
 * A series fixture: two teams and a result, -1 meaning unset; byteSize counts 9 ints, 36 bytes.
 */
public class BoxState {
    
	public int teamA;
	public int teamB;
	public int result;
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
	
	public void setTeams(int first, int second) {
	    teamA = first;
	    teamB = second;
	}

	public void copyFrom(BoxState source) {
		teamA = source.teamA;
		teamB = source.teamB;
		result = source.result;
		left = source.left;
		right = source.right;
		bottom = source.bottom;
		pitch = source.pitch;
		anchorX = source.anchorX;
		anchorY = source.anchorY;
		byteSize = source.byteSize;
	}
	
	/**
	 * byteSize restarts at 0 on every call, so repeated resets still end at 36 rather than
	 * growing.
	 */
	public void reset() {
		byteSize = 0;
	    teamA = -1;
	    byteSize += 4;
	    teamB = -1;
	    byteSize += 4;
	    result = -1;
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
