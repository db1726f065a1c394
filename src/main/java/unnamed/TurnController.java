package unnamed;

/**
 * The match's scorer: the result of each ball (its flags and runs) and the rules that follow from
 * it - extras, balls and overs, wickets, the striker, the end of the innings and of the match.
 * SaveState copies the fields of the first block into a saved match and back.
 *
 * A ball goes: reset(), the play sets flags (addResult) and ends with setRuns; update() then waits
 * the delay and applies the rules, which raises isReady(); the play screen records the ball
 * (TurnRecorder.update) and calls commit(), which moves the batsmen and the bowler on; the ball
 * stays ready (and over) until the next reset().
 * Flags: 1 plain ball, 2 bowled, 4 caught, 8 run out, 16 stumped, 32 LBW, 64 wide, 128 no-ball,
 * 256 four, 512 six, 1024 over done, 2048 innings over, 4096 match over, 16384 hat-trick.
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

	// The scorer's play
	static final int WICKETS = 2 | 4 | 8 | 16 | 32;
	final CricketMatch match;
	public int teamSize = 11;
	public int ballsPerOver = 6;
	/** The innings so far. */
	public int totalRuns, wicketsLost, overs, ballIndex, extras;
	/** The runs to reach; 0 when not chasing. */
	public int target;
	/** The striker and the non-striker (batting order slots) and the bowler (bowling entry). */
	public int currentSlot, targetSlot, bowlerIdx;
	public int slotCount = 2, pendingIndex;
	/** The teams batting and bowling this innings. */
	public int battingTeam, bowlingTeam;
	/** This ball: its runs, and whether it is over (decided), worked out (ready). */
	public int ballRuns;
	boolean decided, ready, committed;
	int delay;
	long waited;
	public boolean freeHit, noBall, wideBall;
	/** Decided by the rules for commit: the new batsman, the bowler after the over, a change of ends. */
	int pendingSlot, pendingTarget, nextEntry;
	boolean swapEnds;
	/** Play state the match keeps here. */
	public boolean shotAllowed, dropped, overHead, overHeadShown;
	public float ballHeight, maxHeight, batHeight;
	public int ballLimit = 5;
	public int batKit, bowlKit, end;
	public int phase;
	/** The result label over the stumps: its walker and the walker index shown. */
	public PathWalker animation;
	public int frameIndex;
	// What the play screen reads
	/** Runs may be taken (manual running); the quick simulation's ball hit, missed and bowled. */
	public boolean canRun, ballHit, ballMissed, ballBowled;
	/** The dialog after a simulation (menu 30) opens when pendingMode is set and one ball is pending. */
	public boolean pendingMode;
	public int pendingBallCount;
	/** The team chasing the target and the team that set it. */
	public int chasingSide, settingSide;
	/** The batsman out on the last ball worked out, -1 when nobody was. */
	int outSlot = -1;

	public TurnController(CricketMatch match)
	{
		this.match = match;
		animation = new PathWalker(match.game);
		clear();
	}

	/** A new innings: nothing scored, the openers in, the first bowler on. */
	public void clear()
	{
		totalRuns = wicketsLost = overs = ballIndex = extras = 0;
		target = 0;
		currentSlot = 0;
		targetSlot = 1;
		bowlerIdx = 0;
		freeHit = false;
		active = true;
		// The arrays are made again each innings, sized from Settings.difficulty as it is then.
		playerTimes = new int[Settings.difficulty >> 1];
		opponentTimes = new int[Settings.difficulty >> 1];
		slotDone = new boolean[Settings.difficulty];
		reset();
	}

	/** A new ball. */
	public void reset()
	{
		flags = 0;
		ballRuns = 0;
		decided = ready = committed = false;
		delay = 1;
		waited = 0L;
		noBall = wideBall = false;
		pendingSlot = pendingTarget = nextEntry = -1;
		swapEnds = false;
		shotAllowed = dropped = overHead = overHeadShown = false;
		canRun = false;
		phase = 0;
	}

	public void setBattingTeam(int team)
	{
		battingTeam = team;
	}

	public void setBowlingTeam(int team)
	{
		bowlingTeam = team;
	}

	public int getRuns()
	{
		return totalRuns;
	}

	public int getWickets()
	{
		return wicketsLost;
	}

	public int getOvers()
	{
		return overs;
	}

	public int getBalls()
	{
		return ballIndex;
	}

	public void setTarget(int target)
	{
		this.target = target;
	}

	public void setBatKit(int kit)
	{
		batKit = kit;
	}

	public void setBowlKit(int kit)
	{
		bowlKit = kit;
	}

	public void setEnd(int end)
	{
		this.end = end;
	}

	public void addResult(int flag)
	{
		flags |= flag;
	}

	public void clearFlag(int flag)
	{
		flags &= ~flag;
	}

	public boolean isInputSet(int flag)
	{
		// True only when every bit of flag is set, so a mask of several flags asks for all of
		// them.
		return (flags & flag) == flag;
	}

	/** The ball's runs; this ends the ball. */
	public void setRuns(int runs)
	{
		ballRuns = runs;
		decided = true;
	}

	/** The pause in seconds before the ball is worked out. */
	public void setDelay(int seconds)
	{
		delay = seconds;
	}

	public boolean isOver()
	{
		return decided;
	}

	public boolean isReady()
	{
		return ready;
	}

	public boolean isInPlay()
	{
		return active;
	}

	/** The innings is over (the last ball made it so). */
	public boolean isComplete()
	{
		return isInputSet(2048);
	}

	/** The batsman out on this ball, -1 when nobody is. */
	public int getActiveSlot()
	{
		// Reads currentSlot as it stands, so after commit() it names the new striker, not the one
		// out; lastBatterIndex keeps that one.
		return (flags & WICKETS) != 0 ? currentSlot : -1;
	}

	public void setPendingSlot(int slot)
	{
		pendingSlot = slot;
	}

	public void setTargetSlot(int slot)
	{
		pendingTarget = slot;
	}

	public void setNextEntry(int entry)
	{
		nextEntry = entry;
	}

	/** Called every tick with the tick's milliseconds (0 from the quick simulation: at once). */
	public void update(long time)
	{
		// Set before the early return, so phase stays current on every tick, even once the ball is
		// ready.
		phase = shotAllowed && !decided ? Engine.PHASE_PLAY : 0;
		if (ready || !active)
			return;
		// A time of 0 skips the delay: the rules run on this call if anything is set, else the
		// ball stays open.
		if (time == 0L)
		{
			// The quick simulation sets the flags and runs itself.
			if (decided || flags != 0 || wideBall || noBall)
				applyRules();
			return;
		}
		// A wide or no-ball starts the wait even before setRuns is called.
		if (decided || wideBall || noBall)
		{
			// time is the tick's length in milliseconds: the delay counts them.
			waited += time;
			// The product is a long, so a large delay cannot overflow int; a delay of 2 waits 2000
			// ms.
			if (waited >= delay * 1000L)
				applyRules();
		}
	}

	/** Works out the ball just played under the rules. */
	void applyRules()
	{
		if (wideBall)
			flags |= 64;
		if (noBall)
			flags |= 128;
		boolean extra = (flags & (64 | 128)) != 0;
		// On a free hit, and off a wide or a no-ball, only a run out gets the batsman out.
		if (freeHit || extra)
			flags &= ~(WICKETS & ~8);
		// A ball with no wicket, extra, four or six is marked a plain ball (1).
		if ((flags & (WICKETS | 64 | 128 | 256 | 512)) == 0)
			flags |= 1;
		// Parity is taken before the extra run is added, so that run never changes ends: a wide
		// with one run taken scores 2 and still swaps.
		if (ballRuns % 2 == 1)
			swapEnds = !swapEnds;
		if (extra)
		{
			// A wide or a no-ball gives a run and is bowled again; a no-ball earns a free hit. The
			// run is one of the ball's runs, which TurnRecorder takes back from the batsman.
			ballRuns++;
			extras++;
			freeHit = (flags & 128) != 0;
		}
		else
		{
			freeHit = false;
			// Only legal balls count towards the over.
			ballIndex++;
		}
		totalRuns += ballRuns;
		// Kept here because commit() replaces currentSlot.
		outSlot = (flags & WICKETS) != 0 ? currentSlot : -1;
		if ((flags & WICKETS) != 0)
			wicketsLost++;
		// A single off the sixth ball toggles swapEnds twice, so the striker keeps strike for the
		// next over; a dot ball swaps them.
		if (!extra && ballIndex >= ballsPerOver)
		{
			flags |= 1024;
			overs++;
			ballIndex = 0;
			swapEnds = !swapEnds;
		}
		// With teamSize 11 the innings ends at the 10th wicket.
		boolean allOut = wicketsLost >= teamSize - 1;
		// An overLimit of 0 or less puts no limit on overs.
		boolean oversUsed = Engine.overLimit > 0 && overs >= Engine.overLimit;
		// Reaching the target exactly ends the chase: target 151 ends at 151 runs.
		boolean reached = target > 0 && totalRuns >= target;
		if (allOut || oversUsed || reached)
		{
			// The ball is recorded first (TurnRecorder reads isInPlay); commit ends the innings.
			flags |= 2048;
			// The chase ends the match.
			if (target > 0)
				flags |= 4096;
		}
		ready = true;
	}

	/** After the ball is recorded: the new batsman, the change of ends, the next bowler; once a ball. */
	public void commit()
	{
		// A second call on the same ball does nothing, so ends are not swapped twice; reset()
		// allows the next one.
		if (committed)
			return;
		committed = true;
		if (pendingSlot != -1)
		{
			currentSlot = pendingSlot;
			// pendingTarget is only taken along with a new striker.
			if (pendingTarget != -1)
				targetSlot = pendingTarget;
		}
		// Ends change after the new batsman is in, so on an odd-run wicket the new batsman moves
		// too.
		if (swapEnds)
		{
			int striker = currentSlot;
			currentSlot = targetSlot;
			targetSlot = striker;
		}
		if (nextEntry != -1)
			bowlerIdx = nextEntry;
		pendingSlot = pendingTarget = nextEntry = -1;
		swapEnds = false;
		// active goes false only here, after the last ball is recorded; update() then works out no
		// more balls.
		if (isInputSet(2048))
			active = false;
	}

	public int lastBatterIndex()
	{
		return outSlot;
	}

	/** The runs of a team: the batting side's so far, the side that set the target target - 1. */
	public int getScore(int team)
	{
		// The side that set the target made one run less: target 151 means 150.
		return team == battingTeam ? totalRuns : target > 0 ? target - 1 : 0;
	}

	/** The most runs the balls left can give, six off each. */
	public int maxRemainingRuns()
	{
		// With overLimit 20, overs 18 and ballIndex 2: (2 x 6 - 2) x 6 = 60 runs.
		return ((Engine.overLimit - overs) * ballsPerOver - ballIndex) * 6;
	}

	/** The result label over the stumps. */
	public void draw()
	{
		if (animation.isLoaded() && animation.isActive())
			animation.paintAt(frameIndex);
	}
}
