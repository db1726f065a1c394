package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;

import com.lanbero.lanbero.Device;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A single match from the program's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayTest {
	private final Device device = new Device();

	@After
	public void end() {
		device.finish();
	}

	/**
	 * Polls every 100 ms up to 600 times, about 60 s, and returns quietly on a timeout. The
	 * caller's own assertions then report the failure.
	 */
	void await(BooleanSupplier done) {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			device.waitMillis(100);
		}
	}

	/** Splashes, sound on, the title; the main menu's Play, then Start: the toss page. */
	void toMatch() {
		// Earlier tests of this JVM may have left another mode or an open page.
		Game.currentMenu = -1;
		Engine.gameMode = 0;
		device.openMenu(true);
		device.tapAndSettle(400, 100);
		device.tap(400, 350);
		await(() -> Game.currentMenu == 15);
	}

	/** The toss is called, the first choice taken, the intro passed: the first ball comes. */
	void toPlay() {
		toMatch();
		// Taps, which the game thread takes in its frames: heads, then bat (or on, after a lost toss), then the intro.
		device.tap(400, 113);
		await(() -> Game.currentMenu == 16);
		device.tap(400, 113);
		await(() -> Game.currentMenu == 17);
		device.tap(60, 450);
		await(() -> Game.state == 1);
	}

	@Test
	public void theTossDecidesWhoBatsAndPlayBegins() {
		toMatch();
		// Key 27 takes the entry given second, here the first one, heads.
		Game.input.keyReleased(27, 0);
		await(() -> Game.currentMenu == 16);
		boolean won = Game.input.tossWon;
		// A win offers bat (the first entry) or bowl; on a loss the computer has chosen.
		Game.input.keyReleased(27, 0);
		await(() -> Game.currentMenu == 17);
		// Only a win is known to leave the human batting, since the first entry, bat, was taken.
		// On a loss the computer's choice decides.
		if (won) {
			assertEquals(Engine.teamHuman, Engine.battingTeam);
		}
		Game.input.keyReleased(27, 0);
		await(() -> Game.state == 1);
		assertEquals(Engine.battingTeam, Game.match.scorer.battingTeam);
		// getState() is 0 while the player bats and 1 while the player bowls.
		assertEquals(Engine.battingTeam == Engine.teamHuman ? 0 : 1, Game.match.getState());
	}

	@Test
	public void aWinLetsThePlayerChooseALossShowsTheComputersChoice() {
		toMatch();
		Game.input.keyReleased(27, 0);
		await(() -> Game.currentMenu == 16);
		// Each opening of the result page tosses anew; the intro (17) then sets the sides.
		boolean[] seen = new boolean[2];
		// Stops once both a win and a loss were seen; 64 tosses bound the loop.
		for (int i = 0; i < 64 && !(seen[0] && seen[1]); i++) {
			Game.input.openMenu(16, true);
			boolean won = Game.input.tossWon;
			seen[won ? 1 : 0] = true;
			// Read before the key, while this toss's choice still stands.
			int cpuBats = Game.input.cpuBats ? Engine.teamCpu : Engine.teamHuman;
			// Won: the second entry, bowl; lost: the page's text, a tap goes on.
			Game.input.keyReleased(won ? 27 : 21, 1);
			assertEquals(17, Game.currentMenu);
			// Bowling after a win leaves the computer batting.
			assertEquals(won ? Engine.teamCpu : cpuBats, Game.match.scorer.battingTeam);
			assertEquals(Game.match.scorer.battingTeam == Engine.teamHuman ? 0 : 1, Game.match.getState());
		}
		assertTrue(seen[0] && seen[1]);
	}

	@Test
	public void theDeviceKeysCallTheToss() {
		toMatch();
		// Down moves the choice to tails, the centre (fire) key takes it.
		device.key(KeyEvent.KEYCODE_DPAD_DOWN);
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		await(() -> Game.currentMenu == 16);
		// Face 1 is tails, one Down from heads.
		assertEquals(1, Engine.coinFace);
	}

	@Test
	public void eachPauseEntryOpensItsPageAndBackReturns() {
		toPlay();
		// The tap at (740, 450) opens the pause menu in play, and is Back on its pages.
		device.tap(740, 450);
		// The entries are filled in by the game thread after the page opens, so a filled Simulate
		// entry is awaited too.
		await(() -> Game.currentMenu == 0 && simulateEntry() != -1);
		// The targets are read once, before any page is opened from this menu.
		int[] targets = new int[Game.menu.entryCount];
		for (int i = 0; i < targets.length; i++) {
			targets[i] = Game.menu.entries[i].target;
		}
		// Entry 0 resumes (below); each other one's page opens at a tap and its Back key returns.
		for (int i = 1; i < targets.length; i++) {
			final int target = targets[i];
			Rectangle cell = Game.menu.cells[i];
			// Five pixels in from the cell's corner, so the tap falls inside it.
			device.tap(cell.x + 5, cell.y + 5);
			await(() -> Game.currentMenu == target);
			assertEquals(target, Game.currentMenu);
			device.tap(740, 450);
			await(() -> Game.currentMenu == 0);
			assertEquals(0, Game.currentMenu);
		}
	}

	@Test
	public void aBallIsBowledAndScored() {
		toPlay();
		// The player taps on (fire): the aim, the meters and the bat; the ball is counted.
		for (int i = 0; i < 60 && Game.match.scorer.getBalls() == 0; i++) {
			Game.input.keyReleased(21, 4);
			device.waitMillis(500);
		}
		assertEquals(1, Game.match.scorer.getBalls());
		// It went into the scorecard.
		assertTrue(Game.recorder.updatedThisTurn);
	}

	/** Play is reached with the player batting (0) or bowling (1); the other side takes its innings otherwise. */
	void toPlay(int side) {
		toPlay();
		if (Game.match.getState() != side) {
			Game.setTeams(side == 0 ? Engine.teamHuman : Engine.teamCpu, side == 0 ? Engine.teamCpu : Engine.teamHuman);
			Game.input.startBall();
		}
	}

	/** The tap of the screen's third for the direction of shot, as chooseShotFromPath groups them. */
	static int keyFor(int shot) {
		boolean leg = shot == 2 || shot == 4 || shot == 9;
		// Leg shots 2, 4 and 9 map to 20 when getFacing() is 0, and the others to 22; facing
		// otherwise swaps them. For example, shot 2 facing 0 gives 20, and shot 1 facing 0 gives
		// 22. Shots 3 and 6 are 24, and 7 is 18.
		return shot == 7 ? 18 : shot == 3 || shot == 6 ? 24 : leg == (Game.match.batsman.getFacing() == 0) ? 20 : 22;
	}

	@Test
	public void aShotTappedAsTheBallComesIsJudgedAndTheBallCounted() {
		toPlay(0);
		CricketMatch m = Game.match;
		// The player taps the direction of a shot as the earliest of its candidates' times comes
		// (18, the leave, is not tried).
		boolean tapped = false;
		for (int i = 0; i < 600 && !tapped; i++) {
			float now = CricketMatch.ball.getFlightTime();
			// Only 20, 22 and 24 are tried. The scan stops once the stroke has begun or the ball
			// is dead.
			for (int key = 20; key <= 24 && Game.state == 6 && m.batsman.getState() == 0 && CricketMatch.ball.isActive(); key += 2) {
				SpriteState first = null;
				for (SpriteState c : m.candidates) {
					if (c.shot != -1 && keyFor(c.shot) == key && (first == null || c.time < first.time)) {
						first = c;
					}
				}
				// A window of 0.3 flight time either side of the candidate's time.
				if (first != null && now >= first.time - 0.3F && now < first.time + 0.3F) {
					Game.input.keyReleased(key, 4);
					tapped = true;
				}
			}
			device.waitMillis(30);
		}
		// The stroke is played; its timing was judged (late, early or good), then the ball counted.
		assertEquals(2, m.batsman.getState());
		// 28 is bits 4, 8 and 16; any of them set means the timing was judged.
		assertTrue((m.feedbackFlags & 28) != 0);
		await(() -> m.scorer.getBalls() == 1);
		assertEquals(1, m.scorer.getBalls());
	}

	@Test
	public void thePlayerAimsAndBowlsAndTheComputerBats() {
		toPlay(1);
		Game.input.keyReleased(21, 4);
		await(() -> Game.state == 1 && Game.roundStarted);
		// The aim moves up and is locked; the meters are stopped with taps.
		int y = Game.match.aimer.getCursor().y;
		Game.input.keyReleased(18, 4);
		// The move is applied within the key call, with no frame awaited.
		assertEquals(y - 5, Game.match.aimer.getCursor().y);
		for (int i = 0; i < 60 && Game.match.scorer.getBalls() == 0; i++) {
			Game.input.keyReleased(21, 4);
			device.waitMillis(300);
		}
		assertTrue(Game.match.aimer.done);
		// The computer chose its stroke for the ball, which was counted.
		assertTrue(Game.match.selectedCandidate.shot != -1);
		assertEquals(1, Game.match.scorer.getBalls());
		// A hit ball had a real speed (a weak shot's power once fell below zero: a NaN ball that hung).
		assertFalse(Float.isNaN(Game.match.shotLaunch.velocity));
	}

	/** In play a tap locks the aim, stops a meter or lets the ball come; on a page, its left key goes on. */
	void goOn() {
		// In play key 21 goes with entry 4; on a page key 27 goes with entry 0.
		Game.input.keyReleased(Game.currentMenu == -1 ? 21 : 27, Game.currentMenu == -1 ? 4 : 0);
	}

	@Test
	public void theRunsOfABallAreNotCarriedIntoTheNext() {
		toPlay(1);
		TurnController s = Game.match.scorer;
		// The player bowls until the computer's batsmen run on a ball; the next ball is bowled.
		int ran = -1;
		// Runs until a ball with runs has been seen, and then until the ball count moves past it.
		for (int i = 0; i < 1000 && (ran == -1 || s.getBalls() == ran); i++) {
			// Only 1 to 3 runs are taken, and only once the scorer is ready.
			if (ran == -1 && s.isReady() && s.ballRuns > 0 && s.ballRuns < 4) {
				ran = s.getBalls();
			}
			goOn();
			device.waitMillis(300);
		}
		// A wicket's or an over's pages come before the next ball: they are passed until its aim or
		// its meters (states 1 to 4, before the delivery). The aim locks itself soon after it starts.
		int state = -1;
		for (int i = 0; i < 200 && !(state >= 1 && state <= 4); i++) {
			// Page 20 gets no key while menuPending is set.
			if (Game.currentMenu != -1 && (Game.currentMenu != 20 || !Game.input.menuPending)) {
				goOn();
			}
			device.waitMillis(300);
			// With a page open the state is not read and counts as -1.
			state = Game.currentMenu == -1 ? Game.state : -1;
		}
		assertTrue(state >= 1 && state <= 4);
		// The batsmen are back at their creases and this ball has no runs yet.
		assertEquals(0, DragTracker.runs);
		assertEquals(0, Game.match.runners[0].state);
	}

	@Test
	public void anOverAMatchEndsWithTheChaseAndTheManOfTheMatch() {
		int overs = Engine.overLimit;
		try {
			toPlay();
			// Set after toPlay and restored in finally, since the static outlives this test in the
			// JVM.
			Engine.overLimit = 1;
			TurnController s = Game.match.scorer;
			int first = s.battingTeam, target = -1;
			// Taps lock the aim and stop the meters, or let the balls come; the pages are passed.
			for (int i = 0; i < 2000 && Game.currentMenu != 12; i++) {
				// Flag 2048 marks an innings' end. The first time it is seen, the chase target is
				// its runs plus one.
				if (s.isInputSet(2048) && target == -1) {
					target = s.getRuns() + 1;
				}
				// Every key is sent except while page 20 has menuPending.
				if (Game.currentMenu == -1 || Game.currentMenu != 20 || !Game.input.menuPending) {
					goOn();
				}
				device.waitMillis(300);
			}
			assertEquals(12, Game.currentMenu);
			// The other side chased the first innings' runs plus one, and the match is over.
			assertTrue(first != s.battingTeam);
			assertEquals(target, s.target);
			assertTrue(s.isInputSet(4096));
		} finally {
			Engine.overLimit = overs;
		}
	}

	@Test
	public void thePauseMenuOpensAndResumes() {
		toPlay();
		Game.input.keyReleased(29, 0);
		await(() -> Game.currentMenu == 0);
		assertTrue(Game.paused);
		// Its first entry resumes play.
		Game.input.keyReleased(27, 0);
		await(() -> Game.currentMenu == -1);
		assertTrue(!Game.paused);
		await(() -> Game.state == 1);
		assertEquals(1, Game.state);
	}

	/** The pause menu's entry that opens the simulation page (26), once the game thread has filled it in. */
	int simulateEntry() {
		for (int i = 0; i < Game.menu.entries.length; i++) {
			if (Game.menu.entries[i] != null && Game.menu.entries[i].target == 26) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void simulatingAnOverCountsSixBalls() {
		toPlay();
		Game.input.keyReleased(29, 0);
		await(() -> Game.currentMenu == 0);
		// Simulate (its place depends on who bats), then to the over's end (the first).
		await(() -> simulateEntry() != -1);
		Game.input.keyReleased(27, simulateEntry());
		await(() -> Game.currentMenu == 26);
		Game.input.keyReleased(27, 0);
		await(() -> Game.currentMenu != 26);
		TurnController scorer = Game.match.scorer;
		// Either the innings ended within the over, or exactly one over is complete and no ball of
		// the next has been bowled.
		assertTrue(scorer.isInputSet(2048) || scorer.getOvers() == 1 && scorer.getBalls() == 0);
		assertCardsAddUp();
	}

	/** The batting and bowling cards (scorecard pages 2 and 3) add up to the innings the scorer counted. */
	static void assertCardsAddUp() {
		TurnLog log = Game.recorder.log;
		TurnController s = Game.match.scorer;
		// Legal balls are overs × ballsPerOver + balls; extras add runs but no balls. For example,
		// 2 overs of 6 and 3 balls make 15.
		int runs = s.extras, faced = 0, bowled = 0, legal = s.getOvers() * s.ballsPerOver + s.getBalls();
		for (int i = 0; i < log.slotCount; i++) {
			assertTrue(log.slots[i].runs >= 0);
			runs += log.slots[i].runs;
			faced += log.slots[i].balls;
		}
		for (int i = 0; i < log.entryCount; i++) {
			bowled += log.entries[i].balls;
		}
		assertEquals(s.getRuns(), runs);
		assertEquals(legal, faced);
		assertEquals(legal, bowled);
	}

	@Test
	public void eachInningsSimulatedToItsEndAddsUpOnTheCards() {
		toPlay();
		TurnController s = Game.match.scorer;
		int first = s.battingTeam;
		for (int innings = 0; innings < 2; innings++) {
			// The pause menu's Simulate, then to the end of the innings (the third entry).
			device.tap(740, 450);
			await(() -> Game.currentMenu == 0 && simulateEntry() != -1);
			Rectangle cell = Game.menu.cells[simulateEntry()];
			device.tap(cell.x + 5, cell.y + 5);
			await(() -> Game.currentMenu == 26);
			device.tap(Game.menu.cells[2].x + 5, Game.menu.cells[2].y + 5);
			// Page 29 is passed over as well as 26 before the innings is checked.
			await(() -> Game.currentMenu != 26 && Game.currentMenu != 29);
			assertTrue(s.isComplete());
			assertCardsAddUp();
			// The pages after the innings are passed until the other side's play begins.
			for (int i = 0; i < 200 && innings == 0 && !(Game.currentMenu == -1 && Game.state == 1 && s.battingTeam != first); i++) {
				if (Game.currentMenu != 20 || !Game.input.menuPending) {
					goOn();
				}
				device.waitMillis(300);
			}
		}
		assertTrue(s.battingTeam != first);
	}
}
