/*
 * Chooses a fielding layout index from a roll and the player type, then stores one of several
 * fixed eleven-row tables in game.fieldPositions. Player type 4 chooses among layouts 0, 1 and 2,
 * and types 1, 2 and 3 choose among layouts 3, 4 and 5. Any other player type leaves the layout
 * unchanged. Layout 8 is reached only by calling applyLayout directly.
 */
package unnamed;

/**
 * Picks one of several fixed fielding layouts at random and writes it into the match's initial
 * positions, recording the choice in CricketMatch.rolledLayout.
 */
public class LayoutSelector 
{
	final CricketMatch game;

	public LayoutSelector (CricketMatch game)
	{
		this.game = game;
		// The match is reset here, before any layout is rolled.
		game.reset();
	}

	public void rollLayout (int playerType)
	{
		// Skips a re-roll during play when the layout recorded in rolledLayout is already the one
		// applied.
		if (game.scorer.phase == Engine.PHASE_PLAY && CricketMatch.rolledLayout == Engine.currentLayout)
			return;

		if (playerType == 4)
		{
			// The cases below cover the roll values 0 through 8 that the modulo 9 can produce.
			int roll = Engine.random(79) % 9;

			// Both branches give layouts 0, 1 and 2 three roll values each; only the mapping
			// differs. For example, roll 4 gives layout 0 here but layout 1 in the other branch.
			if (Engine.subMode == 0 && Engine.gameMode == 1)
				switch (roll)
				{
				case 0:
					applyLayout(2);
					// rolledLayout always receives the same index that was applied, and the early
					// return above compares it with currentLayout.
					CricketMatch.rolledLayout = 2;
					break;

				case 1:
				case 5:
					applyLayout(1);
					CricketMatch.rolledLayout = 1;
					break;

				case 2:
				case 8:
					applyLayout(2);
					CricketMatch.rolledLayout = 2;
					break;

				case 3:
				case 6:
					applyLayout(0);
					CricketMatch.rolledLayout = 0;
					break;

				case 4:
					applyLayout(0);
					CricketMatch.rolledLayout = 0;
					break;

				case 7:
					applyLayout(1);
					CricketMatch.rolledLayout = 1;
					break;
				}
			else
				switch (roll)
				{
				case 0:
				case 3:
				case 6:
					applyLayout(0);
					CricketMatch.rolledLayout = 0;
					break;

				case 1:
				case 4:
				case 7:
					applyLayout(1);
					CricketMatch.rolledLayout = 1;
					break;

				case 2:
				case 5:
				case 8:
					applyLayout(2);
					CricketMatch.rolledLayout = 2;
					break;
				}
		}
		else
			if (playerType == 1 || playerType == 2 || playerType == 3)
				switch (Engine.random(79) % 9)
				{
				case 0:
				case 3:
				case 6:
					applyLayout(3);
					CricketMatch.rolledLayout = 3;
					break;

				case 1:
				case 4:
				case 7:
					applyLayout(4);
					CricketMatch.rolledLayout = 4;
					break;

				case 2:
				case 5:
				case 8:
					applyLayout(5);
					CricketMatch.rolledLayout = 5;
					break;
				}
	}

	/**
	 * Every table has eleven rows of three ints. Layouts 0 to 5 share the same first row, {273,
	 * 268, 80}. Layout 8 places all rows in a small area, x 327 to 366 and y 180 to 199.
	 */
	public void applyLayout (int layoutType)
	{
		switch (layoutType)
		{
		case 0:
		{
			int[][] arrayOfPositions =
			{
				{273, 268,  80}
				,{ 315, 315, 360}
				,{ 444, 303,  80}
				,{ 416, 267, 180}
				,{ 341, 232,  80}
				,{ 208, 290, 360}
				,{ 140, 388, 360}
				,{ 566, 389, 180}
				,{ 609, 236, 360}
				,{ 395, 186, 300}
				,{ 109, 224, 360}
			};

			// The array initializer builds a new table on each call, so fieldPositions is pointed
			// at a fresh array. Any array obtained earlier keeps its old rows.
			game.fieldPositions = arrayOfPositions;
			break;
		}

		case 1:
		{
			int[][] arrayOfPositions =
			{
				{273, 268,  80}
				,{ 293, 321,  80}
				,{ 454, 305,  80}
				,{ 409, 267, 80}
				,{ 373, 240, 180}
				,{ 268, 246, 180}
				,{ 140, 388, 270}
				,{ 393, 420, 180}
				,{ 649, 336, 180}
				,{ 537, 208, 180}
				,{ 141, 207, 180}
			};

			game.fieldPositions = arrayOfPositions;
			break;
		}

		case 2:
		{
			int[][] arrayOfPositions =
			{
				{273, 268,  80}
				,{ 308, 314,  80}
				,{ 473, 296,  80}
				,{ 409, 267, 180}
				,{ 317, 236,  80}
				,{ 198, 277, 360}
				,{ 206, 414, 80}
				,{ 472, 413, 180}
				,{ 612, 239, 360}
				,{ 436, 187, 300}
				,{ 70, 344, 360}
			};

			game.fieldPositions = arrayOfPositions;
			break;
		}

		case 3:
		{
			int[][] arrayOfPositions =
			{
				{273, 268,  80}
				,{ 220, 253, 360}
				,{ 222, 298,  80}
				,{ 312, 319, 180}
				,{ 351, 291,  80}
				,{ 477, 299, 360}
				,{ 413, 266, 80}
				,{ 448, 242, 180}
				,{ 327, 233, 360}
				,{  80, 354,300}
				,{ 527, 202, 180}
			};

			game.fieldPositions = arrayOfPositions;
			break;
		}

		case 4:
		{
			int[][] arrayOfPositions =
			{
				{273, 268, 80}
				,{ 203, 284, 360}
				,{ 265, 308, 360}
				,{ 336, 318, 180}
				,{ 408, 310,  80}
				,{ 482, 292, 360}
				,{ 413, 267,  80}
				,{ 426, 239, 360}
				,{ 311, 233, 180}
				,{ 491, 414, 300}
				,{ 147, 211, 360}
			};

			game.fieldPositions = arrayOfPositions;
			break;
		}

		case 5:
		{
			int[][] arrayOfPositions =
			{
				{273, 268,  80}
				,{ 220, 253, 360}
				,{ 222, 298, 360}
				,{ 312, 319, 180}
				,{ 351, 291,  80}
				,{ 477, 299, 360}
				,{ 413, 266,  80}
				,{ 448, 242, 180}
				,{ 327, 233, 360}
				,{ 446, 418, 300}
				,{ 587, 227, 360}

			};

			game.fieldPositions = arrayOfPositions;
			break;
		}

		case 8:
		{
			int[][] arrayOfPositions =
			{
				{330, 193,  80}
				,{ 337, 197, 360}
				,{ 345, 199,  80}
				,{ 356, 197, 180}
				,{ 363, 193,  80}
				,{ 366, 188, 360}
				,{ 358, 182,  80}
				,{ 350, 180, 180}
				,{ 342, 180, 360}
				,{ 333, 182,  80}
				,{ 327, 187, 180}
			};

			game.fieldPositions = arrayOfPositions;
			break;
		}
		}

		// This runs even for an unknown layoutType, so currentLayout can change while
		// fieldPositions keeps the previous array.
		Engine.currentLayout = layoutType;
	}
}
