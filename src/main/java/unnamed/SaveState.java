/*
 * Holds a serializable snapshot of a match: the TurnLog board, the sixteen-entry slots table and
 * the scalar fields of TurnController and Engine. copyFrom captures live state and save writes it
 * to the GameCanvas stream; read refills the snapshot from the stream and copyTo pushes it back
 * into the log, controller and Engine. read and save must list the same values in the same order
 * and types. The arrays sized by Settings.difficulty must be sized for the same difficulty at save
 * and at read, or every later value is misread.
 */
package unnamed;

public class SaveState
{
	final SettingsManager stateOwner;

	public int roundLimit;
	public int battingTeam;
	public int keeperIndex;
	public int fielderIndex;
	public int streak;
	public int captainIndex;
	public int beatCount;
	public int stepCounter;
	public int hitCount;
	public int initialState;
	public int alternateState;
	public int pitchX;
	public int pitchY;
	public int primaryLane;
	public int secondaryLane;
	public int tertiaryLane;
	public int nonStrikerIndex;
	public int oversPlayed;
	public int ballsPlayed;
	public int extrasCount;
	public int slotIndex;
	public int homeTeam;
	public int awayTeam;
	public int gameInitialState;
	public int gameAlternateState;
	public int strikerIndex;
	public int bowlerIndex;
	public int roundCount;
	public int spareCounter;
	public int lastSlot;
	public int prevStep;
	public int pendingCount;
	public int flags;

	/**
	 * Sixteen entries, reset to 0 through 15, and written and read from index 15 down to 0.
	 */
	public int[] slots;
	public TurnLog board;
	/**
	 * playerTimes and opponentTimes hold Settings.difficulty >> 1 entries and slotDone holds
	 * Settings.difficulty, all allocated by initSlotArrays.
	 */
	public int[] playerTimes;
	public int[] opponentTimes;
	public boolean[] slotDone;
	public byte resultFlags;

	public boolean moved;
	public boolean resolved;
	public boolean initialized;
	public boolean inBonus;
	public boolean pendingReset;
	public boolean doubled;
	public boolean locked;
	public boolean active;
	// The scorer's innings totals, the side bowling and the overs of the match
	public int totalRuns;
	public int wicketsLost;
	public int target;
	public int bowlingTeam;
	public int overLimit;
	public boolean freeHit;
	/**
	 * Capacities handed to board.allocate on every reset.
	 */
	int slotCapacity;
	int entryCapacity;
	/**
	 * Byte total that reset accumulates for the values it clears, including board.byteSize and the
	 * difficulty-sized arrays.
	 */
	int byteSize;

	/**
	 * The capacities must be set, and slots and board created, before reset runs, because reset
	 * allocates the board with those capacities and fills slots. reset also allocates the
	 * difficulty-sized arrays.
	 */
	public SaveState(SettingsManager owner)
	{
		stateOwner = owner;
		entryCapacity = 9;
		slotCapacity = 11;
		byteSize = 0;
		slots = new int[16];
		board = new TurnLog();
		reset();
	}

	/**
	 * Returns byteSize as last left by reset or read.
	 */
	public int getSize()
	{
		return byteSize;
	}

