package unnamed;

/**
 * Records per-turn batting and bowling statistics into a TurnLog and chooses the next bowler
 * entry.
 */
class TurnRecorder 
{ 
	final Game game;
	TurnLog log; 
	int lastSlotA; 
	int lastSlotB;
	int lastSlotC; 
	int lastSlotD; 
	int lastSlotE; 
	int slotF; 
	int slotG; 
	int slotH; 
	int slotI; 
	int slotJ; 
	int slotK; 
	int slotL; 
	int slotM; 
	boolean updatedThisTurn; 
	// The free-hit batter, the man of the match (the most runs in a match) and the series
	// rival's player of the match pages
	int freeHitBatter = -1, bestTeam, bestPlayer, bestRuns = -1, rivalTeam, rivalPlayer;

	public TurnRecorder(Game game) 
	{ 
		this.game = game;
		log = new TurnLog(); 
		slotF = slotG = slotH = slotI = slotJ = slotK = slotL = slotM = -1; 
		reset();
	}

	public void beginTurn(int teamA, int teamB)
	{
		if (teamA == -1 || teamB == -1)
			return;

		// The arrays are released before counting, so entryCount starts again from zero after
		// reset.
		log.releaseArrays(); 
		reset(); 
		
		// There are eleven slots, one for each batting position.
		log.slotCount = 11;
		
		if (teamB == Engine.teamHuman)
		{
			// Counts players holding flag 2 on the fielding side; that count sets the number of
			// entries.
			for (int i = 10; i >= 0; i--)
			{
				if (Engine.cardSet.slots[0].players[Engine.slots[i]].hasFlag(2))
					log.entryCount++;
			}
		}
		else
			for (int i = 10; i >= 0; i--)
			{
				if (Engine.cardSet.slots[1].players[i].hasFlag(2))
					log.entryCount++;
			} 
		
		log.allocate(log.slotCount, log.entryCount);
		
		if (teamA == Engine.teamHuman)
		{
			for (int i = log.slotCount - 1; i >= 0; i--)
				log.slots[i].frameId = Engine.slots[i];

			// Entries are filled from player index 10 downward, so entry 0 is the highest-indexed
			// flagged player.
			for (int i = 10, j = 0; i >= 0 && j < log.entryCount; i--)
			{
				if (Engine.cardSet.slots[1].players[i].hasFlag(2))
				{
					log.entries[j].playerIndex = i;
					j++;
				}
			}
		}
		
		if (teamB == Engine.teamHuman)
		{
			for (int i = 10, j = 0; i >= 0 && j < log.entryCount; i--)
			{
				if (Engine.cardSet.slots[0].players[Engine.slots[i]].hasFlag(2))
				{
					log.entries[j].playerIndex = Engine.slots[i];
					j++;
				}
			}
			
			for (int i = log.slotCount - 1; i >= 0; i--)
				log.slots[i].frameId = i;
		}
		
		log.currentSlot = 0;
		log.targetSlot = 1;
		log.currentEntry = 0;
		
		// With two players, the starting slot is random and the target slot is placed one past the
		// scorer's slot count.
		if (Engine.gameMode == 2)
		{
			log.currentSlot = Engine.randomRange(0, Game.match.scorer.slotCount); 
			
			for (int i = 0; i < Game.match.scorer.slotCount; i++) 
			{
				if (i != log.currentSlot)
					Game.match.scorer.pendingIndex = i;
			} 
			
			log.targetSlot = Game.match.scorer.slotCount + 1; 
			log.currentEntry = 0;
			
			Game.match.scorer.currentSlot = log.currentSlot;
			Game.match.scorer.targetSlot = log.targetSlot; 
		} 		
	}

	public int getCount()
	{ 
		return log.entryCount; 
	}

