package unnamed;

/**
 * The match's scorer state as the save code sees it: the fields SaveState copies into a saved
 * match and back (SaveState.copyFrom/copyTo). The scorer's play logic (issue 7) fills it in.
 */
public class TurnController
{
	public int roundCount;
	public int stepCounter;
	public int beatCount;
	public int roundLimit;
	public int streak;
	public int hitCount;
	public int initialState;
	public int alternateState;
	public int spareCounter;
	public int lastSlot;
	public int primaryLane;
	public int secondaryLane;
	public int tertiaryLane;
	public int prevStep;
	public int pendingCount;
	public int flags;
	public int slotIndex;

	/** Sized as SaveState sizes its copies: Settings.difficulty >> 1 and Settings.difficulty. */
	public int[] playerTimes = new int[Settings.difficulty >> 1];
	public int[] opponentTimes = new int[Settings.difficulty >> 1];
	public boolean[] slotDone = new boolean[Settings.difficulty];
	public byte resultFlags;

	public boolean moved;
	public boolean resolved;
	public boolean initialized;
	public boolean inBonus;
	public boolean pendingReset;
	public boolean doubled;
	public boolean locked;
	public boolean active;
}