	/**
	 * Restores the snapshot from GameCanvas in save's order. The loops run n downward but compute
	 * index upward, so index 0 is filled first. The difficulty-sized arrays are not reallocated
	 * here, so they must already match Settings.difficulty from an earlier reset.
	 */
	void read()
	{
		byteSize = 0;
		Engine.flagSaved = GameCanvas.readBoolean();
		byteSize++;
		Engine.subMode = GameCanvas.readInt();
		byteSize += 4;
		board.slotCount = GameCanvas.readInt();
		board.entryCount = GameCanvas.readInt();
		// Allocation from the two counts just read must come before the record loops, which write
		// into board.slots and board.entries.
		board.allocate(board.slotCount, board.entryCount);
		for (int n = board.slotCount - 1; n >= 0; n--)
		{
			int index = board.slotCount - 1 - n;
			board.slots[index].frameId = GameCanvas.readInt();
			board.slots[index].runs = GameCanvas.readInt();
			board.slots[index].balls = GameCanvas.readInt();
			board.slots[index].fours = GameCanvas.readInt();
			board.slots[index].sixes = GameCanvas.readInt();
			board.slots[index].howOut = GameCanvas.readInt();
		}
		for (int n = board.entryCount - 1; n >= 0; n--)
		{
			int index = board.entryCount - 1 - n;
			board.entries[index].playerIndex = GameCanvas.readInt();
			board.entries[index].balls = GameCanvas.readInt();
			board.entries[index].frameFlags = GameCanvas.readInt();
			board.entries[index].runs = GameCanvas.readInt();
			board.entries[index].wickets = GameCanvas.readInt();
			board.entries[index].wides = GameCanvas.readInt();
			board.entries[index].noBalls = GameCanvas.readInt();
			board.entries[index].wicketsInRow = GameCanvas.readInt();
		}
		for (int n = board.entryCount - 1; n >= 0; n--)
		{
			int index = board.entryCount - 1 - n;
			board.order[index] = GameCanvas.readInt();
		}
		board.totalRuns = GameCanvas.readInt();
		board.totalWickets = GameCanvas.readInt();
		board.totalWides = GameCanvas.readInt();
		board.totalBalls = GameCanvas.readInt();
		board.totalExtras = GameCanvas.readInt();
		board.totalNoBalls = GameCanvas.readInt();
		board.currentSlot = GameCanvas.readInt();
		board.currentEntry = GameCanvas.readInt();
		board.targetSlot = GameCanvas.readInt();
		// slots is read from index 15 down to 0, mirroring save.
		for (int n = 15; n >= 0; n--)
			slots[n] = GameCanvas.readInt();
		homeTeam = GameCanvas.readInt();
		awayTeam = GameCanvas.readInt();
		gameInitialState = GameCanvas.readInt();
		gameAlternateState = GameCanvas.readInt();
		battingTeam = GameCanvas.readInt();
		// Unlike the other fields, battingTeam is also pushed into Engine straight away.
		Engine.battingTeam = battingTeam;
		strikerIndex = GameCanvas.readInt();
		nonStrikerIndex = GameCanvas.readInt();
		bowlerIndex = GameCanvas.readInt();
		keeperIndex = GameCanvas.readInt();
		fielderIndex = GameCanvas.readInt();
		captainIndex = GameCanvas.readInt();
		pitchX = GameCanvas.readInt();
		pitchY = GameCanvas.readInt();
		roundCount = GameCanvas.readInt();
		stepCounter = GameCanvas.readInt();
		beatCount = GameCanvas.readInt();
		roundLimit = GameCanvas.readInt();
		oversPlayed = GameCanvas.readInt();
		ballsPlayed = GameCanvas.readInt();
		extrasCount = GameCanvas.readInt();
		streak = GameCanvas.readInt();
		hitCount = GameCanvas.readInt();
		initialState = GameCanvas.readInt();
		alternateState = GameCanvas.readInt();
		spareCounter = GameCanvas.readInt();
		lastSlot = GameCanvas.readInt();
		primaryLane = GameCanvas.readInt();
		secondaryLane = GameCanvas.readInt();
		tertiaryLane = GameCanvas.readInt();
		prevStep = GameCanvas.readInt();
		pendingCount = GameCanvas.readInt();
		flags = GameCanvas.readInt();
		slotIndex = GameCanvas.readInt();
		// With difficulty 5, two pairs of times and then five flags are read; save writes the same
		// counts.
		for (int n = 0; n < Settings.difficulty >> 1; n++)
		{
			playerTimes[n] = GameCanvas.readInt();
			opponentTimes[n] = GameCanvas.readInt();
		}
		for (int n = 0; n < Settings.difficulty; n++)
		{
			slotDone[n] = GameCanvas.readBoolean();
		}
		// resultFlags is a single byte, followed by eight booleans in the order reset clears them.
		resultFlags = GameCanvas.readByte();
		moved = GameCanvas.readBoolean();
		resolved = GameCanvas.readBoolean();
		initialized = GameCanvas.readBoolean();
		inBonus = GameCanvas.readBoolean();
		pendingReset = GameCanvas.readBoolean();
		doubled = GameCanvas.readBoolean();
		locked = GameCanvas.readBoolean();
		active = GameCanvas.readBoolean();
		// The five innings ints and freeHit come last, as in save.
		totalRuns = GameCanvas.readInt();
		wicketsLost = GameCanvas.readInt();
		target = GameCanvas.readInt();
		bowlingTeam = GameCanvas.readInt();
		overLimit = GameCanvas.readInt();
		freeHit = GameCanvas.readBoolean();
	}

