package unnamed;

/**
 * A snapshot of the match state. read() and save() must read and write exactly the same fields in
 * the same order, because the stream has no tags. Any field added to one must be added to the
 * other at the same point.
 */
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

	public int[] slots;
	public TurnLog board;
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
	int slotCapacity;
	int entryCapacity;
	int byteSize;

	/**
	 * The slot array is always 16 long. The board starts with 11 slot records and 9 entry records.
	 */
	public SaveState(SettingsManager GOWN)
	{
		stateOwner = GOWN;
		entryCapacity = 9;
		slotCapacity = 11;
		byteSize = 0;
		slots = null;
		slots = new int[16];
		board = null;
		board = new TurnLog();
		reset();
	}

	public int getSize()
	{
		return byteSize;
	}

	/**
	 * Slot and entry record counts come from the stream itself, and the board is resized to them
	 * before the records are filled. playerTimes, opponentTimes and slotDone must already be sized
	 * for the current Settings.difficulty, or the loops overrun them.
	 */
	void read()
	{
		byteSize = 0;
		Game.hasSavedGame = GameSettings.readBoolean();
		byteSize++;
		Game2.matchType = GameSettings.readInt();
		// byteSize is only tallied for the first two values here. The total from reset() is what
		// getSize() normally reports.
		byteSize += 4;
		board.slotCount = GameSettings.readInt();
		board.entryCount = GameSettings.readInt();
		board.allocate(board.slotCount, board.entryCount);
		for (int n = board.slotCount - 1; n >= 0; n--)
		{
			int index = board.slotCount - 1 - n;
			board.slotRecords[index].id = GameSettings.readInt();
			board.slotRecords[index].runs = GameSettings.readInt();
			board.slotRecords[index].balls = GameSettings.readInt();
			board.slotRecords[index].fours = GameSettings.readInt();
			board.slotRecords[index].sixes = GameSettings.readInt();
			board.slotRecords[index].dismissal = GameSettings.readInt();
		}
		for (int n = board.entryCount - 1; n >= 0; n--)
		{
			int index = board.entryCount - 1 - n;
			board.entryRecords[index].id = GameSettings.readInt();
			board.entryRecords[index].overs = GameSettings.readInt();
			board.entryRecords[index].maidens = GameSettings.readInt();
			board.entryRecords[index].runsConceded = GameSettings.readInt();
			board.entryRecords[index].wickets = GameSettings.readInt();
			board.entryRecords[index].wides = GameSettings.readInt();
			board.entryRecords[index].noBalls = GameSettings.readInt();
			board.entryRecords[index].dots = GameSettings.readInt();
		}
		for (int n = board.entryCount - 1; n >= 0; n--)
		{
			int index = board.entryCount - 1 - n;
			board.entryTotals[index] = GameSettings.readInt();
		}
		board.totalRuns = GameSettings.readInt();
		board.totalWickets = GameSettings.readInt();
		board.totalOvers = GameSettings.readInt();
		board.totalBalls = GameSettings.readInt();
		board.totalExtras = GameSettings.readInt();
		board.targetRuns = GameSettings.readInt();
		board.lastBatter = GameSettings.readInt();
		board.lastBowler = GameSettings.readInt();
		board.lastResult = GameSettings.readInt();
		// The slots are stored from index 15 down to 0. save() uses the same order.
		for (int n = 15; n >= 0; n--)
			slots[n] = GameSettings.readInt();
		homeTeam = GameSettings.readInt();
		awayTeam = GameSettings.readInt();
		gameInitialState = GameSettings.readInt();
		gameAlternateState = GameSettings.readInt();
		battingTeam = GameSettings.readInt();
		// The batting team is also pushed into the global game state straight away.
		Game2.battingTeam = battingTeam;
		strikerIndex = GameSettings.readInt();
		nonStrikerIndex = GameSettings.readInt();
		bowlerIndex = GameSettings.readInt();
		keeperIndex = GameSettings.readInt();
		fielderIndex = GameSettings.readInt();
		captainIndex = GameSettings.readInt();
		pitchX = GameSettings.readInt();
		pitchY = GameSettings.readInt();
		roundCount = GameSettings.readInt();
		stepCounter = GameSettings.readInt();
		beatCount = GameSettings.readInt();
		roundLimit = GameSettings.readInt();
		oversPlayed = GameSettings.readInt();
		ballsPlayed = GameSettings.readInt();
		extrasCount = GameSettings.readInt();
		streak = GameSettings.readInt();
		hitCount = GameSettings.readInt();
		initialState = GameSettings.readInt();
		alternateState = GameSettings.readInt();
		spareCounter = GameSettings.readInt();
		lastSlot = GameSettings.readInt();
		primaryLane = GameSettings.readInt();
		secondaryLane = GameSettings.readInt();
		tertiaryLane = GameSettings.readInt();
		prevStep = GameSettings.readInt();
		pendingCount = GameSettings.readInt();
		flags = GameSettings.readInt();
		slotIndex = GameSettings.readInt();
		// With difficulty 6, this reads 3 player times and 3 opponent times, interleaved pairwise.
		for (int n = 0; n < Settings.difficulty >> 1; n++)
		{
			playerTimes[n] = GameSettings.readInt();
			opponentTimes[n] = GameSettings.readInt();
		}
		for (int n = 0; n < Settings.difficulty; n++)
		{
			slotDone[n] = GameSettings.readBoolean();
		}
		resultFlags = GameSettings.readByte();
		moved = GameSettings.readBoolean();
		resolved = GameSettings.readBoolean();
		initialized = GameSettings.readBoolean();
		inBonus = GameSettings.readBoolean();
		pendingReset = GameSettings.readBoolean();
		doubled = GameSettings.readBoolean();
		locked = GameSettings.readBoolean();
		active = GameSettings.readBoolean();
	}

	/**
	 * reset() runs first so the arrays are sized for the current difficulty before the controller
	 * values are copied.
	 */
	public void copyFrom(TurnLog lut, TurnController controller)
	{
		reset();
		board.copyFrom(lut);
		for (int n = 15; n >= 0; n--)
			slots[n] = Game2.slots[n];
		homeTeam = Game2.homeTeam;
		awayTeam = Game2.awayTeam;
		gameInitialState = Game2.initialState;
		gameAlternateState = Game2.alternateState;
		battingTeam = Game2.battingTeam;
		strikerIndex = Game2.strikerIndex;
		nonStrikerIndex = Game2.nonStrikerIndex;
		bowlerIndex = Game2.bowlerIndex;
		keeperIndex = Game2.keeperIndex;
		fielderIndex = Game2.fielderIndex;
		captainIndex = Game2.captainIndex;
		pitchX = Game2.pitchX;
		pitchY = Game2.pitchY;
		roundCount = controller.roundCount;
		stepCounter = controller.stepCounter;
		beatCount = controller.beatCount;
		roundLimit = Game2.roundLimit;
		oversPlayed = Game2.oversPlayed;
		ballsPlayed = Game2.ballsPlayed;
		extrasCount = Game2.extrasCount;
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
	}

	/**
	 * Returns the bytes these arrays occupy when saved: 4 for slotIndex, 8 per time pair and 1 per
	 * flag. With difficulty 6 that is 4 + 24 + 6 = 34. Times start at -1 and flags at false.
	 */
	int initSlotArrays()
	{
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

	public void copyTo(TurnLog lut, TurnController controller)
	{
		board.copyTo(lut);
		for (int n = 15; n >= 0; n--)
			Game2.slots[n] = slots[n];
		Game2.homeTeam = homeTeam;
		Game2.awayTeam = awayTeam;
		Game2.initialState = gameInitialState;
		Game2.alternateState = gameAlternateState;
		Game2.battingTeam = battingTeam;
		Game2.strikerIndex = strikerIndex;
		Game2.nonStrikerIndex = nonStrikerIndex;
		Game2.bowlerIndex = bowlerIndex;
		Game2.keeperIndex = keeperIndex;
		Game2.fielderIndex = fielderIndex;
		Game2.captainIndex = captainIndex;
		Game2.pitchX = pitchX;
		Game2.pitchY = pitchY;
		Game2.roundLimit = roundLimit;
		Game2.oversPlayed = oversPlayed;
		Game2.ballsPlayed = ballsPlayed;
		Game2.extrasCount = extrasCount;
		controller.roundCount = roundCount;
		controller.stepCounter = stepCounter;
		controller.beatCount = beatCount;
		// roundLimit goes to both the global state and the controller.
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
	}

	/**
	 * Restores the defaults and recomputes byteSize as the saved size: 4 bytes per int and 1 per
	 * boolean or byte, plus the board and the slot arrays.
	 */
	void reset()
	{
		byteSize = 0;
		board.allocate(slotCapacity, entryCapacity);
		byteSize += board.byteSize;
		for (int n = 15; n >= 0; n--)
		{
			// Each slot starts as its own index, an identity order.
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
		byteSize += initSlotArrays();
	}

	/**
	 * The write order must mirror read(). Records are skipped when their arrays are null, but the
	 * counts are still written, so read() would then expect records that are not there.
	 */
	void save()
	{
		GameSettings.writeBoolean(Game.hasSavedGame);
		GameSettings.writeInt(Game2.matchType);
		GameSettings.writeInt(board.slotCount);
		GameSettings.writeInt(board.entryCount);
		if (board.slotRecords != null)
		{
			for (int n = board.slotCount - 1; n >= 0; n--)
			{
				int index = board.slotCount - 1 - n;
				GameSettings.writeInt(board.slotRecords[index].id);
				GameSettings.writeInt(board.slotRecords[index].runs);
				GameSettings.writeInt(board.slotRecords[index].balls);
				GameSettings.writeInt(board.slotRecords[index].fours);
				GameSettings.writeInt(board.slotRecords[index].sixes);
				GameSettings.writeInt(board.slotRecords[index].dismissal);
			}
		}
		if (board.entryRecords != null)
		{
			for (int n = board.entryCount - 1; n >= 0; n--)
			{
				int index = board.entryCount - 1 - n;
				GameSettings.writeInt(board.entryRecords[index].id);
				GameSettings.writeInt(board.entryRecords[index].overs);
				GameSettings.writeInt(board.entryRecords[index].maidens);
				GameSettings.writeInt(board.entryRecords[index].runsConceded);
				GameSettings.writeInt(board.entryRecords[index].wickets);
				GameSettings.writeInt(board.entryRecords[index].wides);
				GameSettings.writeInt(board.entryRecords[index].noBalls);
				GameSettings.writeInt(board.entryRecords[index].dots);
			}
		}
		for (int n = board.entryCount - 1; n >= 0; n--)
		{
			int index = board.entryCount - 1 - n;
			GameSettings.writeInt(board.entryTotals[index]);
		}
		GameSettings.writeInt(board.totalRuns);
		GameSettings.writeInt(board.totalWickets);
		GameSettings.writeInt(board.totalOvers);
		GameSettings.writeInt(board.totalBalls);
		GameSettings.writeInt(board.totalExtras);
		GameSettings.writeInt(board.targetRuns);
		GameSettings.writeInt(board.lastBatter);
		GameSettings.writeInt(board.lastBowler);
		GameSettings.writeInt(board.lastResult);
		for (int n = 15; n >= 0; n--)
			GameSettings.writeInt(slots[n]);
		GameSettings.writeInt(homeTeam);
		GameSettings.writeInt(awayTeam);
		GameSettings.writeInt(gameInitialState);
		GameSettings.writeInt(gameAlternateState);
		GameSettings.writeInt(battingTeam);
		GameSettings.writeInt(strikerIndex);
		GameSettings.writeInt(nonStrikerIndex);
		GameSettings.writeInt(bowlerIndex);
		GameSettings.writeInt(keeperIndex);
		GameSettings.writeInt(fielderIndex);
		GameSettings.writeInt(captainIndex);
		GameSettings.writeInt(pitchX);
		GameSettings.writeInt(pitchY);
		GameSettings.writeInt(roundCount);
		GameSettings.writeInt(stepCounter);
		GameSettings.writeInt(beatCount);
		GameSettings.writeInt(roundLimit);
		GameSettings.writeInt(oversPlayed);
		GameSettings.writeInt(ballsPlayed);
		GameSettings.writeInt(extrasCount);
		GameSettings.writeInt(streak);
		GameSettings.writeInt(hitCount);
		GameSettings.writeInt(initialState);
		GameSettings.writeInt(alternateState);
		GameSettings.writeInt(spareCounter);
		GameSettings.writeInt(lastSlot);
		GameSettings.writeInt(primaryLane);
		GameSettings.writeInt(secondaryLane);
		GameSettings.writeInt(tertiaryLane);
		GameSettings.writeInt(prevStep);
		GameSettings.writeInt(pendingCount);
		GameSettings.writeInt(flags);
		GameSettings.writeInt(slotIndex);
		for (int n = 0; n < Settings.difficulty >> 1; n++)
		{
			GameSettings.writeInt(playerTimes[n]);
			GameSettings.writeInt(opponentTimes[n]);
		}
		for (int n = 0; n < Settings.difficulty; n++)
		{
			GameSettings.writeBoolean(slotDone[n]);
		}
		GameSettings.writeByte(resultFlags);
		GameSettings.writeBoolean(moved);
		GameSettings.writeBoolean(resolved);
		GameSettings.writeBoolean(initialized);
		GameSettings.writeBoolean(inBonus);
		GameSettings.writeBoolean(pendingReset);
		GameSettings.writeBoolean(doubled);
		GameSettings.writeBoolean(locked);
		GameSettings.writeBoolean(active);
	}
}