	/**
	 * Ignored outside play, when any argument is -1, or while input 2048 or 4096 is set.
	 */
	public void setPending(int currentSlot, int targetSlot, int currentEntry)
	{
		if (!Game.match.scorer.isInPlay())
			return;

		if (currentSlot == -1 || targetSlot == -1 || currentEntry == -1) 
			return;

		if (Game.match.scorer.isInputSet(2048)
				|| Game.match.scorer.isInputSet(4096)) 
			return;

		log.currentSlot = currentSlot;
		log.targetSlot = targetSlot;
		log.currentEntry = currentEntry;
	}

	public void reset() 
	{ 
		log.reset(); 

		lastSlotA = lastSlotB = lastSlotC = lastSlotD = lastSlotE = -1;
		updatedThisTurn = false;
	}

	public void update (int runs, int currentSlot, int targetSlot, int currentEntry)
	{
		if (!Game.match.scorer.isInPlay())
			return;

		if (currentSlot == -1 || targetSlot == -1 || currentEntry == -1) 
			return;

		// Only the first update in each turn is recorded; beginTurn's reset clears this guard.
		if (updatedThisTurn) 
			return;

		updatedThisTurn = true;

		log.currentSlot = currentSlot;
		log.targetSlot = targetSlot;
		log.currentEntry = currentEntry;

		int pendingSlot = Game.match.scorer.getActiveSlot();
		log.previousRuns = log.totalRuns; 
		log.totalRuns += runs;
		
		log.slots[log.currentSlot].balls++;
		// The slot's runs from before this ball are kept in runsBefore before the ball's runs are added to
		// runs.
		log.slots[log.currentSlot].runsBefore = log.slots[log.currentSlot].runs;
		
		log.slots[log.currentSlot].runs += runs;
		this.lastSlotA = log.currentSlot;
		// The man of the match has the most runs
		if (log.slots[log.currentSlot].runs > bestRuns)
		{
			bestRuns = log.slots[log.currentSlot].runs;
			bestTeam = Game.match.scorer.battingTeam;
			bestPlayer = log.slots[log.currentSlot].frameId;
		}

		boolean wicket = false;
		
		// Inputs 256 and 512 are checked before the howOut inputs and take precedence, so no
		// howOut is written when either is set.
		if (Game.match.scorer.isInputSet(256))
		{
			log.slots[log.currentSlot].fours++;
			wicket = false; 
		}
		else if (Game.match.scorer.isInputSet(512))
		{
			log.slots[log.currentSlot].sixes++;
			wicket = false; 
		}
		else if (pendingSlot == -1)
		{
			wicket = false; 
		}
		else
		{
			if (Game.match.scorer.isInputSet(2))
			{
				log.slots[pendingSlot].howOut = 143; 
				wicket = true; 
			}
			else if (Game.match.scorer.isInputSet(4))
			{
				log.slots[pendingSlot].howOut = 144; 
				wicket = true; 
			}
			else if (Game.match.scorer.isInputSet(8))
			{
				log.slots[pendingSlot].howOut = 145; 
				wicket = true; 
			}
			else if (Game.match.scorer.isInputSet(16))
			{
				log.slots[pendingSlot].howOut = 146; 
				wicket = true; 
			}
			else if (Game.match.scorer.isInputSet(32))
			{
				log.slots[pendingSlot].howOut = 147; 
				wicket = true; 
			}
			else wicket = false; 
		}

		log.totalBalls++;
		log.entries[log.currentEntry].balls++;
		log.entries[log.currentEntry].runs += runs; 
		
		// Inputs 64 and 128 undo the ball and run counts added just above, so those deliveries are
		// not counted as balls.
		if (Game.match.scorer.isInputSet(64))
		{
			log.totalBalls--;
			log.totalExtras++;
			log.totalWides++;
			
			log.entries[log.currentEntry].balls--; 
			log.entries[log.currentEntry].wides++;
			
			log.slots[log.currentSlot].balls--;
			log.slots[log.currentSlot].runs--;
		}
		else if (Game.match.scorer.isInputSet(128))
		{
			log.totalBalls--; 
			log.totalExtras++;
			log.totalNoBalls++;
			
			log.entries[log.currentEntry].balls--;
			log.entries[log.currentEntry].noBalls++;
			
			log.slots[log.currentSlot].balls--;
			log.slots[log.currentSlot].runs--;
		}
		else if (Game.match.scorer.isInputSet(8192))
		{
			log.entries[log.currentEntry].frameFlags++;
		}

		// The game is told about the delivery before the wicket counts are updated.
		game.recordDelivery(runs, wicket);
		
		if (wicket)
		{
			log.totalWickets++;
			
			if (!Game.match.scorer.isInputSet(8))
			{
				log.entries[log.currentEntry].wickets++;
				log.entries[log.currentEntry].wicketsInRow++;
			}
			else 
				log.entries[log.currentEntry].wicketsInRow = 0; 
		}
		else 
			log.entries[log.currentEntry].wicketsInRow = 0; 

		// After three wickets in a row by one entry, flag 16384 is cleared and the count
		// starts again.
		if (log.entries[log.currentEntry].wicketsInRow == 3)
		{
			Game.match.scorer.clearFlag(16384);
			log.entries[log.currentEntry].wicketsInRow = 0; 
		}

		if (Game.match.scorer.isInputSet(2048) 
				|| Game.match.scorer.isInputSet(4096))
			;
		else
		{
			if (wicket)
			{
				int swap;
				if (pendingSlot == log.currentSlot)
					swap = log.targetSlot;
				else
					swap = log.currentSlot;
				
				// advance to the next slot with howOut 142 that is not the swapped one
				while (pendingSlot < 11 && (log.slots[pendingSlot].howOut != 142 || pendingSlot == swap)) 
					pendingSlot++;
				
				if (pendingSlot < 11)
				{
					Game.match.scorer.setPendingSlot(pendingSlot);
					Game.match.scorer.setTargetSlot(swap);
				}
			}

			if (Game.match.getState() == 0)
			{
				if (Game.match.scorer.isInputSet(1024)) 
				{
					int nextEntry = log.currentEntry + 1;
					// The threshold in overs is a fifth of the overs, or half of roundLimit for side 0
					// with one player.
					int threshold = (2 * Engine.overLimit / 10);
					
					if (Engine.subMode == 0 && Engine.gameMode == 1)
						threshold = (Engine.roundLimit >> 1);
					
					boolean chosen = false; 
					int requested = 0;
					
					// Keeps drawing entries until one is under the threshold, or until as many
					// draws have been made as there are entries.
					while (!chosen)
					{
						requested++;
						int tempLimit = Engine.overLimit >> 2; 
						
						// While fewer overs than a quarter of the innings are bowled, the choice
						// only alternates between entries 0 and 1.
						do
						{
							if (tempLimit > Game.match.scorer.overs) 
							{
								if (Game.recorder.log.currentEntry == 0) 
									nextEntry = 1;
								else
									nextEntry = 0;
							}
							else
								nextEntry = Engine.randomRange(0, Game.recorder.log.entryCount - 1);
						} 
						while (nextEntry == Game.recorder.log.currentEntry);

						if (nextEntry >= log.entryCount || log.entries[nextEntry].playerIndex == -1) 
							nextEntry = 0;
						
						if (log.entries[nextEntry].balls / Game.match.scorer.ballsPerOver < threshold) 
							chosen = true;
						
						if (requested >= log.entryCount)
							chosen = true;
					}

					Game.match.scorer.setNextEntry(nextEntry);
					game.inputHappened = false;
				}
			}
		}

		// Runs are not added to the HUD in stages 27, 28, 29 and 31.
		if (Game.currentMenu != 27 && Game.currentMenu != 28 && Game.currentMenu != 29 && Game.currentMenu != 31)
			game.hud.addRuns(runs);
		
		game.hud.activeEntry = CricketMatch.profile.currentEntry;
	}
}