	/**
	 * Captures live state. reset first reallocates the difficulty-sized arrays for the current
	 * Settings.difficulty, then board copies the log and each field takes its value from the
	 * controller or Engine. The controller's playerTimes, opponentTimes and slotDone must have at
	 * least as many entries as these arrays. roundLimit and overLimit come from Engine, not the
	 * controller.
	 */
	public void copyFrom(TurnLog log, TurnController controller)
	{
		reset();
		board.copyFrom(log);
		for (int n = 15; n >= 0; n--)
			slots[n] = Engine.slots[n];
		homeTeam = Engine.teamHuman;
		awayTeam = Engine.teamCpu;
		gameInitialState = Engine.initialState;
		gameAlternateState = Engine.alternateState;
		battingTeam = controller.battingTeam;
		strikerIndex = controller.currentSlot;
		nonStrikerIndex = controller.targetSlot;
		bowlerIndex = controller.bowlerIdx;
		keeperIndex = Engine.keeperIndex;
		fielderIndex = Engine.fielderIndex;
		captainIndex = Engine.captainIndex;
		pitchX = Engine.pitchX;
		pitchY = Engine.pitchY;
		roundCount = controller.roundCount;
		stepCounter = controller.stepCounter;
		beatCount = controller.beatCount;
		roundLimit = Engine.roundLimit;
		oversPlayed = controller.overs;
		ballsPlayed = controller.ballIndex;
		extrasCount = controller.extras;
		streak = controller.streak;
		hitCount = controller.hitCount;
		initialState = controller.initialState;
		alternateState = controller.alternateState;
		spareCounter = controller.spareCounter;
		lastSlot = controller.lastSlot;
		primaryLane = controller.primaryLane;
		secondaryLane = controller.secondaryLane;
		tertiaryLane = controller.tertiaryLane;
		prevStep = controller.prevStep;
		pendingCount = controller.pendingCount;
		flags = controller.flags;
		slotIndex = controller.slotIndex;
		// Loop bounds follow the current difficulty, matching the arrays that reset just
		// allocated.
		for (int n = 0; n < Settings.difficulty >> 1; n++)
		{
			playerTimes[n] = controller.playerTimes[n];
			opponentTimes[n] = controller.opponentTimes[n];
		}
		for (int n = 0; n < Settings.difficulty; n++)
		{
			slotDone[n] = controller.slotDone[n];
		}
		resultFlags = controller.resultFlags;
		moved = controller.moved;
		resolved = controller.resolved;
		initialized = controller.initialized;
		inBonus = controller.inBonus;
		pendingReset = controller.pendingReset;
		doubled = controller.doubled;
		locked = controller.locked;
		active = controller.active;
		totalRuns = controller.totalRuns;
		wicketsLost = controller.wicketsLost;
		target = controller.target;
		bowlingTeam = controller.bowlingTeam;
		overLimit = Engine.overLimit;
		freeHit = controller.freeHit;
	}

	/**
	 * Replaces the difficulty-sized arrays with fresh ones, setting times to -1 and flags to
	 * false, and resets slotIndex. It returns their byte size: 4 for slotIndex, 8 per time pair
	 * and 1 per flag. With difficulty 5 that is 4 + 2*8 + 5 = 25; with difficulty 1 it is 4 + 0 +
	 * 1 = 5.
	 */
	int initSlotArrays()
	{
		// Old arrays are dropped and any earlier contents are lost.
		if (opponentTimes != null)
		{
			playerTimes = null;
			opponentTimes = null;
		}
		slotIndex = 0;
		playerTimes = new int[Settings.difficulty >> 1];
		opponentTimes = new int[Settings.difficulty >> 1];
		int size = 0 + 4;
		for (int n = 0; n < Settings.difficulty >> 1; n++)
		{
			playerTimes[n] = -1;
			size += 4;
			opponentTimes[n] = -1;
			size += 4;
		}
		if (slotDone != null)
		{
			slotDone = null;
		}
		slotDone = new boolean[Settings.difficulty];
		for (int n = 0; n < Settings.difficulty; n++)
		{
			slotDone[n] = false;
			size++;
		}
		return size;
	}

	/**
	 * Reverse of copyFrom, writing the snapshot into the log, controller and Engine. battingTeam,
	 * roundLimit and bowlingTeam reach both Engine and the controller. slots, the teams, the pitch
	 * point and the keeper, fielder and captain indices go only to Engine. The controller's arrays
	 * must be at least as long as this snapshot's.
	 */
	public void copyTo(TurnLog log, TurnController controller)
	{
		board.copyTo(log);
		for (int n = 15; n >= 0; n--)
			Engine.slots[n] = slots[n];
		Engine.teamHuman = homeTeam;
		Engine.teamCpu = awayTeam;
		Engine.initialState = gameInitialState;
		Engine.alternateState = gameAlternateState;
		Engine.battingTeam = battingTeam;
		controller.battingTeam = battingTeam;
		controller.currentSlot = strikerIndex;
		controller.targetSlot = nonStrikerIndex;
		controller.bowlerIdx = bowlerIndex;
		Engine.keeperIndex = keeperIndex;
		Engine.fielderIndex = fielderIndex;
		Engine.captainIndex = captainIndex;
		Engine.pitchX = pitchX;
		Engine.pitchY = pitchY;
		Engine.roundLimit = roundLimit;
		controller.overs = oversPlayed;
		controller.ballIndex = ballsPlayed;
		controller.extras = extrasCount;
		controller.roundCount = roundCount;
		controller.stepCounter = stepCounter;
		controller.beatCount = beatCount;
		controller.roundLimit = roundLimit;
		controller.streak = streak;
		controller.hitCount = hitCount;
		controller.initialState = initialState;
		controller.alternateState = alternateState;
		controller.spareCounter = spareCounter;
		controller.lastSlot = lastSlot;
		controller.primaryLane = primaryLane;
		controller.secondaryLane = secondaryLane;
		controller.tertiaryLane = tertiaryLane;
		controller.prevStep = prevStep;
		controller.pendingCount = pendingCount;
		controller.flags = flags;
		controller.slotIndex = slotIndex;
		for (int n = 0; n < Settings.difficulty >> 1; n++)
		{
			controller.playerTimes[n] = playerTimes[n];
			controller.opponentTimes[n] = opponentTimes[n];
		}
		for (int n = 0; n < Settings.difficulty; n++)
		{
			controller.slotDone[n] = slotDone[n];
		}
		controller.resultFlags = resultFlags;
		controller.moved = moved;
		controller.resolved = resolved;
		controller.initialized = initialized;
		controller.inBonus = inBonus;
		controller.pendingReset = pendingReset;
		controller.doubled = doubled;
		controller.locked = locked;
		controller.active = active;
		controller.totalRuns = totalRuns;
		controller.wicketsLost = wicketsLost;
		controller.target = target;
		controller.bowlingTeam = bowlingTeam;
		Engine.bowlingTeam = bowlingTeam;
		Engine.overLimit = overLimit;
		controller.freeHit = freeHit;
	}

	/**
	 * Clears every field to -1 or 0, and flags to false, and totals byteSize at 4 per int and 1
	 * per byte or boolean. Without the board: 64 for slots, 128 for the 32 ints, 9 for resultFlags
	 * and eight flags, 20 for the five innings ints and 1 for freeHit make 222. initSlotArrays
	 * adds its share, giving 247 at difficulty 5.
	 */
	void reset()
	{
		byteSize = 0;
		board.allocate(slotCapacity, entryCapacity);
		byteSize += board.byteSize;
		// slots becomes the identity table 0 to 15.
		for (int n = 15; n >= 0; n--)
		{
			slots[n] = n;
			byteSize += 4;
		}
		homeTeam = -1;
		byteSize += 4;
		awayTeam = -1;
		byteSize += 4;
		gameInitialState = -1;
		byteSize += 4;
		gameAlternateState = -1;
		byteSize += 4;
		battingTeam = -1;
		byteSize += 4;
		strikerIndex = -1;
		byteSize += 4;
		nonStrikerIndex = -1;
		byteSize += 4;
		bowlerIndex = -1;
		byteSize += 4;
		keeperIndex = -1;
		byteSize += 4;
		fielderIndex = -1;
		byteSize += 4;
		captainIndex = -1;
		byteSize += 4;
		pitchX = -1;
		byteSize += 4;
		pitchY = -1;
		byteSize += 4;
		roundCount = 0;
		byteSize += 4;
		stepCounter = 0;
		byteSize += 4;
		beatCount = 0;
		byteSize += 4;
		roundLimit = 0;
		byteSize += 4;
		oversPlayed = 0;
		byteSize += 4;
		ballsPlayed = 0;
		byteSize += 4;
		extrasCount = 0;
		byteSize += 4;
		streak = 0;
		byteSize += 4;
		hitCount = 0;
		byteSize += 4;
		initialState = -1;
		byteSize += 4;
		alternateState = -1;
		byteSize += 4;
		spareCounter = 0;
		byteSize += 4;
		lastSlot = 0;
		byteSize += 4;
		primaryLane = 0;
		byteSize += 4;
		secondaryLane = 0;
		byteSize += 4;
		tertiaryLane = 0;
		byteSize += 4;
		prevStep = 0;
		byteSize += 4;
		pendingCount = 0;
		byteSize += 4;
		flags = 0;
		byteSize += 4;
		resultFlags = 0;
		byteSize++;
		moved = false;
		byteSize++;
		resolved = false;
		byteSize++;
		initialized = false;
		byteSize++;
		inBonus = false;
		byteSize++;
		pendingReset = false;
		byteSize++;
		doubled = false;
		byteSize++;
		locked = false;
		byteSize++;
		active = false;
		byteSize++;
		totalRuns = 0;
		wicketsLost = 0;
		target = 0;
		// bowlingTeam is the only one of the five innings ints that starts at -1.
		bowlingTeam = -1;
		overLimit = 0;
		// One addition covers the five ints above.
		byteSize += 5 * 4;
		freeHit = false;
		byteSize++;
		byteSize += initSlotArrays();
	}

	/**
	 * Writes flagSaved and subMode from Engine, the board counts, records, order and totals, then
	 * every field in the same sequence that read consumes. The time and flag loops depend on
	 * Settings.difficulty, which must not change between save and read.
	 */
	void save()
	{
		GameCanvas.writeBoolean(Engine.flagSaved);
		GameCanvas.writeInt(Engine.subMode);
		GameCanvas.writeInt(board.slotCount);
		GameCanvas.writeInt(board.entryCount);
		if (board.slots != null)
		{
			// Records go out from index 0 upward, as read fills them.
			for (int n = board.slotCount - 1; n >= 0; n--)
			{
				int index = board.slotCount - 1 - n;
				GameCanvas.writeInt(board.slots[index].frameId);
				GameCanvas.writeInt(board.slots[index].runs);
				GameCanvas.writeInt(board.slots[index].balls);
				GameCanvas.writeInt(board.slots[index].fours);
				GameCanvas.writeInt(board.slots[index].sixes);
				GameCanvas.writeInt(board.slots[index].howOut);
			}
		}
		if (board.entries != null)
		{
			for (int n = board.entryCount - 1; n >= 0; n--)
			{
				int index = board.entryCount - 1 - n;
				GameCanvas.writeInt(board.entries[index].playerIndex);
				GameCanvas.writeInt(board.entries[index].balls);
				GameCanvas.writeInt(board.entries[index].frameFlags);
				GameCanvas.writeInt(board.entries[index].runs);
				GameCanvas.writeInt(board.entries[index].wickets);
				GameCanvas.writeInt(board.entries[index].wides);
				GameCanvas.writeInt(board.entries[index].noBalls);
				GameCanvas.writeInt(board.entries[index].wicketsInRow);
			}
		}
		for (int n = board.entryCount - 1; n >= 0; n--)
		{
			int index = board.entryCount - 1 - n;
			GameCanvas.writeInt(board.order[index]);
		}
		GameCanvas.writeInt(board.totalRuns);
		GameCanvas.writeInt(board.totalWickets);
		GameCanvas.writeInt(board.totalWides);
		GameCanvas.writeInt(board.totalBalls);
		GameCanvas.writeInt(board.totalExtras);
		GameCanvas.writeInt(board.totalNoBalls);
		GameCanvas.writeInt(board.currentSlot);
		GameCanvas.writeInt(board.currentEntry);
		GameCanvas.writeInt(board.targetSlot);
		// Index 15 first, matching read.
		for (int n = 15; n >= 0; n--)
			GameCanvas.writeInt(slots[n]);
		GameCanvas.writeInt(homeTeam);
		GameCanvas.writeInt(awayTeam);
		GameCanvas.writeInt(gameInitialState);
		GameCanvas.writeInt(gameAlternateState);
		GameCanvas.writeInt(battingTeam);
		GameCanvas.writeInt(strikerIndex);
		GameCanvas.writeInt(nonStrikerIndex);
		GameCanvas.writeInt(bowlerIndex);
		GameCanvas.writeInt(keeperIndex);
		GameCanvas.writeInt(fielderIndex);
		GameCanvas.writeInt(captainIndex);
		GameCanvas.writeInt(pitchX);
		GameCanvas.writeInt(pitchY);
		GameCanvas.writeInt(roundCount);
		GameCanvas.writeInt(stepCounter);
		GameCanvas.writeInt(beatCount);
		GameCanvas.writeInt(roundLimit);
		GameCanvas.writeInt(oversPlayed);
		GameCanvas.writeInt(ballsPlayed);
		GameCanvas.writeInt(extrasCount);
		GameCanvas.writeInt(streak);
		GameCanvas.writeInt(hitCount);
		GameCanvas.writeInt(initialState);
		GameCanvas.writeInt(alternateState);
		GameCanvas.writeInt(spareCounter);
		GameCanvas.writeInt(lastSlot);
		GameCanvas.writeInt(primaryLane);
		GameCanvas.writeInt(secondaryLane);
		GameCanvas.writeInt(tertiaryLane);
		GameCanvas.writeInt(prevStep);
		GameCanvas.writeInt(pendingCount);
		GameCanvas.writeInt(flags);
		GameCanvas.writeInt(slotIndex);
		for (int n = 0; n < Settings.difficulty >> 1; n++)
		{
			GameCanvas.writeInt(playerTimes[n]);
			GameCanvas.writeInt(opponentTimes[n]);
		}
		for (int n = 0; n < Settings.difficulty; n++)
		{
			GameCanvas.writeBoolean(slotDone[n]);
		}
		GameCanvas.writeByte(resultFlags);
		GameCanvas.writeBoolean(moved);
		GameCanvas.writeBoolean(resolved);
		GameCanvas.writeBoolean(initialized);
		GameCanvas.writeBoolean(inBonus);
		GameCanvas.writeBoolean(pendingReset);
		GameCanvas.writeBoolean(doubled);
		GameCanvas.writeBoolean(locked);
		GameCanvas.writeBoolean(active);
		GameCanvas.writeInt(totalRuns);
		GameCanvas.writeInt(wicketsLost);
		GameCanvas.writeInt(target);
		GameCanvas.writeInt(bowlingTeam);
		GameCanvas.writeInt(overLimit);
		GameCanvas.writeBoolean(freeHit);
	}
}
